/*
 * Response with a null event name and handlers that do nothing, so handling it never calls the
 * callback.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

/**
 * 空响应
 */
public class NullResponse extends RoomSocketResponse {
    public NullResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        // No event name; null is returned.
        return null;
    }

    @Override
    public void handleResult(IResult result) {

    }

    @Override
    protected void handleResultData(IResult result, JSONObject resultData) {

    }
}
