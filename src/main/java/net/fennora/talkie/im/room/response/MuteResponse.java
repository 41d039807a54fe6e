package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

/**
 * Both handlers pass only the result to onMuteResp, so any data in the response is ignored.
 */
public class MuteResponse extends RoomSocketResponse {
    public MuteResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "muteResp";
    }

    @Override
    public void handleResult(IResult result) {
        callback.onMuteResp(result);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject resultData) {
        callback.onMuteResp(result);
    }
}
