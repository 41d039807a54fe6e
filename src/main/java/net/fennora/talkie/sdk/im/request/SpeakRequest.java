/*
 * Sends the reqSpeak event tagged with a UUID that the matching SpeakResponseListener also
 * receives. setType generates the id, and send then passes it to the listener through
 * prepareListener, binds that listener to its reply event and emits the body, so setType must run
 * before send for the request to carry an id.
 */
package net.fennora.talkie.sdk.im.request;

import io.socket.client.Socket;

import java.util.UUID;

import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.im.response.SpeakResponseListener;
import net.fennora.talkie.sdk.im.response.listener.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeakRequest extends SocketRequest {

    private int type = 0;
    public void setType(int type) {
        this.type = type;
        // A new id is made on every setType call, even when the type is unchanged, and the id
        // stays null until the first call.
        requestId = UUID.randomUUID();
    }

    private UUID requestId;
    public UUID getRequestId() {
        return requestId;
    }

    public SpeakRequest(SocketSource action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "reqSpeak";
    }

    @Override
    protected JSONObject buildBody() throws RequestBuildException {
        try {
            JSONObject json = new JSONObject();
            json.put("uuid", requestId);
            // Type 1 adds a fixed fromDevice marker; any other type sends only the uuid.
            if (type == 1)
                json.put("fromDevice", "ylfk");
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    protected void prepareListener(ResponseListener listener) {
        // The cast requires a SpeakResponseListener; any other listener type throws
        // ClassCastException here.
        final SpeakResponseListener res = (SpeakResponseListener) listener;
        res.setSpeakUuid(requestId);
    }

    @Override
    public synchronized void send(ResponseListener listener) {
        final Socket socket = action.getSocket();
        if (socket == null || !socket.connected()) {
            if (listener != null)
                listener.handleResult(IResult.SOCKET_NO_CONNECT);
            return;
        }
        prepareListener(listener);
        // 注册回调
        socket.off(listener.getEventName());
        socket.on(listener.getEventName(), listener);
        try {
            JSONObject json = buildBody();
            emit(socket, json);
        } catch (RequestBuildException e) {
            e.printStackTrace();
            logError(getLogLevel(), getEventName(), e.getMessage());
        }
    }
}
