/*
 * Handles the "kickUserResp" socket reply. onKickUserResp receives the result, the room id and
 * user id stored on this object, and the room parsed from the data's "roomDetail". The whole reply
 * is logged as JSON.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 踢人响应
 */
public class KickUserResponse extends RoomSocketResponse {
    /**
     * Neither id is read from the reply; both come only from the setters. Set them before the
     * reply is handled, otherwise the callback gets 0 and null.
     */
    private long userId;
    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public KickUserResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "kickUserResp";
    }

    @Override
    public void handleResult(IResult result) {
        // With no data object the room is null, but the stored ids are still passed.
        callback.onKickUserResp(result, roomId, userId, null);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject resultData) {
        //获取roomDetail对象
        JSONObject roomJson = resultData.optJSONObject("roomDetail");
        // optJSONObject returns null when "roomDetail" is missing or not an object, and parseRoom
        // receives that null.
        IRoom room = JsonUtils.parseRoom(roomJson);
        callback.onKickUserResp(result, roomId, userId, room);
    }

    @Override
    protected void logResponse(int logLevel, String event, JSONObject originData) {
        // Logs the full origin data as JSON under the "IM-SocketResponse" tag.
        ImLogger.printJson(logLevel, "IM-SocketResponse", event, originData);
    }
}
