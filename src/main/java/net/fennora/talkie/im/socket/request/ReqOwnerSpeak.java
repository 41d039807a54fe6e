/*
 * Sends the "reqOwnerSpeak" request, which carries no parameters. sendWithCallback checks that the
 * socket is connected, builds the null payload and emits it. With no ReadyCallback it emits
 * directly. With a ReadyCallback from off the main thread, it posts emitRequest through
 * mainHandler so it runs on the main thread. A missing or disconnected socket reports
 * NOT_CONNECTED to the listener and notifies the holder.
 */
package net.fennora.talkie.im.socket.request;

import android.os.Looper;

import io.socket.client.Socket;

import net.fennora.talkie.im.ReadyCallback;
import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

public class ReqOwnerSpeak extends SocketRequest {
    public ReqOwnerSpeak(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "reqOwnerSpeak";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        return null;
    }

    @Override
    public synchronized void sendWithCallback(final RoomSocketResponse listener, final ReadyCallback ready) {
        // Unlike ReqSpeak, the listener is never registered on the socket here. It is used only to
        // report the not-connected result.
        final Socket socket = socketHolder.getSocket();
        if (socket != null && socket.connected()) {
            try {
                final JSONObject jsonObject = buildParams();
                // Without a ReadyCallback the thread check is skipped and the emit happens on the
                // calling thread.
                if (ready == null) {
                    emitRequest(null, socket, jsonObject);
                } else {
                    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {//如果在主线程中
                        emitRequest(ready, socket, jsonObject);
                    } else {//如果不在主线程中
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                emitRequest(ready, socket, jsonObject);
                            }
                        });
                    }
                }
            } catch (RequestException e) {
                e.printStackTrace();
                logMessage(getLogLevel(), getEventName(), e.getMessage());
            }
        } else {
            // The listener is dereferenced here, so it must be non-null whenever the socket is
            // down.
            listener.handleResult(IResult.NOT_CONNECTED);
            socketHolder.onNotConnected();
        }
    }
}
