/*
 * Reports a room's location, name and district to onRoomInfo. All four values come from the
 * setters, not from the reply, whose data is ignored.
 */
package net.fennora.talkie.im.response.room;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;

import org.json.JSONObject;

public class RoomLocationResponse extends BaseResponseHandler {

    /**
     * Each of these must be set before the reply arrives. Any left unset reaches the callback as
     * null.
     */
    private String roomId;
    private String location;
    private String name;
    private String district;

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

    public RoomLocationResponse(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        // Only roomId is echoed here. Location, name and district go out as null.
        callback.onRoomInfo(result, roomId, null, null, null);
    }

    @Override
    protected void onResultData(IResult result, JSONObject data) {
        callback.onRoomInfo(result, roomId, location, name, district);
    }
}
