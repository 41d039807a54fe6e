/*
 * Reports the result of a global mute request through onGlobalMuteResp. The reported state comes
 * from the flag stored by setMuteFlag, not from the response, and is used only when success
 * arrives on the body path.
 */
package net.fennora.talkie.sdk.room.mute;

import android.text.TextUtils;

import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.ResponseCallback;

import org.json.JSONObject;

public class MuteSettingResponse extends BaseResponse {
    private String muteFlag;

    /**
     * Call before the response arrives, since onSuccessWithBody reads the field at that moment.
     */
    public void setMuteFlag(String muteFlag) {
        this.muteFlag = muteFlag;
    }

    public MuteSettingResponse(ResponseCallback callback) {
        super(callback);
    }

    @Override
    protected void onSuccess(IResult result) {
        // Without a body, the callback always receives false, whatever mute flag was stored.
        callback.onGlobalMuteResp(result, false);
    }

    @Override
    protected void onSuccessWithBody(IResult result, JSONObject body) {
        // A null or empty flag reads as false. Only "1" means muted.
        callback.onGlobalMuteResp(result, !TextUtils.isEmpty(muteFlag) && muteFlag.equals("1"));
    }
}
