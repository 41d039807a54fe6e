/*
 * Parses a single-room reply with JsonUtils.parseRoom and reports it through onRoomLoaded. The
 * room type set by the caller before the reply goes back with it.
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

public class RoomByIdResponse extends BaseResponseHandler {

    /**
     * This is echoed to onRoomLoaded and is 0 unless setRoomType runs before the reply arrives.
     */
    private int roomType;

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public RoomByIdResponse(ImCallback callback) {
        super(callback);
    }

    @Override
    public void onResult(IResult result) {
        // onResult reports -1 as the type rather than the stored roomType, and no room.
        callback.onRoomLoaded(result, -1, null);
    }

    @Override
    public void onResultData(IResult result, JSONObject data) {
        IRoom room = null;
        if (data != null) {
            // The data object itself is the room, not a nested key inside it.
            room = JsonUtils.parseRoom(data);
        }

        callback.onRoomLoaded(result, roomType, room);
    }

    @Override
    protected void logJson(int level, String tag, JSONObject json) {
        ImLogger.printJson(level, "IM-HttpResponse", tag, json);
    }

    @Override
    protected int logLevel() {
        return Log.VERBOSE;
    }
}
