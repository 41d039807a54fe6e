/*
 * Base for socket response handlers. When the event fires, call unregisters the listener so it
 * answers once, parses result and codeMessage from the JSON body, logs the body and passes both to
 * handleBody. handleResult serves outcomes that have no body, such as the failures
 * SocketRequest.send reports.
 */
package net.fennora.talkie.sdk.im.response.listener;

import android.util.Log;

import io.socket.emitter.Emitter;

import net.fennora.talkie.sdk.Logger;
import net.fennora.talkie.sdk.bean.IResult;

import org.json.JSONObject;

public abstract class ResponseListener implements Emitter.Listener {
    /***
     * Requesting terminal
     */
    protected ResponseAction action;

    public ResponseListener(ResponseAction action) {
        this.action = action;
    }

    @Override
    public void call(Object... args) {
        if (action.getSocket() != null) {
            action.getSocket().off(getEventName(), this);
        }
        // A null first argument is ignored; any other value must be a JSONObject, or the cast
        // throws.
        if (args[0] != null) {
            JSONObject body = (JSONObject) args[0];
            logEvent(getLogLevel(), getEventName(), body);
            handleBody(parseResult(body), body);
        }
    }

    protected static IResult parseResult(JSONObject body) {
        if (body != null) {
            // Missing keys read as 0 and an empty string through optInt and optString.
            return new IResult(body.optInt("result"), body.optString("codeMessage"));
        }
        return IResult.ERROR_DEFAULT;
    }

    public abstract String getEventName();

    public abstract void handleResult(IResult result);
    /***
     * Handles the parsed result together with the response body
     *
     * @param body For details, refer to the event parameter object
     */
    protected abstract void handleBody(IResult result, JSONObject body);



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

    protected void logEvent(int level, String event, JSONObject body) {
        if (isLogEnabled()) {
            if (isLogVerbose()) {
                Logger.logEvent(level, "IM-SocketResponse", event, body);
            } else {
                Logger.logLevel(level, "IM-SocketResponse", event + ":" + (body == null ? "" : body));
            }
        }
    }


}
