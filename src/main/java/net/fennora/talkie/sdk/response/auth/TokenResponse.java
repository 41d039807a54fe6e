/*
 * Reports a token-based login through onLoginByTokenResp, using the openId and token set on it
 * beforehand. The reply body is ignored, so success and failure pass the same stored values and
 * differ only in the IResult.
 */
package net.fennora.talkie.sdk.response.auth;

import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.ResponseCallback;

import org.json.JSONObject;

public class TokenResponse extends BaseResponse {

    /**
     * Both stay null unless their setters are called before an outcome arrives.
     */
    private String token, openId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public TokenResponse(ResponseCallback callback) {
        super(callback);
    }

    @Override
    protected void onSuccess(IResult result) {
        callback.onLoginByTokenResp(result, openId, token);
    }

    @Override
    protected void onSuccessWithBody(IResult result, JSONObject context) {
        callback.onLoginByTokenResp(result, openId, token);
    }
}
