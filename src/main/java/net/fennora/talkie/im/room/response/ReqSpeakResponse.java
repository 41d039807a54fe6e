/*
 * Handles reqSpeakResp replies and passes onReqSpeakResp the result, the granted timeLength and
 * the UUID of the request that triggered the reply. The UUID is set through setUuid before
 * sending, written into the logged reply, and cleared after each callback. This means one stored
 * UUID serves exactly one reply.
 */
package net.fennora.talkie.im.room.response;

import java.util.UUID;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 普通发言权限申请响应
 */
public class ReqSpeakResponse extends RoomSocketResponse {

    /**
     * Links a reply to its request. It is null until setUuid is called, and again after any
     * callback.
     */
    private UUID requestUuid;

    public void setUuid(UUID uuid) {
        this.requestUuid = uuid;
    }

    public ReqSpeakResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "reqSpeakResp";
    }


    @Override
    public void call(Object... args) {
        if (args[0] == null) {
            return;
        }
        JSONObject object = (JSONObject) args[0];
        logResponse(getLogLevel(), getEvent(), object);
        IResult result = JsonUtils.parseResult(object);
        // logResponse runs before handleResultData, so the uuid is still set when it is added to
        // the log and to the reply object.
        handleResultData(result, object);
    }

    @Override
    public void handleResult(IResult result) {
        // The callback gets a local copy. The field is then cleared, so a later reply without a
        // fresh setUuid reports null.
        final UUID uuid = requestUuid;
        callback.onReqSpeakResp(result, -1, uuid);
        requestUuid = null;
    }

    @Override
    protected void handleResultData(IResult result, JSONObject arg1JsonObject) {
        // As in the owner variant, the time comes from JsonUtils.getInt on "timeLength".
        int time = JsonUtils.getInt(arg1JsonObject, "timeLength");
        final UUID uuid = requestUuid;
        callback.onReqSpeakResp(result, time, uuid);
        requestUuid = null;
    }

    @Override
    protected void logResponse(int logLevel, String eventName, JSONObject jsonPrefix) {
        try {
            if (jsonPrefix != null && requestUuid != null) {
                // This modifies the reply object itself. The same object then goes on to
                // handleResultData, carrying an extra "uuid" entry.
                jsonPrefix.put("uuid", requestUuid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null reply is logged as the event name followed by an empty string.
        ImLogger.printLevel(logLevel,
                "IM-SocketResponse",
                eventName + ":" + (jsonPrefix == null ? "" : jsonPrefix)
        );
    }
}
