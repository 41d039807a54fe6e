/*
 * Emits the reqOwnerSpeak event with a null body. Its send does not register the listener on the
 * socket, so the listener is used only to report a missing connection; this class routes no reply
 * to it.
 */
package net.fennora.talkie.sdk.im.request;

import io.socket.client.Socket;

import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.im.response.listener.ResponseListener;

import org.json.JSONObject;

public class ReqOwnerSpeakRequest extends SocketRequest {

    public ReqOwnerSpeakRequest(SocketSource action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "reqOwnerSpeak";
    }

    @Override
    protected JSONObject buildBody() throws RequestBuildException {
        return null;
    }

    @Override
    public synchronized void send(ResponseListener listener) {
        final Socket socket = action.getSocket();
        // A null or disconnected socket ends the call before anything is emitted, and a non-null
        // listener gets SOCKET_NO_CONNECT.
        if (socket == null || !socket.connected()) {
            if (listener != null)
                listener.handleResult(IResult.SOCKET_NO_CONNECT);
            return;
        }
        try {
            JSONObject json = buildBody();
            emit(socket, json);
        } catch (RequestBuildException e) {
            e.printStackTrace();
            logError(getLogLevel(), getEventName(), e.getMessage());
        }
    }
}
