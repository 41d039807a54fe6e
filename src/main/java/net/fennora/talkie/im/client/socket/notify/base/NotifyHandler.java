/*
 * Base listener for notification socket events, built like the broadcast base. call casts the
 * first argument to JSONObject, logs it under the "IM-SocketNotify" tag and passes it to
 * handleData. Null payloads are skipped.
 */
package net.fennora.talkie.im.client.socket.notify.base;

import android.util.Log;

import io.socket.emitter.Emitter;

import net.fennora.talkie.im.utils.ImLogger;

import org.json.JSONObject;

public abstract class NotifyHandler implements Emitter.Listener {
    protected NotifyCallback action;

    public NotifyHandler(NotifyCallback action) {
        this.action = action;
    }

    public abstract String getEventName();

    @Override
    public void call(Object... args) {
        if (args[0] != null) {
            JSONObject data = (JSONObject) args[0];
            logEvent(getLevel(), getEventName(), data);
            handleData(data);
        }
    }

    protected abstract void handleData(JSONObject data);

    protected int getLevel() {
        return Log.DEBUG;
    }

    /**
     * There is no isLogEnabled switch here, so logging can only be changed by overriding this
     * method.
     */
    protected void logEvent(int level, String eventName, JSONObject args) {
        ImLogger.printLevel(level, "IM-SocketNotify", eventName + ":" + (args == null ? "" : args));
    }

}
