/*
 * Reports the outcome of the setLayerResp reply to RoomCallback as an IResult alone. The class
 * holds no request values to echo back, so both handlers behave the same.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

/**
 * Description : 设置层级
 */

public class SetLayerResponse extends RoomSocketResponse {

    /**
     * The callback stored by the base class here is the one both handlers notify.
     */
    public SetLayerResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "setLayerResp";
    }

    @Override
    public void handleResult(IResult result) {
        // Both paths report only the result through onSetLayerResp. The reply body is ignored.
        callback.onSetLayerResp(result);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject arg1JsonObject) {
        callback.onSetLayerResp(result);
    }
}
