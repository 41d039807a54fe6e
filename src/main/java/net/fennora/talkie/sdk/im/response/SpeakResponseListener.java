/*
 * Reports a speak request's result and timeLength together with the UUID set before sending. The
 * UUID is handed back with the next result and then cleared, and it is also added to the logged
 * body.
 */
package net.fennora.talkie.sdk.im.response;

import java.util.UUID;

import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.im.response.listener.ResponseAction;
import net.fennora.talkie.sdk.im.response.listener.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeakResponseListener extends ResponseListener {
    public SpeakResponseListener(ResponseAction action) {
        super(action);
    }

    private UUID speakUuid;

    public void setSpeakUuid(UUID speakUuid) {
        this.speakUuid = speakUuid;
    }

    @Override
    public String getEventName() {
        return "reqSpeakResp";
    }

    @Override
    public void handleResult(IResult result) {
        action.onRequestSpeakResp(result, -1, speakUuid);
        speakUuid = null;
    }

    /**
     * Like the owner-speak listener, this call leaves the listener on the socket instead of
     * removing it first.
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
        int timeLength = -1;
        if (body != null) {
            timeLength = body.optInt("timeLength", -1);
        }
        action.onRequestSpeakResp(result, timeLength, speakUuid);
        speakUuid = null;
    }

    @Override
    protected void logEvent(int level, String event, JSONObject body) {
        try {
            if (body != null && speakUuid != null) {
                body.put("uuid", speakUuid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.logEvent(level, event, body);
    }

}
