/*
 * Reports the result of a mute toggle through ImCallback.onGMuteSet, converting the mute string
 * set before the request into a boolean.
 */
package net.fennora.talkie.im.protocol.http.response.toggle;

import android.text.TextUtils;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;

import org.json.JSONObject;

public class RoomMuteToggle extends BaseResponseHandler {

    private String mute;


    public void setMute(String mute) {
        this.mute = mute;
    }

    public RoomMuteToggle(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        callback.onGMuteSet(result, false);
    }

    @Override
    protected void onResultData(IResult result, JSONObject jsonObject) {
        // Only "1" means muted. Null or empty is caught by isEmpty before equals runs, and "0"
        // gives false.
        callback.onGMuteSet(result, !TextUtils.isEmpty(mute) && mute.equals("1"));
    }
}
