/*
 * Fetches user settings from user/gSetting with no parameters and no JSON body, leaving response
 * handling to the base class.
 */
package net.fennora.talkie.sdk.request.user;

import net.fennora.talkie.sdk.request.ApiRequest;
import net.fennora.talkie.sdk.request.RequestContext;
import net.fennora.talkie.sdk.request.RequestException;

import org.json.JSONObject;

public class GetSetting extends ApiRequest {

    public GetSetting(RequestContext action) {
        super(action);
    }

    @Override
    protected String getPath() throws RequestException {
        return "user/gSetting";
    }

    @Override
    protected JSONObject getContext() throws RequestException {
        return null;
    }

}
