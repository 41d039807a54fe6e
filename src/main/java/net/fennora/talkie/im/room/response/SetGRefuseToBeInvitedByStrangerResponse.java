/*
 * Passes the outcome of the setGRefuseToBeInvitedByStrangerResp reply on to RoomCallback as an
 * IResult only. The class keeps no request state, so nothing beyond the result reaches the
 * callback on either path.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

/**
 * Description : 设置拒绝陌生人邀请入群
 */

public class SetGRefuseToBeInvitedByStrangerResponse extends RoomSocketResponse {

    /**
     * Both handlers below notify the callback handed to the base class here.
     */
    public SetGRefuseToBeInvitedByStrangerResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "setGRefuseToBeInvitedByStrangerResp";
    }

    @Override
    public void handleResult(IResult result) {
        // Both paths report only the result through onSetGRefuseToBeInvitedByStrangerResp. The
        // reply body is ignored.
        callback.onSetGRefuseToBeInvitedByStrangerResp(result);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject arg1JsonObject) {
        callback.onSetGRefuseToBeInvitedByStrangerResp(result);
    }
}
