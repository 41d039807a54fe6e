/*
 * Handles roomListResp by parsing the reply into a list of IRoom through JsonUtils.parseRooms and
 * passing it to onRoomListResp. A local failure passes a null list. No state is kept between
 * replies.
 */
package net.fennora.talkie.im.room.response;

import java.util.List;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Description : 房间列表响应
 */

public class RoomListResponse extends RoomSocketResponse {

    public RoomListResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "roomListResp";
    }

    /**
     * 获取房间列表请求失败
     */
    @Override
    public void handleResult(IResult result) {
        // The cast fixes the generic parameter type for the null argument.
        callback.onRoomListResp(result, (List<IRoom>) null);
    }

    /**
     * 解析房间列表，返回给外部
     */
    @Override
    protected void handleResultData(IResult result, JSONObject arg1JsonObject) {
        // The whole reply object is passed, so JsonUtils.parseRooms decides which key holds the
        // list and what it returns when that key is absent.
        List<IRoom> list = JsonUtils.parseRooms(arg1JsonObject);
        callback.onRoomListResp(result, list);
    }
}
