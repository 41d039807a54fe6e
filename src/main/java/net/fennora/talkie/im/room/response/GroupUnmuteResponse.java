/*
 * Handles the "gUnmuteResp" socket reply by calling onGUnmuteResp with the result. Both handlers
 * make the same call, so no data in the reply is read.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

public class GroupUnmuteResponse extends RoomSocketResponse {
    public GroupUnmuteResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "gUnmuteResp";
    }

    @Override
    public void handleResult(IResult result) {
        callback.onGUnmuteResp(result);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject resultData) {
        // The data object is ignored and only the result reaches the callback.
        callback.onGUnmuteResp(result);
    }
}
