/*
 * Updates the user's profile by putting nick, avatar and mobile into one JSON body sent to
 * user/setInfo. After the call the same three values are copied onto the UpdateProfileResponse. No
 * field is checked, so any subset may be set.
 */
package net.fennora.talkie.sdk.request.user;

import net.fennora.talkie.sdk.request.ApiRequest;
import net.fennora.talkie.sdk.request.RequestContext;
import net.fennora.talkie.sdk.request.RequestException;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.room.query.UpdateProfileResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUserInfo extends ApiRequest {

    private String nick;

    private String avatar;

    private String mobile;

    public SetUserInfo(RequestContext action) {
        super(action);
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    protected String getPath() throws RequestException {
        return "user/setInfo";
    }

    @Override
    protected JSONObject getContext() throws RequestException {
        try {
            JSONObject json = new JSONObject();
            // Putting a null value into an org.json JSONObject removes the key, so unset fields
            // are left out rather than sent as null; calling only setNick("nick1") gives
            // {"nick":"nick1"}.
            json.put("nick", this.nick);
            json.put("avatar", this.avatar);
            json.put("mobile", this.mobile);

            return json;
        } catch (JSONException e) {
            // A JSONException is printed and null is returned.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Puts the values sent back on the response. The cast needs an UpdateProfileResponse.
     */
    @Override
    protected void prepareResponse(BaseResponse response) {
        UpdateProfileResponse resp = (UpdateProfileResponse) response;
        // Fields the caller never set are copied through as null.
        resp.setNickname(nick);
        resp.setAvatar(avatar);
        resp.setMobile(mobile);
    }

}
