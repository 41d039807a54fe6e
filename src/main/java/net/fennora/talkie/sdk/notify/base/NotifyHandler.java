/*
 * Base socket.io listener for notify events: call takes the first emitter argument, logs it under
 * IM-SocketNotify, then passes it to the subclass's handle. Unlike BroadcastHandler, it logs the
 * payload by default as text appended to the event name, because isLogObject returns false.
 */
package net.fennora.talkie.sdk.notify.base;

import android.util.Log;

import io.socket.emitter.Emitter;

import net.fennora.talkie.sdk.Logger;

import org.json.JSONObject;

public abstract class NotifyHandler implements Emitter.Listener {

    protected NotifyCallback callback;

    public NotifyHandler(NotifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void call(Object... objects) {
        if ( objects[0] == null )
            return;
        // Only null is filtered out; the cast expects a JSONObject, so any other payload type
        // throws ClassCastException before logging.
        final JSONObject res = (JSONObject) objects[0];
        if ( isLogEnabled() ) {
            if ( isLogObject() ) {
                Logger.logEvent(getLogType(), "IM-SocketNotify", getEventName(), res);
            } else {
                Logger.logLevel(getLogType(), "IM-SocketNotify", getEventName() + ":" + res);
            }
        }
        handle(res);
    }

    protected abstract void handle(JSONObject res);

    public abstract String getEventName();

    protected int getLogType() {
        return Log.DEBUG;
    }

    protected boolean isLogEnabled() {
        return true;
    }

    protected boolean isLogObject() {
        return false;
    }
}
