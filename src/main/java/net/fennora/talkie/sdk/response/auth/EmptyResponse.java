/*
 * Discards every outcome: both hooks are empty, so the only effect of a reply or failure is the
 * logging done in BaseResponse.
 */
package net.fennora.talkie.sdk.response.auth;

import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.ResponseCallback;

import org.json.JSONObject;

public class EmptyResponse extends BaseResponse {

    public EmptyResponse(ResponseCallback callback) {
        super(callback);
    }

    @Override
    protected void onSuccess(IResult result) {

    }

    @Override
    protected void onSuccessWithBody(IResult result, JSONObject context) {

    }
}
