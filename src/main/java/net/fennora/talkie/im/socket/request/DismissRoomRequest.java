/*
 * Builds the "dissmissRoom" event payload, which holds the single room id that the server side
 * acts on.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DismissRoomRequest extends SocketRequest {
    private String roomId;

    public DismissRoomRequest(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "dissmissRoom";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // Both a null and an empty roomId throw a RequestException, so no payload is built without
        // a room to name.
        if(TextUtils.isEmpty(roomId)) throw new RequestException("roomId is null");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The room id is sent exactly as set, with no trimming or other checks.
            jsonObject.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
