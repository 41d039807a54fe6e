/*
 * Builds the "setAliasName" request from a required name and an optional room id, and copies both
 * values onto the response listener through prepareListener.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;
import net.fennora.talkie.im.room.response.SetAliasNameResponse;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAliasName extends SocketRequest {

    private String name;
    private String roomId;

    public SetAliasName(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "setAliasName";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // name is required and an empty one throws. roomId is optional and left out when empty.
        if (TextUtils.isEmpty(name)) {
            throw new RequestException("name is null");
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("name", name);
            if (!TextUtils.isEmpty(roomId)) {
                jsonObject.put("roomId", roomId);
            }
        } catch (JSONException e) {
            // A JSONException is only printed, so the method still returns whatever object was
            // built so far.
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void prepareListener(RoomSocketResponse listener) {
        // The listener must be a SetAliasNameResponse or this cast throws ClassCastException. It
        // gets roomId and name as set here, even an empty roomId that buildParams leaves out of
        // the request.
        SetAliasNameResponse response = (SetAliasNameResponse) listener;
        response.setRoomId(roomId);
        response.setAliasName(name);
    }
}
