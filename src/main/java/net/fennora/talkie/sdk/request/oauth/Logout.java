/*
 * Posts to the oauth2/logout path with no context, so the request body is empty and only the
 * headers carry the token and user id.
 */
package net.fennora.talkie.sdk.request.oauth;

import net.fennora.talkie.sdk.request.ApiRequest;
import net.fennora.talkie.sdk.request.RequestContext;
import net.fennora.talkie.sdk.request.RequestException;

import org.json.JSONObject;

public class Logout extends ApiRequest {

    public Logout(RequestContext action) {
        super(action);
    }

    @Override
    protected String getPath() throws RequestException {
        return "oauth2/logout";
    }

    @Override
    protected JSONObject getContext() throws RequestException {
        return null;
    }
}
