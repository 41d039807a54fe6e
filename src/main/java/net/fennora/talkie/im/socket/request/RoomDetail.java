/*
 * Builds the "roomDetail" parameters from a room id.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomDetail extends SocketRequest {
    private String roomId;

    public RoomDetail(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "roomDetail";
    }

    @Override
    protected JSONObject buildParams() {
        JSONObject jsonObject = null;
        // A null or empty roomId builds no object and returns null. This method declares no
        // RequestException, unlike requests that reject missing fields.
        if (!TextUtils.isEmpty(roomId)) {
            try {
                jsonObject = new JSONObject();
                jsonObject.put("roomId", roomId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}
