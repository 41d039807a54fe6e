/*
 * Reports the member ids of a room back to the caller. After a reply, the roomId and userIds set
 * on the handler are passed on unchanged. After a failure, both are null.
 */
package net.fennora.talkie.im.response.room;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;

import org.json.JSONObject;

public class RoomMemberIdsResponseHandler extends BaseResponseHandler {

    private String roomId;
    private long[] userIds;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserIds(long[] userIds) {
        this.userIds = userIds;
    }

    public RoomMemberIdsResponseHandler(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        // The casts select the argument types for the null values.
        callback.onRoomMemberIds(result, (String) null, (long[]) null);
    }

    @Override
    protected void onResultData(IResult result, JSONObject contextData) {
        // contextData is ignored, so the reply only decides the IResult.
        callback.onRoomMemberIds(result, roomId, userIds);
    }
}
