/*
 * Silences or unsilences users in one room by posting an action and a list of user ids to
 * roomManagement/silenced/<roomId>. The action must be set through setAction before the body is
 * built. Unlike the kick request, no response handler is prepared here.
 */
package net.fennora.talkie.im.request.roommanagement;

import android.text.TextUtils;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.api.request.BaseRequest.RequestException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SilenceRequest extends BaseRequest {
    private String roomId;
    private long[] userIds;
    private String action;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserIds(long[] userIds) {
        this.userIds = userIds;
    }

    /** "add" silences the users, "remove" lets them speak again. */
    public void setAction(String action) {
        this.action = action;
    }

    @Override
    protected String getPath() throws RequestException {
        requireRoomId(roomId);
        return String.format("roomManagement/silenced/%s", roomId);
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        // Any value other than exactly "add" or "remove", including null, "" or a different case,
        // throws with the class tag and the rejected value in the message.
        if (TextUtils.isEmpty(action) || (!action.equals("add") && !action.equals("remove"))){
            throw new RequestException(String.format("%s request error actions:%s", getTag(), action));

        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actions", action);
            // Each id becomes its own {"user": id} object at its array index. A null or empty
            // array omits "data" but still sends the action.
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
        // Null comes back only when a JSON put fails.
        return null;
    }


}
