/*
 * Handles the reqOwnerSpeakResp reply and passes the granted timeLength to onReqOwnerSpeakResp.
 * Its own call override sends every non-null reply straight to handleResultData. The failure value
 * -1 is used only when handleResult is called directly.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Description : 群主发言权申请响应
 */
public class ReqOwnerSpeakResponse extends RoomSocketResponse {

    public ReqOwnerSpeakResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "reqOwnerSpeakResp";
    }


    @Override
    public void call(Object... args) {
        // Only the first argument is read. A null first argument drops the reply with no callback.
        if (args[0] != null) {
            JSONObject object = (JSONObject) args[0];
            logResponse(getLogLevel(), getEvent(), object);
            // The parsed result is passed on unchanged, so a failed status still reaches
            // handleResultData and the callback.
            IResult result = JsonUtils.parseResult(object);
            handleResultData(result, object);
        }
    }

    @Override
    public void handleResult(IResult result) {
        callback.onReqOwnerSpeakResp(result, -1);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject arg1JsonObject) {
        // The value comes from JsonUtils.getInt, so how a missing "timeLength" is handled depends
        // on that helper.
        int time = JsonUtils.getInt(arg1JsonObject, "timeLength");
        callback.onReqOwnerSpeakResp(result, time);
    }
}
