/*
 * Handles the "removeRoomManagerResp" socket reply by calling onRemoveRoomManagerResp with the
 * result. Both handlers make the same call, so any data in the reply is never read.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

public class RemoveRoomManagerResponse extends RoomSocketResponse {
    public RemoveRoomManagerResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "removeRoomManagerResp";
    }

    @Override
    public void handleResult(IResult result) {
        callback.onRemoveRoomManagerResp(result);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject resultData) {
        // The data object is ignored and only the result reaches the callback.
        callback.onRemoveRoomManagerResp(result);
    }
}
