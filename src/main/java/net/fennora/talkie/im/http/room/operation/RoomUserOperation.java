/*
 * Reports the outcome of a kick-user request to ImCallback.onKickUser. The room id and user id are
 * not read from the response; they are the values stored through the setters before it arrives.
 * Both result hooks make the identical call, so any response data is ignored.
 */
package net.fennora.talkie.im.http.room.operation;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;

import org.json.JSONObject;

public class RoomUserOperation extends BaseResponseHandler {
    private String roomId;
    private long userId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public RoomUserOperation(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        callback.onKickUser(result, roomId, userId);
    }

    @Override
    protected void onResultData(IResult result, JSONObject jsonObject) {
        callback.onKickUser(result, roomId, userId);
    }
}
