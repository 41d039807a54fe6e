/*
 * Turns the reply to creating an offline room with users into an IRoom for
 * onCreateOfflineRoomWithUsersResp. handleResult covers the case with no reply by passing a null
 * room. handleResultData takes the nested room object from the reply, parses it with
 * JsonUtils.parseRoom and reports that room with the result.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Description : 创建离线房间
 */

public class CreateOfflineRoomWithUsersResponse extends RoomSocketResponse {

    public CreateOfflineRoomWithUsersResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "createOfflineRoomWithUsersResp";
    }

    @Override
    public void handleResult(IResult result) {
        // Without a reply, the room is null.
        callback.onCreateOfflineRoomWithUsersResp(result, (IRoom) null);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject arg1JsonObject) {
        // optJSONObject yields null when "roomDetail" is missing or not an object.
        JSONObject roomObject = arg1JsonObject.optJSONObject("roomDetail");
        // No null check guards roomObject here, so a reply without the key leaves its handling to
        // parseRoom.
        IRoom room = JsonUtils.parseRoom(roomObject);
        callback.onCreateOfflineRoomWithUsersResp(result, room);
    }
}
