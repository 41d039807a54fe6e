/*
 * Handles the "gMuteResp" socket reply by calling onGMuteResp with the result. Both handlers make
 * the same call, so no data in the reply is read.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

public class GroupMuteResponse extends RoomSocketResponse {
    public GroupMuteResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "gMuteResp";
    }

    @Override
    public void handleResult(IResult result) {
        callback.onGMuteResp(result);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject resultData) {
        // The data object is ignored and only the result reaches the callback.
        callback.onGMuteResp(result);
    }
}
