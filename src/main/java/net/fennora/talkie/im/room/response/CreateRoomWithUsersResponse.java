/*
 * Turns the reply to creating an online room with users into an IRoom for
 * onCreateRoomWithUsersResp. When there is no reply, handleResult reports a null room. Otherwise
 * handleResultData reads the nested room object, parses it with JsonUtils.parseRoom and passes the
 * room on together with the result.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Description : 创建带用户的房间（在线）
 */

public class CreateRoomWithUsersResponse extends RoomSocketResponse {

    public CreateRoomWithUsersResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "createRoomWithUsersResp";
    }


    @Override
    public void handleResult(IResult result) {
        // Without a reply, the room is null.
        callback.onCreateRoomWithUsersResp(result, null);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject arg1JsonObject) {
        // optJSONObject yields null when "roomDetail" is missing or not an object.
        JSONObject roomObject = arg1JsonObject.optJSONObject("roomDetail");
        // roomObject may be null when the key is absent, and that null goes straight into
        // parseRoom without a check.
        IRoom room = JsonUtils.parseRoom(roomObject);
        callback.onCreateRoomWithUsersResp(result, room);
    }
}
