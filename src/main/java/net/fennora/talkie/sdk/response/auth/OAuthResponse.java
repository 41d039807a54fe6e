/*
 * Reports a secret-based login through onLoginBySecretResp. It reads openId and token from the
 * reply's context object, and passes nulls when the call failed or the reply had no context.
 */
package net.fennora.talkie.sdk.response.auth;

import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.ResponseCallback;

import org.json.JSONObject;

public class OAuthResponse extends BaseResponse {

    public OAuthResponse(ResponseCallback callback) {
        super(callback);
    }

    @Override
    protected void onSuccess(IResult result) {
        callback.onLoginBySecretResp(result, null, null);
    }

    @Override
    protected void onSuccessWithBody(IResult result, JSONObject context) {
        String openId = null;
        String token = null;
        if (context != null) {
            // optString returns an empty string rather than null when the key is missing.
            openId = context.optString("openId");
            token = context.optString("token");
        }
        callback.onLoginBySecretResp(result, openId, token);
    }
}
