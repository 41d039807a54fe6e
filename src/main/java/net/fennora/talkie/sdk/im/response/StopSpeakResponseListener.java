/*
 * Reports the result of a stop-speak request; the body adds nothing beyond the parsed result and
 * code message.
 */
package net.fennora.talkie.sdk.im.response;

import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.im.response.listener.ResponseAction;
import net.fennora.talkie.sdk.im.response.listener.ResponseListener;

import org.json.JSONObject;

public class StopSpeakResponseListener extends ResponseListener {
    public StopSpeakResponseListener(ResponseAction action) {
        super(action);
    }

    @Override
    public String getEventName() {
        return "stopSpeakResp";
    }

    @Override
    public void handleResult(IResult result) {
        action.onStopResult(result);
    }

    /**
     * Skips the base call's removal from the socket, so the listener stays registered until send
     * removes and re-adds it.
     */
    @Override
    public void call(Object... args) {
        if (args[0] != null) {
            JSONObject body = (JSONObject) args[0];
            logEvent(getLogLevel(), getEventName(), body);
            handleBody(parseResult(body), body);
        }

    }

    @Override
    protected void handleBody(IResult result, JSONObject body) {
        action.onStopResult(result);
    }
}
