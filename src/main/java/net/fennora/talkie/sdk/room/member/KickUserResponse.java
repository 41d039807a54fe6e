/*
 * Handles the reply to a request that removes a member from a room.
 */
package net.fennora.talkie.sdk.room.member;

import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.ResponseCallback;

import org.json.JSONObject;

public class KickUserResponse extends BaseResponse {
    /**
     * roomId and openId are filled by the setters before the reply arrives; if they are unset,
     * null is passed to the callback.
     */
    private String roomId;
    private String openId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public KickUserResponse(ResponseCallback callback) {
        super(callback);
    }

    @Override
    protected void onSuccess(IResult result) {
        // Both success paths report the same way, so a response body is ignored and only the
        // result, room and member ids are forwarded to onBanMemberResp.
        callback.onBanMemberResp(result, roomId, openId);
    }

    @Override
    protected void onSuccessWithBody(IResult result, JSONObject body) {
        callback.onBanMemberResp(result, roomId, openId);
    }
}
