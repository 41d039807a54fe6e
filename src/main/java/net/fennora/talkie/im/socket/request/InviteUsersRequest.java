/*
 * Builds the "inviteUsers" event payload: a required list of user ids under "users" and an
 * optional room id.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteUsersRequest extends SocketRequest {
    private String roomId;
    private long[] userIds;

    public InviteUsersRequest(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "inviteUsers";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // A null or empty id array throws before any JSON is built, so an invitation never names
        // zero users.
        if (userIds == null || userIds.length <= 0)
            throw new RequestException("invite users is null");

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            JSONArray userIdArray = new JSONArray();
            // Ids are copied in order, duplicates kept; for {4, 8} the payload holds "users":
            // [4,8].
            for (long userId : userIds) {
                userIdArray.put(userId);
            }
            jsonObject.put("users", userIdArray);
            // The room id is added only when it is non-empty, so null and "" produce the same
            // payload.
            if (!TextUtils.isEmpty(roomId)) {
                jsonObject.put("roomId", roomId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
