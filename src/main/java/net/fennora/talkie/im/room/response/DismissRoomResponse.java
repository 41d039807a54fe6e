/*
 * Handles the room socket's reply to dismissing a room. getEvent names the event it answers. Both
 * handlers report to onDismissRoomResp, and the room id is taken from the body only when result
 * data is present.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 解散房间响应
 */
public class DismissRoomResponse extends RoomSocketResponse {
    public DismissRoomResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "dismissRoomResp";
    }

    /**
     * This path reads no result data, so the room id is reported as null.
     */
    @Override
    public void handleResult(IResult result) {
        callback.onDismissRoomResp(result, (String) null);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject resultData) {
        // The id read from the body goes to the callback with no empty or missing check.
        String roomId = JsonUtils.getString(resultData, "roomId");
        callback.onDismissRoomResp(result, roomId);
    }
}
