/*
 * Sends the joinRoom event for one room and then reports the join through a ReadyCallback.
 * buildParams insists on a non-empty roomId and sends it as the only key. notifyReady calls the
 * callback's onJoinRoom hook when a callback is given.
 */
package net.fennora.talkie.im.socket.request;

import android.os.RemoteException;
import android.text.TextUtils;

import net.fennora.talkie.im.ReadyCallback;
import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinRoomRequest extends SocketRequest {
    private String roomId;

    public JoinRoomRequest(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "joinRoom";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // roomId is mandatory. A null or empty id aborts with RequestException.
        if(TextUtils.isEmpty(roomId)) throw new RequestException("roomId is null");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void notifyReady(ReadyCallback ready) throws RemoteException {
        // A null callback is skipped without error. A RemoteException thrown by onJoinRoom is not
        // caught here and goes on to the caller.
        if(ready != null) ready.onJoinRoom();
    }
}
