/*
 * Answers a request whose reply data is ignored by calling onSetManager with a null endpoint and
 * room, on failure and success alike. Only the IResult tells the two apart.
 */
package net.fennora.talkie.im.response.room;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;

import org.json.JSONObject;

public class EmptyRoomResponseHandler extends BaseResponseHandler {
    public EmptyRoomResponseHandler(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        callback.onSetManager(result, null, null);
    }

    @Override
    protected void onResultData(IResult result, JSONObject body) {
        callback.onSetManager(result, null, null);
    }

}
