/*
 * Sends the "stopSpeak" socket event with no payload. Its send override bypasses the base class's
 * listener handling, so the event is simply fired once a connected socket is found.
 */
package net.fennora.talkie.sdk.im.request;

import io.socket.client.Socket;

import net.fennora.talkie.sdk.im.response.listener.ResponseListener;

import org.json.JSONObject;

public class StopSpeakRequest extends SocketRequest {

    public StopSpeakRequest(SocketSource action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "stopSpeak";
    }

    @Override
    protected JSONObject buildBody() throws RequestBuildException {
        // A null body makes emit send the bare event name with no payload.
        return null;
    }

    /**
     * When disconnected, it returns without telling the listener, unlike ReqOwnerSpeakRequest. No
     * response listener is ever registered.
     */
    @Override
    public synchronized void send(ResponseListener listener) {
        // The socket is read once into a local, so the connection check and the emit use the same
        // instance.
        final Socket socket = action.getSocket();
        if (socket == null || !socket.connected()) {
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
