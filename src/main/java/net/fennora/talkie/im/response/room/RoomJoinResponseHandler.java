/*
 * Parses a join-room reply into an IRoom and reports it with the roomMode and refresh values the
 * caller set beforehand.
 */
package net.fennora.talkie.im.response.room;

import android.util.Log;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

public class RoomJoinResponseHandler extends BaseResponseHandler {

    /**
     * On success this is sent to onRoomJoined as its struct argument.
     */
    private int roomMode;
    private boolean refresh;

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setRoomMode(int roomMode) {
        this.roomMode = roomMode;
    }

    public RoomJoinResponseHandler(ImCallback callback) {
        super(callback);
    }

    @Override
    public void onResult(IResult result) {
        callback.onRoomJoined(result, -1, false, null);
    }

    @Override
    public void onResultData(IResult result, JSONObject body) {
        IRoom context = null;
        if (body != null) {
            // body here is the reply's "context" object handed down by handleResult, not the full
            // body.
            context = JsonUtils.parseRoom(body);
        }
        // On success with no context, room is null, but struct and isRefresh still carry the
        // values that were set.
        callback.onRoomJoined(result, roomMode, refresh, context);
    }

    @Override
    protected int logLevel() {
        // Logs replies at verbose instead of error level.
        return Log.VERBOSE;
    }

    @Override
    protected void logJson(int level, String tag, JSONObject jsonObject) {
        ImLogger.printJson(level, "IM-HttpResponse", tag, jsonObject);
    }

}
