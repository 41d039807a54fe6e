/*
 * Builds the request that turns the user's global mute on or off at the fixed path
 * userSetting/gMute. It sends the flag as "1" or "0" in a JSON body and copies the same string
 * onto the response as its mute flag.
 */
package net.fennora.talkie.sdk.request.usersetting;

import android.text.TextUtils;

import net.fennora.talkie.sdk.request.ApiRequest;
import net.fennora.talkie.sdk.request.RequestContext;
import net.fennora.talkie.sdk.request.RequestException;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.room.mute.MuteSettingResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户个人 : 全局静音
 */
public class GMuteRequest extends ApiRequest {
    /**
     * Null until setGMute runs, then "1" or "0". getContext throws RequestException while it is
     * still null.
     */
    private String gMute;

    public GMuteRequest(RequestContext action) {
        super(action);
    }

    public void setGMute(boolean gMute) {
        this.gMute = gMute ? "1" : "0";
    }

    @Override
    protected String getPath() throws RequestException {
        return "userSetting/gMute";
    }

    @Override
    protected JSONObject getContext() throws RequestException {
        if (TextUtils.isEmpty(gMute) || !gMute.equals("0") && !gMute.equals("1")) {
            throw new RequestException(String.format("%s request error gMute:%s", getTag(), gMute));
        }
        try {
            return new JSONObject().put("gMute", gMute);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void prepareResponse(BaseResponse response) {
        // The paired response must be a MuteSettingResponse, otherwise the cast throws
        // ClassCastException.
        MuteSettingResponse resp = (MuteSettingResponse) response;
        resp.setMuteFlag(gMute);
    }
}
