/*
 * Builds the parameters for a request that carries a user id, an optional room id and a layer.
 * getEventName returns null for this request.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqUserLayer extends SocketRequest {
    private long userId;

    private String roomId;

    private int layer;

    public ReqUserLayer(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return null;
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // Non-positive ids are rejected with a RequestException before any JSON is built.
        if (userId <= 0) {
            throw new RequestException("userid :" + userId);
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            if (!TextUtils.isEmpty(roomId)) {
                jsonObject.put("roomId", roomId);
            }
            // A negative layer is left out of the payload, while the default 0 is sent; roomId is
            // added only when non-empty.
            if (layer >= 0) {
                jsonObject.put("layer", layer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
