/*
 * Reports the token and tuId read from the context of a token reply.
 */
package net.fennora.talkie.im.response.token;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;

import org.json.JSONObject;

public class TokenResponseHandler extends BaseResponseHandler {

    public TokenResponseHandler(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        // A failure gives null for both values.
        callback.onToken(result, null, null);
    }

    @Override
    protected void onResultData(IResult result, JSONObject contextData) {
        // A success with no context or missing keys yields empty strings rather than null, because
        // optString returns "" for a missing key.
        String token = "";
        String tuId = "";
        if (contextData != null) {
            token = contextData.optString("token");
            tuId = contextData.optString("tuId");
        }
        callback.onToken(result, token, tuId);
    }

}
