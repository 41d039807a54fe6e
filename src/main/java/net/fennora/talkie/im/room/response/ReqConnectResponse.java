/*
 * Handles the "reqConnectResp" socket reply by calling onReqConnectResp with the result. Both
 * handlers make the same call, so no data in the reply is read.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

public class ReqConnectResponse extends RoomSocketResponse {
    public ReqConnectResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "reqConnectResp";
    }

    @Override
    public void handleResult(IResult result) {
        callback.onReqConnectResp(result);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject resultData) {
        // The data object is ignored and only the result reaches the callback.
        callback.onReqConnectResp(result);
    }
}
