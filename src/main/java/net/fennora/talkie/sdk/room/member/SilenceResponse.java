/*
 * Carries the room id, member id and action of a mute or unmute request, all stored through
 * setters before the response arrives, and reports the outcome to ResponseCallback. Both success
 * paths behave the same and neither reads the response body, so the callback always gets the
 * locally stored ids.
 */
package net.fennora.talkie.sdk.room.member;

import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.ResponseCallback;

import org.json.JSONObject;

/**
 * Routes a successful response to onMuteMemberResp or onUnmuteMemberResp according to the
 * stored action string, passing the stored room and member ids.
 */
public class SilenceResponse extends BaseResponse {
    private String roomId;
    private String openId;
    /**
     * Holds "add" for mute or "remove" for unmute, compared case-sensitively by equals.
     */
    private String action;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public SilenceResponse(ResponseCallback callback) {
        super(callback);
    }

    @Override
    protected void onSuccess(IResult result) {
        // Call setAction before the response arrives, because a null action throws here. Any value
        // other than "add" or "remove" produces no callback at all.
        if (action.equals("add")) {
            callback.onMuteMemberResp(result, roomId, openId);
        } else if (action.equals("remove")) {
            callback.onUnmuteMemberResp(result, roomId, openId);
        }
    }

    @Override
    protected void onSuccessWithBody(IResult result, JSONObject body) {
        // The body is ignored, so this path follows the same rules as onSuccess, including the
        // failure on a null action.
        if (action.equals("add")) {
            callback.onMuteMemberResp(result, roomId, openId);
        } else if (action.equals("remove")) {
            callback.onUnmuteMemberResp(result, roomId, openId);
        }
    }
}
