/*
 * Handles the "joinRoomResp" socket reply. It parses the room from the data's "roomDetail" object
 * and hands the result and room to onJoinRoomResp. It also logs the whole reply as JSON.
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
 * 加入房间响应
 */
public class JoinRoomResponse extends RoomSocketResponse {
    public JoinRoomResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "joinRoomResp";
    }

    @Override
    public void handleResult(IResult result) {
        // No data object on this path, so the callback gets a null room; the cast types the null
        // as IRoom.
        callback.onJoinRoomResp(result, (IRoom) null);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject resultData) {
        //获取roomDetail对象
        JSONObject roomJson = resultData.optJSONObject("roomDetail");
        // optJSONObject gives null if "roomDetail" is absent or not an object, and parseRoom then
        // receives that null.
        IRoom room = JsonUtils.parseRoom(roomJson);
        callback.onJoinRoomResp(result, room);
    }

    @Override
    protected void logResponse(int logLevel, String event, JSONObject originData) {
        // Prints the whole origin data as JSON under the "IM-SocketResponse" tag, at the level and
        // with the event name the caller passes.
        ImLogger.printJson(logLevel, "IM-SocketResponse", event, originData);
    }
}
