/*
 * Builds the "createRoom" event payload, which always has a "name" key, and reports readiness
 * through ReadyCallback.onCreateRoom.
 */
package net.fennora.talkie.im.socket.request;

import android.os.RemoteException;
import android.text.TextUtils;

import net.fennora.talkie.im.ReadyCallback;
import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateRoomRequest extends SocketRequest {
    private String name;

    public CreateRoomRequest(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "createRoom";
    }

    @Override
    protected JSONObject buildParams() {
        JSONObject jsonObject = null;
        try {
            // A null name is stored back into the field as "", so the "name" key is always
            // written, possibly as an empty string.
            name = TextUtils.isEmpty(name) ? "" : name;
            jsonObject = new JSONObject();
            jsonObject.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A RemoteException thrown by the callback is not caught here and passes up to whoever calls
     * notifyReady.
     */
    @Override
    protected void notifyReady(ReadyCallback ready) throws RemoteException {
        ready.onCreateRoom();
    }
}
