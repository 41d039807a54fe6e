/*
 * A base class for one-shot socket.io listeners. When its event arrives, the listener removes
 * itself from the callback's socket, logs the JSON payload, and gives both the parsed result and
 * the raw object to the subclass.
 */
package net.fennora.talkie.im.room.response.base;

import io.socket.emitter.Emitter;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

public abstract class RoomSocketResponse implements Emitter.Listener {
    protected RoomCallback callback;

    public RoomSocketResponse(RoomCallback action) {
        callback = action;
    }

    @Override
    public void call(Object... args) {
        // Removing the listener before handling the event means it fires only once while a socket
        // is present. If the socket is null, the listener stays registered.
        if (callback.getSocket() != null) {
            callback.getSocket().off(getEvent(), this);
        }

        // args must hold at least one element, and the first is cast to JSONObject, so any other
        // payload type throws ClassCastException.
        if (args[0] != null) {
            JSONObject object = (JSONObject) args[0];
            logResponse(getLogLevel(), getEvent(), object);
            handleResultData(JsonUtils.parseResult(object), object);
        }
    }

    public abstract String getEvent();
    public abstract void handleResult(IResult result);
    protected abstract void handleResultData(IResult result, JSONObject object);

    /**
     * This is the default level passed to ImLogger. Subclasses override it to log their response
     * at another level.
     */
    protected int getLogLevel() {
        return 6;
    }

    protected void logResponse(int level, String event, JSONObject object) {
        ImLogger.printLevel(level, "IM-SocketResponse", event + ":" + (
                object == null ? "" : object
        ));
    }
}
