/*
 * Reports the result of changing whether strangers may invite the user, through
 * ImCallback.onInvitePermissionSet. The requested value is held as a string until the response is
 * handled.
 */
package net.fennora.talkie.im.protocol.http.response.toggle;

import android.text.TextUtils;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;

import org.json.JSONObject;

/**
 * 陌生人邀请权限设置操作类
 *
 */
public class RoomInvitePermissionToggle extends BaseResponseHandler {
    private String allowToBeInvitedByStranger;

    public void setAllowToBeInvitedByStranger(String allowToBeInvitedByStranger) {
        this.allowToBeInvitedByStranger = allowToBeInvitedByStranger;
    }

    public RoomInvitePermissionToggle(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        // Without response data the permission is always reported as false, whatever was
        // requested.
        callback.onInvitePermissionSet(result, false);
    }

    @Override
    protected void onResultData(IResult result, JSONObject jsonObject) {
        // True only when the stored string is exactly "1"; null, empty or any other value yields
        // false.
        callback.onInvitePermissionSet(result, !TextUtils.isEmpty(allowToBeInvitedByStranger) && allowToBeInvitedByStranger.equals("1"));
    }
}
