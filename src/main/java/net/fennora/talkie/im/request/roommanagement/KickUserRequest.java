/*
 * Builds a kick request for a set of users in one room. The body holds "actions" and a "data"
 * array with one {"user": id} entry per id. buildRequest must be called before the body is built,
 * because it is the only place that sets the action. Afterwards the response handler receives the
 * room id and the first user id.
 */
package net.fennora.talkie.im.request.roommanagement;

import android.text.TextUtils;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.api.request.BaseRequest.RequestException;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.http.room.operation.RoomUserOperation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KickUserRequest extends BaseRequest {
    private String roomId;
    private long[] userIds;
    private String action;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void buildRequest() {
        // Sets the only action value this class can produce, so without this call action stays
        // null and getBodyParams throws.
        this.action = "add";
    }

    public void setUserIds(long[] userIds) {
        this.userIds = userIds;
    }

    @Override
    protected String getPath() throws RequestException {
        requireRoomId(roomId);
        return String.format("roomManagement/kickUser/%s", roomId);
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        // equals is case sensitive, so "Add" is rejected just like null or an empty string.
        if (TextUtils.isEmpty(action) || (!action.equals("add") && !action.equals("remove"))){
            throw new RequestException(String.format("%s request error actions:%s", getTag(), action));
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actions", action);
            // A null or empty id array leaves "data" out instead of sending an empty array, and
            // {7, 9} becomes [{"user":7},{"user":9}].
            if (userIds != null && userIds.length > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < userIds.length; i++) {
                    array.put(i, new JSONObject().put("user", userIds[i]));
                }
                jsonObject.put("data", array);
            }
            return jsonObject;
        } catch (JSONException e) {
           e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void prepareResponse(BaseResponseHandler response) {
        RoomUserOperation roomUserOperation = (RoomUserOperation) response;
        roomUserOperation.setRoomId(roomId);
        // Only the first id reaches the handler, and with no ids it receives 0.
        roomUserOperation.setUserId(userIds != null && userIds.length >= 1 ? userIds[0] : 0);
    }
}
