/*
 * Response handler for a room unmute request that forwards the outcome to the callback given at
 * construction.
 */
package net.fennora.talkie.im.http.room.operation;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;

import org.json.JSONObject;

/**
 * Both result paths report only the result to onUnmuteUser; any response body is ignored.
 */
public class RoomUnmuteOperation extends BaseResponseHandler {

    public RoomUnmuteOperation(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        callback.onUnmuteUser(result);
    }

    @Override
    protected void onResultData(IResult result, JSONObject jsonObject) {
        // The JSON body is dropped, so the callback sees the same thing whether or not data came
        // back.
        callback.onUnmuteUser(result);
    }

}
