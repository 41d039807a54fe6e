/*
 * Parses a room's state from the reply and reports it through onRoomInfoResp. It passes null when
 * the call failed or the reply had no context, and logs at VERBOSE rather than the base ERROR
 * level.
 */
package net.fennora.talkie.sdk.response.room;

import android.util.Log;

import net.fennora.talkie.sdk.RoomState;
import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.ResponseCallback;
import net.fennora.talkie.sdk.utils.JsonParser;

import org.json.JSONObject;

public class RoomInfoResponse extends BaseResponse {

    public RoomInfoResponse(ResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(IResult result) {
        callback.onRoomInfoResp(result, null);
    }

    @Override
    public void onSuccessWithBody(IResult result, JSONObject context) {
        RoomState roomState = null;
        if (context != null) {
            final String currentUserId = callback.getUserIdValue();
            // Unlike the join and connect handlers, this treats the whole context object as the
            // room, not a nested "room" key.
            roomState = JsonParser.parseRoom(context, currentUserId);
        }
        callback.onRoomInfoResp(result, roomState);
    }

    @Override
    protected boolean isLoggable() {
        return true;
    }

    @Override
    protected int getLogLevel() {
        return Log.VERBOSE;
    }
}
