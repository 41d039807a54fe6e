/*
 * Handles the stopSpeakResp reply by turning it into an IResult and passing only that to
 * onStopSpeakResp. call overrides the entry point for incoming events. It drops a null payload,
 * logs the raw JSON under the event name, parses the result with JsonUtils.parseResult, and then
 * hands it to handleResultData.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Stopspeak响应
 */
public class StopSpeakResponse extends RoomSocketResponse {

    public StopSpeakResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "stopSpeakResp";
    }

    /**
     * A null first argument drops the reply. Otherwise only the parsed result is used.
     */
    @Override
    public void call(Object... args) {
        if (args[0] == null) {
            return;
        }
        // The cast expects the first argument to be a JSONObject. Any other type throws
        // ClassCastException.
        JSONObject object = (JSONObject) args[0];
        // Logging comes before parsing, so the raw reply is recorded even if parseResult later
        // throws.
        logResponse(getLogLevel(), getEvent(), object);
        IResult result = JsonUtils.parseResult(object);
        handleResultData(result, object);
    }

    @Override
    public void handleResult(IResult result) {
        // Both paths report only the result through onStopSpeakResp.
        callback.onStopSpeakResp(result);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject arg1JsonObject) {
        callback.onStopSpeakResp(result);
    }
}
