/*
 * Reports a profile update through onUpdateUserInfoResp, whether or not success carries a body.
 * The setters must run before the response arrives. Any value that was never set is passed as
 * null.
 */
package net.fennora.talkie.sdk.room.query;

import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.ResponseCallback;

import org.json.JSONObject;

/**
 * Echoes the nickname, avatar and mobile stored by the setters back to the callback. The response
 * body is never read, so the reported values are the locally stored ones.
 */
public class UpdateProfileResponse extends BaseResponse {
    /**
     * Passed through unchanged, so an empty string stays empty.
     */
    private String nickname;
    private String avatar;
    private String mobile;

    public void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public UpdateProfileResponse(ResponseCallback callback) {
        super(callback);
    }

    @Override
    protected void onSuccess(IResult result) {
        callback.onUpdateUserInfoResp(result, nickname, avatar, mobile);
    }

    @Override
    protected void onSuccessWithBody(IResult result, JSONObject body) {
        callback.onUpdateUserInfoResp(result, nickname, avatar, mobile);
    }

    @Override
    protected boolean isLoggable() {
        return true;
    }
}
