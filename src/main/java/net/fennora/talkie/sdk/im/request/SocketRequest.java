/*
 * Base for outgoing socket events: subclasses name the event and build a JSON body. send checks
 * the connection, registers the given response listener, then emits. Failures before emitting are
 * reported to the listener through handleResult instead of a server response. Logging level and
 * verbosity are hooks that subclasses may override.
 */
package net.fennora.talkie.sdk.im.request;

import android.util.Log;

import io.socket.client.Socket;

import net.fennora.talkie.sdk.Logger;
import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.im.response.listener.ResponseListener;

import org.json.JSONObject;

public abstract class SocketRequest {
    protected SocketSource action;

    public SocketRequest(SocketSource action) {
        this.action = action;
    }

    /**
     * Emits without waiting for any response.
     */
    public synchronized void sendRequest() {
        send(null);
    }

    /**
     * @param listener Response listener, can be empty, for no response
     */

    public synchronized void send(ResponseListener listener) {
        Socket socket = action.getSocket();
        // When not connected, the listener hears SOCKET_NO_CONNECT and nothing is emitted.
        if (socket == null || !socket.connected()) {
            if (listener != null) {
                listener.handleResult(IResult.SOCKET_NO_CONNECT);
            }
            return;
        }
        if (listener != null) {
            prepareListener(listener);
            // Removing before adding keeps a listener object reused across sends from being
            // registered twice. It is registered before emitting, so an early response is not
            // missed.
            socket.off(listener.getEventName(), listener);
            socket.on(listener.getEventName(), listener);
        }

        try {
            JSONObject jsonObject = buildBody();
            emit(socket, jsonObject);
        } catch (RequestBuildException e) {
            e.printStackTrace();
            logError(getLogLevel(), getEventName(), e.getMessage());
            // Nothing is emitted: the listener comes off again and is told of the failure.
            if (listener != null) {
                socket.off(listener.getEventName(), listener);
                listener.handleResult(IResult.REQUEST_PARAMS_EXCEPTION);
            }
        }

    }

    /**
     * A null body emits the bare event name; otherwise the body is the single argument.
     */
    protected final void emit(Socket socket, JSONObject jsonObject) {
        if (isLogEnabled()) {
            if (isLogVerbose()) {
            	Logger.logEvent(getLogLevel(), "IM-SocketRequest", getEventName(), jsonObject);
            } else {
                Logger.logLevel(getLogLevel(), "IM-SocketRequest", getEventName() + ":" + (jsonObject == null ? "{}" : jsonObject));
            }
        }
        if (jsonObject == null) {
            socket.emit(getEventName());
        } else {
            socket.emit(getEventName(), jsonObject);
        }
    }
    /***
     * 获取事件名称
     *
     * @return 事件名称
     */
    protected abstract String getEventName();

    /**
     * Build request parameters
     *
     * @return 请求参数
     * @throws RequestBuildException If there is an error in the parameters
     */
    protected abstract JSONObject buildBody() throws RequestBuildException;

    /**
     * Prepare to process the response listener
     */
    protected void prepareListener(ResponseListener listener) {

    }

    /**
     * Thrown by buildBody; send turns it into REQUEST_PARAMS_EXCEPTION for the listener.
     */
    protected static class RequestBuildException extends Exception {

        public RequestBuildException(String detailMessage) {
            super(detailMessage);
        }
    }

    // Log manager function
    protected int getLogLevel() {
        return Log.ERROR;
    }

    protected boolean isLogEnabled() {
        return true;
    }

    protected boolean isLogVerbose() {
        return false;
    }

    protected static void logError(int level, String event, String exceptionMessage) {
        Logger.logLevel(level, "IM-SocketRequest", event + ":" + exceptionMessage);
    }
}
