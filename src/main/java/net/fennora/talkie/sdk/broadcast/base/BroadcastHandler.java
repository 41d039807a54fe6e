/*
 * Base socket.io listener for broadcast events: call receives the raw emitter arguments, drops any
 * first argument that is not a JSONObject, logs the payload under IM-SocketBroadcast, then hands
 * it to the subclass's handle method. Subclasses supply the event name and the parsing, and may
 * override the three logging hooks.
 */
package net.fennora.talkie.sdk.broadcast.base;

import android.util.Log;

import io.socket.emitter.Emitter;

import net.fennora.talkie.sdk.Logger;

import org.json.JSONObject;

public abstract class BroadcastHandler implements Emitter.Listener {

    protected BroadcastCallback callback;

    public BroadcastHandler(BroadcastCallback callback) {
        this.callback = callback;
    }

    @Override
    public void call(Object... args) {
        // Only the first argument is inspected, and a null or non-JSON payload is ignored without
        // logging, so handle never receives null from this path.
        if ( args[0] == null || !(args[0] instanceof JSONObject) )
            return;
        final JSONObject obj = (JSONObject) args[0];
        if ( isLogEnabled() ) {
            if ( isLogObject() ) {
                Logger.logEvent(getLogType(), "IM-SocketBroadcast", getEventName(), obj);
            } else {
                Logger.logLevel(getLogType(), "IM-SocketBroadcast", getEventName() + ":" + obj);
            }
        }
        handle(obj);
    }

    public abstract void handle(JSONObject obj);

    public abstract String getEventName();

    protected int getLogType() {
        return Log.DEBUG;
    }

    protected boolean isLogEnabled() {
        return true;
    }

    protected boolean isLogObject() {
        return true;
    }
}
