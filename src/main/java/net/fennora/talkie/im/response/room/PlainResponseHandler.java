/*
 * Reports requests that need only a status. Failures and replies both go to onSimpleResult, and
 * any context data in the reply is dropped.
 */
package net.fennora.talkie.im.response.room;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;

import org.json.JSONObject;

public class PlainResponseHandler extends BaseResponseHandler {

    public PlainResponseHandler(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        callback.onSimpleResult(result);
    }

    @Override
    protected void onResultData(IResult result, JSONObject contextData) {
        callback.onSimpleResult(result);
    }

}
