/*
 * Reports the unmuteResp outcome through onUnmuteResp, passing on only the result.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

/**
 * Description : 取消禁言
 */

public class UnmuteResponse extends RoomSocketResponse {

    public UnmuteResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        // SocketRequest registers and removes the listener under this name, so it must match the
        // server's reply event.
        return "unmuteResp";
    }

    @Override
    public void handleResult(IResult result) {
        // Both paths report only the result through onUnmuteResp. The reply body is ignored.
        callback.onUnmuteResp(result);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject arg1JsonObject) {
        callback.onUnmuteResp(result);
    }
}
