/*
 * Builds the user-wide request that sets "gMute" to "1" or "0" and copies that flag into the
 * RoomMuteToggle response. setMute must run first, or getBodyParams throws RequestException.
 */
package net.fennora.talkie.im.request.usersetting;

import android.text.TextUtils;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.protocol.http.response.toggle.RoomMuteToggle;

import org.json.JSONException;
import org.json.JSONObject;

public class MuteRequest extends BaseRequest {

    private String mute;

    public void setMute(boolean isMute) {
        // Maps true to "1" and false to "0", the only values the body check accepts.
        mute = isMute ? "1" : "0";
    }

    @Override
    protected String getPath() throws RequestException {
        return "userSetting/gMute";
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        JSONObject params = null;
        if (!TextUtils.isEmpty(mute) && (mute.equals("0") || mute.equals("1"))) {
            try {
                params = new JSONObject().put("gMute", mute);
            } catch (JSONException e) {
                // A JSONException here is printed, and the body returned is null.
                e.printStackTrace();
            }
        } else {
            throw new RequestException(String.format("%s request error gMute:%s", getTag(), mute));
        }
        return params;
    }

    @Override
    protected void prepareResponse(BaseResponseHandler response) {
        // The cast requires a RoomMuteToggle handler.
        RoomMuteToggle resp = (RoomMuteToggle) response;
        resp.setMute(mute);
    }
}
