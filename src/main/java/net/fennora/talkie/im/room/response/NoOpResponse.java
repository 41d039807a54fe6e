/*
 * Response with no event name and empty handlers, so handling it never reaches any callback
 * method.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

public class NoOpResponse extends RoomSocketResponse {
    public NoOpResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        // null is returned in place of an event name.
        return null;
    }

    @Override
    public void handleResult(IResult result) {

    }

    @Override
    protected void handleResultData(IResult result, JSONObject resultData) {

    }
}
