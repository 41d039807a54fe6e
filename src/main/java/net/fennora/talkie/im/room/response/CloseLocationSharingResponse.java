/*
 * Reports the closeLocationSharingResp outcome through onCloseLocationSharingResp. It passes back
 * the room id stored before the request; the reply body is never parsed.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

/**
 * Description : 结束位置共享响应
 */

public class CloseLocationSharingResponse extends RoomSocketResponse {

    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public CloseLocationSharingResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "closeLocationSharingResp";
    }

    @Override
    public void handleResult(IResult result) {
        // The cast fixes the parameter type used for the null room id.
        callback.onCloseLocationSharingResp(result, (String) null);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject arg1JsonObject) {
        // The room id echoes the stored request value and is null if setRoomId was never called.
        callback.onCloseLocationSharingResp(result, roomId);
    }
}
