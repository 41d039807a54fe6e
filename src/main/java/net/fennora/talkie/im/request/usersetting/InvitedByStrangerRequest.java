/*
 * Builds the user-wide request that allows or forbids invitations from strangers. It sends a "1"
 * or "0" flag under "gAllowToBeInvitedByStranger" and copies the same flag into the
 * RoomInvitePermissionToggle response.
 */
package net.fennora.talkie.im.request.usersetting;

import android.text.TextUtils;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.protocol.http.response.toggle.RoomInvitePermissionToggle;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitedByStrangerRequest extends BaseRequest {

    private String allowInvite;

    public void setAllowInvite(boolean allowInvite) {
        this.allowInvite = allowInvite ? "1" : "0";
    }

    @Override
    protected String getPath() throws RequestException {
        // The path is fixed and carries no room id.
        return "userSetting/gAllowToBeInvitedByStranger";
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        JSONObject params = null;
        // The flag stays null until setAllowInvite is called, so the request fails with
        // RequestException until then.
        if (!TextUtils.isEmpty(allowInvite) && (allowInvite.equals("0") || allowInvite.equals("1"))) {
            try {
                params = new JSONObject().put("gAllowToBeInvitedByStranger", allowInvite);
            } catch (JSONException e) {
                // A JSONException is only printed, and null goes back as the body.
                e.printStackTrace();
            }
        } else {
            throw new RequestException(String.format("%s request error gAllowToBeInvitedByStranger:%s", getTag(), allowInvite));
        }
        return params;
    }

    @Override
    protected void prepareResponse(BaseResponseHandler response) {
        RoomInvitePermissionToggle resp = (RoomInvitePermissionToggle) response;
        // Passes on the "1"/"0" string, not a boolean.
        resp.setAllowToBeInvitedByStranger(allowInvite);
    }
}
