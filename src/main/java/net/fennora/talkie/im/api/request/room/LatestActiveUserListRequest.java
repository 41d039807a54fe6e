/*
 * Asks for a room's latest active users at "room/latestActiveUserList/<roomId>" with no body. The
 * roomId is handed to the RoomMembersPageResponseHandler, which the caller must pass.
 */
package net.fennora.talkie.im.api.request.room;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.room.RoomMembersPageResponseHandler;

import org.json.JSONObject;

public class LatestActiveUserListRequest extends BaseRequest {

    private String roomId;

    public LatestActiveUserListRequest() {

    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected String getPath() throws RequestException {
        requireRoomId(roomId);
        return String.format("room/latestActiveUserList/%s", roomId);
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        return null;
    }

    @Override
    protected void prepareResponse(BaseResponseHandler response) {
        RoomMembersPageResponseHandler resp = (RoomMembersPageResponseHandler) response;
        resp.setRoomId(roomId);
    }
}
