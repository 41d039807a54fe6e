/*
 * Reports through onQuitRoomResp, passing the room id set beforehand when a reply arrives and null
 * when the call failed. The reply body itself is never read.
 */
package net.fennora.talkie.sdk.response.room;

import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.ResponseCallback;

import org.json.JSONObject;

public class RoomIdResponse extends BaseResponse {

    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public RoomIdResponse(ResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(IResult result) {
        callback.onQuitRoomResp(result, null);
    }

    @Override
    public void onSuccessWithBody(IResult result, JSONObject context) {
        callback.onQuitRoomResp(result, roomId);
    }
}
