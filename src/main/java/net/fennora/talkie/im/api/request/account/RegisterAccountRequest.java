/*
 * Registers an account under the user id given in the path, for example "account/regist/u1". It
 * sends {"appId": …} only when an appId is set, and otherwise sends an empty body.
 */
package net.fennora.talkie.im.api.request.account;

import android.text.TextUtils;

import net.fennora.talkie.im.api.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAccountRequest extends BaseRequest {

    private String appId;
    private String userId;

    public RegisterAccountRequest() {

    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected String getPath() throws RequestException {
        // A null or empty userId aborts the send before any request is built.
        requireParam("userId", userId);
        return String.format("account/regist/%s", userId);
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        // An empty appId gives null params, and BaseRequest then posts an empty body.
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        try {
            return new JSONObject().put("appId", appId);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
