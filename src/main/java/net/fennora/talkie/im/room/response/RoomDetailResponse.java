/*
 * Handles roomDetailResp by parsing the "roomDetail" object into an IRoom and passing it to
 * onRoomDetailResp. A local failure passes a null room. Logging is overridden to go through
 * ImLogger.printJson instead of a single formatted line.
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
 * Description : 房间详情响应
 */

public class RoomDetailResponse extends RoomSocketResponse {

    public RoomDetailResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "roomDetailResp";
    }

    /**
     * 获取房间详情请求失败，返回给外部的数据构造
     */
    @Override
    public void handleResult(IResult result) {
        // The cast fixes the parameter type used for the null room.
        callback.onRoomDetailResp(result, (IRoom) null);
    }

    /**
     * 解析房间详情，返回给外部
     */
    @Override
    protected void handleResultData(IResult result, JSONObject arg1JsonObject) {
        // optJSONObject returns null rather than throwing when "roomDetail" is missing or not an
        // object. What parseRoom does with null decides the room passed on.
        JSONObject roomObject = arg1JsonObject.optJSONObject("roomDetail");
        IRoom room = JsonUtils.parseRoom(roomObject);
        callback.onRoomDetailResp(result, room);
    }

    @Override
    protected void logResponse(int logLevel, String eventName, JSONObject jsonPrefix) {
        // The event name and the JSON object are passed separately, so printJson controls how the
        // reply is formatted.
        ImLogger.printJson(logLevel,
                "IM-SocketResponse",
                eventName,
                jsonPrefix
        );
    }
}
