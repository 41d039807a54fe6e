/*
 * Builds the "setRoomOwner" parameters from the room id and user id given through the setters.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SetRoomOwner extends SocketRequest {
    private long userId;

    private String roomId;

    public SetRoomOwner(SocketHolder action) {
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
        return "setRoomOwner";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // Neither field is validated. Each is added only when set, meaning a non-empty roomId or a
        // non-zero userId. With nothing set, an empty object is returned rather than null or an
        // exception.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(roomId)) {
                jsonObject.put("roomId", roomId);
            }
            if (userId != 0) {
                jsonObject.put("userId", userId);
            }
        } catch (JSONException e) {
            // A put failure is only printed.
            e.printStackTrace();
        }
        return jsonObject;
    }
}
