/*
 * Reports the changeRoomNameResp outcome through onChangeRoomNameResp. It echoes the room id and
 * name stored before the request, not values taken from the reply. On local failure, both values
 * are null.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

/**
 * Description : 改变房间名称
 */

public class ChangeRoomNameResponse extends RoomSocketResponse {

    private String roomId;
    private String name;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ChangeRoomNameResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "changeRoomNameResp";
    }

    @Override
    public void handleResult(IResult result) {
        callback.onChangeRoomNameResp(result, null, null);
    }

    /**
     * This override is public, unlike the protected handleResultData of the sibling responses. The
     * body argument is ignored.
     */
    @Override
    public void handleResultData(IResult result, JSONObject arg1JsonObject) {
        callback.onChangeRoomNameResp(result, roomId, name);
    }
}
