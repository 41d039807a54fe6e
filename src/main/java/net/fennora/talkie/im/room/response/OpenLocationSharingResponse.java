/*
 * Reports the reply to opening location sharing through onOpenLocationSharingResp. The room id
 * comes from setRoomId, not from the response, so it must be set before result data is handled.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

public class OpenLocationSharingResponse extends RoomSocketResponse {
    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public OpenLocationSharingResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "openLocationSharingResp";
    }

    /**
     * This path reports a null id even if setRoomId was called.
     */
    @Override
    public void handleResult(IResult result) {
        callback.onOpenLocationSharingResp(result, (String) null);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject resultData) {
        // resultData is never read here. The reported id is the last value stored by setRoomId,
        // and it is null if setRoomId was never called.
        callback.onOpenLocationSharingResp(result, roomId);
    }
}
