/*
 * Builds the payload for the "cancelKickUserSideEffect" socket event: a user id is required, and a
 * room id is added when one was set.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelKickUserRequest extends SocketRequest {
    private String roomId;
    private long userId;

    public CancelKickUserRequest(SocketHolder action) {
        super(action);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    protected String getEventName() {
        return "cancelKickUserSideEffect";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // An unset userId keeps its default 0, so it is rejected here along with negative values
        // before any JSON is built.
        if(userId <= 0) throw new RequestException("userId is :" + userId);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            // TextUtils.isEmpty is true for both null and "", so the room id is left out in either
            // case.
            if(!TextUtils.isEmpty(roomId)) {
                jsonObject.put("roomId", roomId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
