/*
 * Builds the "setLayer" parameters from a positive user id and an optional room id.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SetLayer extends SocketRequest {

    private long userId;
    private String roomId;

    public SetLayer(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "setLayer";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // Ids of 0 or below abort with RequestException, so the default 0 fails until userId is
        // assigned.
        if (userId <= 0) {
            throw new RequestException("userId is :" + userId);
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            // A null or empty roomId is simply omitted; for example, userId 7 alone gives
            // {"userId":7}.
            if (!TextUtils.isEmpty(roomId)) {
                jsonObject.put("roomId", roomId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
