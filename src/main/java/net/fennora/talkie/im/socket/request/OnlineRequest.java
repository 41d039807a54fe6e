/*
 * Builds the "online" socket request, sending the room id as {"roomId": ...}. It passes its online
 * flag to the matching OnlineResponse before sending. A missing room id stops the request before
 * anything is emitted.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.room.response.OnlineResponse;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 在线请求
 * @see net.fennora.talkie.im.room.response.OnlineResponse
 */

public class OnlineRequest extends SocketRequest {

    /**
     * Passed to the response through setHand. It is false unless assigned.
     */
    private boolean online;

    private String roomId;

    public OnlineRequest(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "online";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // A null or empty roomId throws. SocketRequest then removes the listener, reports FAILURE
        // and emits nothing.
        if (TextUtils.isEmpty(roomId)) {
            throw new RequestException("roomId is null");
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload is a single-key object, for example {"roomId":"r1"} for roomId "r1".
        return jsonObject;
    }

    @Override
    protected void prepareListener(RoomSocketResponse listener) {
        // The listener given to send must be an OnlineResponse, otherwise this cast throws.
        // SocketRequest calls this before buildParams, so the flag is set even when the room id
        // later fails.
        OnlineResponse resp = (OnlineResponse) listener;
        resp.setHand(online);
    }
}
