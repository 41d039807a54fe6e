/*
 * Reports the outcome of leaving a room to onRoomLeft, echoing the room id set beforehand. The
 * reply body is never read.
 */
package net.fennora.talkie.im.response.room;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;

import org.json.JSONObject;

public class RoomIdResponse extends BaseResponseHandler {

    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public RoomIdResponse(ImCallback callback) {
        super(callback);
    }

    @Override
    public void onResult(IResult result) {
        // Passes null here instead of the stored room id.
        callback.onRoomLeft(result, null);
    }

    @Override
    public void onResultData(IResult result, JSONObject data) {
        callback.onRoomLeft(result, roomId);
    }
}
