/*
 * Asks the server whether a token is valid for an open id, posting the token as the context to a
 * path ending in the open id. Both setters need non-empty values, checked while the request is
 * built.
 */
package net.fennora.talkie.sdk.request.oauth;

import net.fennora.talkie.sdk.request.ApiRequest;
import net.fennora.talkie.sdk.request.RequestContext;
import net.fennora.talkie.sdk.request.RequestException;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.auth.TokenResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateToken extends ApiRequest {

    private String openId;
    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public ValidateToken(RequestContext action) {
        super(action);
    }

    @Override
    protected String getPath() throws RequestException {
        checkParam("openId",this.openId);
        return String.format("oauth2/isValid/%s", this.openId);
    }

    @Override
    protected JSONObject getContext() throws RequestException {
        checkParam("token",this.token);
        try {
            return new JSONObject()
                        .put("token", this.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void prepareResponse(BaseResponse resp) {
        // The response must be a TokenResponse or this cast throws. The open id and token are
        // copied in before the network and login checks, so the response holds them even when
        // nothing is sent.
        TokenResponse tokenResponse = (TokenResponse) resp;
        tokenResponse.setOpenId(this.openId);
        tokenResponse.setToken(this.token);
    }

}
