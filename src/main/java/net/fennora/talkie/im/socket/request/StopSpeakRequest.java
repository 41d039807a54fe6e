/*
 * Sends the "stopSpeak" event with no parameters. When the shared socket is connected,
 * sendWithCallback calls emitRequest and moves that call onto the main thread whenever a
 * ReadyCallback is given. When it is not connected, the listener gets NOT_CONNECTED and
 * socketHolder is told.
 */
package net.fennora.talkie.im.socket.request;

import android.os.Looper;

import io.socket.client.Socket;

import net.fennora.talkie.im.ReadyCallback;
import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONObject;

public class StopSpeakRequest extends SocketRequest {

    public StopSpeakRequest(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "stopSpeak";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // A null payload means the event carries no JSON parameters, and this override never
        // throws.
        return null;
    }

    @Override
    public synchronized void sendWithCallback(final RoomSocketResponse listener, final ReadyCallback ready) {
        final Socket socket = socketHolder.getSocket();
        if (socket != null && socket.connected()) {
            try {
                final JSONObject jsonObject = buildParams();
                // With a callback, emitRequest runs on the main thread. It runs directly when the
                // caller is already on that thread; otherwise it is posted through mainHandler, so
                // the emit can happen after this synchronized method has returned.
                if(ready != null) {
                        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                            emitRequest(ready, socket, jsonObject);
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    emitRequest(ready, socket, jsonObject);
                                }
                            });
                        }
                    } else {
                    // Without a callback, the request is emitted at once on the calling thread.
                    emitRequest(null, socket, jsonObject);
                }
            } catch (RequestException e) {
                e.printStackTrace();
                logMessage(getLogLevel(), getEventName(), e.getMessage());
            }
        } else {
            // The listener is used only on this disconnected path and must be non-null here; it
            // receives NOT_CONNECTED before socketHolder is notified.
            listener.handleResult(IResult.NOT_CONNECTED);
            // not connect
            socketHolder.onNotConnected();
        }
    }
}
