/*
 * Reports the changeDestinationResp outcome through onChangeDestinationResp. It echoes the room
 * id, location, name and district that the request stored in the setters. The reply body is not
 * read, so the values passed on are the ones requested, not ones confirmed by the server.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

/**
 * Description : 更换目的地
 */

public class ChangeDestinationResponse extends RoomSocketResponse {

    /**
     * Filled through the setters before sending. They keep their last values until set again.
     */
    private String roomId;
    private String location;
    private String name;
    private String district;

    public ChangeDestinationResponse(RoomCallback action) {
        super(action);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    @Override
    public String getEvent() {
        return "changeDestinationResp";
    }

    @Override
    public void handleResult(IResult result) {
        // On local failure, all four values are null.
        callback.onChangeDestinationResp(result, null, null, null, null);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject arg1JsonObject) {
        // Whatever the server returned, the callback gets the stored request values.
        callback.onChangeDestinationResp(result, roomId, location, name, district);
    }
}
