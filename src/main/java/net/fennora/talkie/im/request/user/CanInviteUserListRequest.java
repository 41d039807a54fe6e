/*
 * Asks which users can be invited, using two room ids. The queried room goes into the path, and
 * the current room is sent in the body as "inviteToRoomCode". Only the queried id is handed back
 * to the RoomDetailQuery handler.
 */
package net.fennora.talkie.im.request.user;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.api.request.BaseRequest.RequestException;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.user.RoomDetailQuery;

import org.json.JSONException;
import org.json.JSONObject;

public class CanInviteUserListRequest extends BaseRequest {
    private String queryRoomId;
    private String currentRoomId;

    public void setQueryRoomId(String queryRoomId) {
        this.queryRoomId = queryRoomId;
    }

    public void setCurrentRoomId(String currentRoomId) {
        this.currentRoomId = currentRoomId;
    }

    @Override
    protected String getPath() throws RequestException {
        // Checked under its own name before it is used in the path, so "q1" gives
        // "user/canInviteUserList/q1".
        requireParam("queryRoomId", queryRoomId);
        return String.format("user/canInviteUserList/%s", queryRoomId);
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        // Checked here and not in getPath, so a missing current room id surfaces only while the
        // body is built.
        requireParam("currentRoomId", currentRoomId);
        try {
            JSONObject object = new JSONObject();
            object.put("inviteToRoomCode", currentRoomId);
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void prepareResponse(BaseResponseHandler response) {
        RoomDetailQuery query = (RoomDetailQuery) response;
        // The current room id is not passed to the handler.
        query.setQueryRoomId(queryRoomId);
    }
}
