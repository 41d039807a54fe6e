package net.fennora.talkie.im.http.room.operation;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;

import org.json.JSONObject;

/**
 * Both result paths report only the result to onQuit; any response body is ignored.
 */
public class RoomLeaveOperation extends BaseResponseHandler {

    public RoomLeaveOperation(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        callback.onQuit(result);
    }

    @Override
    protected void onResultData(IResult result, JSONObject jsonObject) {
        callback.onQuit(result);
    }

}
