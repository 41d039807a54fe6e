/*
 * Relays the outcome of the setGAllowToBeInvitedByStrangerResp reply to RoomCallback as an IResult
 * only. No request values need echoing back, so the class keeps no state, and the reply body plays
 * no part in what the callback receives.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

/**
 * Description : 设置允许陌生人邀请入群
 */

public class SetGAllowToBeInvitedByStrangerResponse extends RoomSocketResponse {

    /**
     * The callback given here is held by the base class and reached by both handlers below.
     */
    public SetGAllowToBeInvitedByStrangerResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "setGAllowToBeInvitedByStrangerResp";
    }

    @Override
    public void handleResult(IResult result) {
        // Both paths report only the result through onSetGAllowToBeInvitedByStrangerResp. The
        // reply body is ignored.
        callback.onSetGAllowToBeInvitedByStrangerResp(result);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject arg1JsonObject) {
        callback.onSetGAllowToBeInvitedByStrangerResp(result);
    }
}
