/*
 * Turns the canInviteRoomListResp reply into a list of room snapshots and passes it to
 * onCanInviteRoomListResp. The user id is set before the request, so the caller can tell which
 * user the list was fetched for. The failure path sends -1L and no list.
 */
package net.fennora.talkie.im.room.response;

import java.util.ArrayList;
import java.util.List;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoomSnapshot;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 查询我可以邀请到的房间
 */

public class CanInviteRoomListResponse extends RoomSocketResponse {

    /**
     * Set before the request is sent and echoed unchanged in the success callback. It stays 0 if
     * never set.
     */
    private long invitedUserId;

    public void setInvitedUserId(long invitedUserId) {
        this.invitedUserId = invitedUserId;
    }

    public CanInviteRoomListResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "canInviteRoomListResp";
    }


    @Override
    public void handleResult(IResult result) {
        // -1L and a null list mark a request that failed locally or was never sent.
        callback.onCanInviteRoomListResp(result, -1L, null);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject arg1JsonObject) {
        JSONArray arr;
        List<IRoomSnapshot> rooms = null;
        try {
            // getJSONArray throws when "roomList" is missing or is not an array. Control then
            // jumps to the catch and rooms stays null, so the callback gets a null list rather
            // than an empty one.
            arr = arg1JsonObject.getJSONArray("roomList");
            if (arr != null) {
                rooms = new ArrayList<>();
                for (int i = 0; i<arr.length(); i++) {
                    JSONObject object = arr.getJSONObject(i);
                    if (object != null) {
                        // getString throws on a missing key. If element i fails, the callback
                        // still runs with the i rooms already parsed. For example, a bad third
                        // element leaves two rooms.
                        String roomId = object.getString("roomId");
                        String roomName = object.getString("roomName");
                        IRoomSnapshot room = new IRoomSnapshot();
                        room.setRoomId(roomId);
                        room.setRoomName(roomName);
                        rooms.add(room);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not parsing failed, so the callback always fires once per reply.
        callback.onCanInviteRoomListResp(result, invitedUserId, rooms);
    }
}
