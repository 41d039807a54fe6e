/*
 * Builds the "getLayer" event payload: a required positive user id and an optional room id.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLayerRequest extends SocketRequest {
    private String roomId;
    private long userId;

    public GetLayerRequest(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "getLayer";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // The field defaults to 0 when it was never set, so a missing id fails here the same way a
        // negative one does.
        if(userId <= 0) throw new RequestException("userId is :" + userId);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            // A null or empty roomId leaves the key out, so the payload can hold only "userId".
            if(!TextUtils.isEmpty(roomId)) {
                jsonObject.put("roomId", roomId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
