/*
 * Builds the payload for a removeRoomManager socket request. Callers set userId and, if they
 * choose, roomId before sending. buildParams first checks the user id, then writes both values
 * into a new JSONObject.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 取消房间管理
 */

public class RemoveRoomManagerRequest extends SocketRequest {

    /**
     * Starts at 0, so a request built before setUserId fails the check in buildParams.
     */
    private long userId;
    private String roomId;

    public RemoveRoomManagerRequest(SocketHolder action) {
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
        return "removeRoomManager";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // A zero or negative userId aborts the send, and nothing is emitted.
        if (userId <= 0) {
            throw new RequestException("userId is :"+userId);
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            // roomId is optional. The key is left out when it is empty.
            if (!TextUtils.isEmpty(roomId)) {
                jsonObject.put("roomId", roomId);
            }
        } catch (JSONException e) {
            // A JSONException is only printed. The object, possibly only partly filled, is still
            // returned.
            e.printStackTrace();
        }
        return jsonObject;
    }
}
