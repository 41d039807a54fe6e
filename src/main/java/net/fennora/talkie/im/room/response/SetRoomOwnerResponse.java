/*
 * Reports the outcome of the setRoomOwnerResp reply to RoomCallback as an IResult only. No request
 * values are kept, so the callback learns nothing else about the new owner.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

/**
 * Description : 设置房主
 */

public class SetRoomOwnerResponse extends RoomSocketResponse {

    /**
     * The callback passed here is held by the base class for both handlers.
     */
    public SetRoomOwnerResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "setRoomOwnerResp";
    }

    @Override
    public void handleResult(IResult result) {
        // Both paths report only the result through onSetRoomOwnerResp. The reply body is ignored.
        callback.onSetRoomOwnerResp(result);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject arg1JsonObject) {
        callback.onSetRoomOwnerResp(result);
    }
}
