/*
 * Leaves a room at "room/leave/<roomId>" with no body. The roomId is handed to the RoomIdResponse
 * handler, which the caller must pass, so the reply can be tied to that room.
 */
package net.fennora.talkie.im.api.request.room;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.room.RoomIdResponse;

import org.json.JSONObject;

public class LeaveRoomRequest extends BaseRequest {

    private String roomId;

    public LeaveRoomRequest() {

    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected String getPath() throws RequestException {
        requireRoomId(roomId);
        return String.format("room/leave/%s", roomId);
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        return null;
    }

    @Override
    protected void prepareResponse(BaseResponseHandler response) {
        RoomIdResponse resp = (RoomIdResponse) response;
        resp.setRoomId(roomId);
    }
}
