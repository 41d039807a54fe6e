/*
 * Invites user ids into a room at "room/inviteUsers/<roomId>". The ids go in the body, and the
 * roomId and ids are handed to the RoomMemberIdsResponseHandler, which the caller must pass.
 */
package net.fennora.talkie.im.api.request.room;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.room.RoomMemberIdsResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteUsersRequest extends BaseRequest {

    private String roomId;
    private long[] users;

    public InviteUsersRequest() {

    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUsers(long[] users) {
        this.users = users;
    }

    @Override
    protected String getPath() throws RequestException {
        requireRoomId(roomId);
        return String.format("room/inviteUsers/%s", roomId);
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        try {
            JSONObject json = new JSONObject();
            // With no users, the body is still sent as {"context":{}} instead of being left empty.
            if (users != null && users.length > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < users.length; i++) {
                    jsonArray.put(i, users[i]);
                }
                json.put("users", jsonArray);
            }
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void prepareResponse(BaseResponseHandler response) {
        // Gives the handler the roomId and the same users array that was sent, so it can match the
        // reply to the invitation.
        RoomMemberIdsResponseHandler resp = (RoomMemberIdsResponseHandler) response;
        resp.setRoomId(roomId);
        resp.setUserIds(users);
    }
}
