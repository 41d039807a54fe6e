/*
 * Supplies the roomList event name and payload to the base send path, which registers the
 * listener, calls buildParams and then emits.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends "roomList" for the given room id.
 */
public class RoomList extends SocketRequest {
    private String roomId;

    public RoomList(SocketHolder action) {
        super(action);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected String getEventName() {
        return "roomList";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // An empty roomId is rejected with a RequestException before any JSON is built.
        if (TextUtils.isEmpty(roomId)) {
            // The base sendWithCallback catches this, removes the listener again and reports
            // FAILURE, so nothing is emitted.
            throw new RequestException("roomId is null");
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // roomId goes out as a JSON string. A JSONException here is only printed, and the
            // object is returned without the key.
            jsonObject.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
