/*
 * Turns a global settings response into a PollingSetting and a GlobalSetting and passes both to
 * onGlobalSettingResp. The room list polling interval comes from refreshRoomListFreq and the
 * global mute flag from gMute. When success arrives without a body, or with a null one, both
 * objects are null.
 */
package net.fennora.talkie.sdk.room.query;

import net.fennora.talkie.sdk.PollingSetting;
import net.fennora.talkie.sdk.bean.GlobalSetting;
import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.ResponseCallback;

import org.json.JSONObject;

public class GlobalSettingResponse extends BaseResponse {
    public GlobalSettingResponse(ResponseCallback callback) {
        super(callback);
    }

    @Override
    protected void onSuccess(final IResult result) {
        // Without a body, the callback gets null for both settings rather than default values.
        callback.onGlobalSettingResp(result, null, null);
    }

    @Override
    protected void onSuccessWithBody(final IResult result, final JSONObject body) {
        // Both stay null when body is null, so a null body is reported the same way as the no-body
        // path.
        PollingSetting setting = null;
        GlobalSetting globalSetting = null;
        if (body != null) {
            setting = new PollingSetting();
            globalSetting = new GlobalSetting();
            // Absent keys default to an interval of 5 and to unmuted. Only the exact string "1"
            // counts as muted, so "true" reads as unmuted.
            int refreshRoomListFreq = body.optInt("refreshRoomListFreq", 5);
            // For example {"refreshRoomListFreq":10} sets an interval of 10. optInt also converts
            // a numeric string such as "10".
            setting.setPollingRoomListInterval(refreshRoomListFreq);
            // optString turns a number into its text, so {"gMute":1} yields "1" and reads as
            // muted.
            globalSetting.setGlobalMute("1".equals(body.optString("gMute", "0")));
        }
        callback.onGlobalSettingResp(result, setting, globalSetting);
    }
}
