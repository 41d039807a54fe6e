/*
 * Handles the "offlineResp" socket reply by calling onOfflineResp with the result. Both handlers
 * make the same call, so no data in the reply is read.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

public class OfflineResponse extends RoomSocketResponse {
    public OfflineResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "offlineResp";
    }

    @Override
    public void handleResult(IResult result) {
        callback.onOfflineResp(result);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject resultData) {
        // The data object is ignored and only the result reaches the callback.
        callback.onOfflineResp(result);
    }
}
