/*
 * Registers a user by posting the secret as the context to a path ending in the user id, e.g. user
 * id "u1" gives "oauth2/regist/u1". Both setters need non-empty values before sending; an empty
 * one throws RequestException while the request is built, which dispatch hands to onException.
 */
package net.fennora.talkie.sdk.request.oauth;

import net.fennora.talkie.sdk.request.ApiRequest;
import net.fennora.talkie.sdk.request.RequestContext;
import net.fennora.talkie.sdk.request.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends ApiRequest {

    private String userId;
    private String secret;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public Register(RequestContext action) {
        super(action);
    }

    @Override
    protected String getPath() throws RequestException {
        checkParam("userId",userId);
        return String.format("oauth2/regist/%s", userId);
    }

    @Override
    protected JSONObject getContext() throws RequestException {
        checkParam("secret",secret);
        try {
            return new JSONObject()
                        .put("secret", this.secret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected boolean isJsonLogging() {
        return true;
    }
}
