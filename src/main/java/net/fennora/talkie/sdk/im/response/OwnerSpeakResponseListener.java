/*
 * Reports the result of the owner's speak request with the server's timeLength, which is -1 when
 * the key is absent or no response body was received.
 */
package net.fennora.talkie.sdk.im.response;

import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.im.response.listener.ResponseAction;
import net.fennora.talkie.sdk.im.response.listener.ResponseListener;

import org.json.JSONObject;

public class OwnerSpeakResponseListener extends ResponseListener {
    public OwnerSpeakResponseListener(ResponseAction action) {
        super(action);
    }

    @Override
    public String getEventName() {
        return "reqOwnerSpeakResp";
    }

    @Override
    public void handleResult(IResult result) {
        action.onOwnerSpeakResp(result, -1);
    }

    /**
     * Unlike the base call, this does not remove the listener from the socket; SocketRequest.send
     * removes and re-adds it before each send.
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
        action.onOwnerSpeakResp(result, timeLength);
    }

}
