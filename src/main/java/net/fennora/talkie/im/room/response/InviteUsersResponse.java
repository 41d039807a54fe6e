/*
 * Handles the "inviteUsersResp" socket reply. It parses the room detail from the data with
 * JsonUtils.parseRoom and passes the result and that room to onInviteUsersResp.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

public class InviteUsersResponse extends RoomSocketResponse {
    public InviteUsersResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "inviteUsersResp";
    }

    @Override
    public void handleResult(IResult result) {
        // With no data object there is no room detail to parse, so the room is null; the cast
        // gives that null the IRoom type.
        callback.onInviteUsersResp(result, (IRoom) null);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject resultData) {
        //获取roomDetail对象
        JSONObject roomJson = resultData.optJSONObject("roomDetail");
        // optJSONObject yields null when "roomDetail" is missing or is not an object, and that
        // null goes to parseRoom as is.
        IRoom room = JsonUtils.parseRoom(roomJson);
        callback.onInviteUsersResp(result, room);
    }
}
