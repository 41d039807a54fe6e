/*
 * Relays the reply to a cancel-kick side-effect request to the room callback as a bare IResult. No
 * request values are kept, so the class has no fields of its own, and both handlers call the same
 * callback method.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

/**
 * Description : 取消踢出效果
 */

public class CancelKickUserSideEffectResponse extends RoomSocketResponse {

    /**
     * The RoomCallback given here becomes the inherited callback field that both handlers notify.
     */
    public CancelKickUserSideEffectResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "cancelKickUserSideEffectResp";
    }

    @Override
    public void handleResult(IResult result) {
        // Both paths report only the result through onCancelKickUserSideEffectResp. The reply
        // body is ignored.
        callback.onCancelKickUserSideEffectResp(result);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject arg1JsonObject) {
        callback.onCancelKickUserSideEffectResp(result);
    }
}
