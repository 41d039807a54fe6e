/*
 * Handles the "leaveRoomResp" socket reply by passing the result and a room id to onLeaveRoomResp.
 * The id is taken from the reply data, with an id set earlier through setRoomId as the fallback.
 */
package net.fennora.talkie.im.room.response;

import android.text.TextUtils;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 离开房间响应
 */
public class LeaveRoomResponse extends RoomSocketResponse {
    /**
     * Fallback id, used only when the reply data carries a null or empty roomId.
     */
    private String roomId;

    public LeaveRoomResponse(RoomCallback callback) {
        super(callback);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String getEvent() {
        return "leaveRoomResp";
    }

    @Override
    public void handleResult(IResult result) {
        // This path passes null, not the stored roomId.
        callback.onLeaveRoomResp(result, (String) null);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject resultData) {
        String roomId = JsonUtils.getString(resultData, "roomId");
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the stored
        // id (null if setRoomId was never called).
        if (TextUtils.isEmpty(roomId)) {
            roomId = this.roomId;
        }
        callback.onLeaveRoomResp(result, roomId);
    }
}
