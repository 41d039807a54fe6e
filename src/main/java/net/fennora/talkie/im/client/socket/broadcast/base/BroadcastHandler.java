/*
 * Base listener for broadcast socket events. call takes the first argument as a JSONObject, logs
 * it, then passes it to the subclass's handleData. handleData parses the fields and forwards them
 * to the shared BroadcastCallback. Subclasses supply the event name and may override the log level
 * or the logging.
 */
package net.fennora.talkie.im.client.socket.broadcast.base;

import android.util.Log;

import io.socket.emitter.Emitter;

import net.fennora.talkie.im.utils.ImLogger;

import org.json.JSONObject;

public abstract class BroadcastHandler implements Emitter.Listener {
    protected BroadcastCallback action;

    public BroadcastHandler(BroadcastCallback action) {
        this.action = action;
    }

    public abstract String getEventName();

    @Override
    public void call(Object... args) {
        // Null payloads are dropped before logging or parsing.
        if (args[0] != null) {
            JSONObject data = (JSONObject) args[0];
            logEvent(getLevel(), getEventName(), data);
            handleData(data);
        }
    }


    public abstract void handleData(JSONObject data);

    protected int getLevel() {
        return Log.DEBUG;
    }

    protected boolean isLogEnabled() {
        return true;
    }

    /**
     * Subclasses can turn logging off by overriding isLogEnabled.
     */
    protected void logEvent(int level, String eventName, JSONObject args) {
        if (isLogEnabled()) {
            ImLogger.printLevel(level, "IM-SocketBroadcast", eventName + ":" + (args == null ? "" : args));
        }
    }

}
