/*
 * Reports the current user's room information through onUserInfoResp, using the room id and
 * speaking flag stored by the setters. The user itself is parsed from the response body by
 * JsonParser with the callback's user id. The no-body path passes a null user and a false flag.
 */
package net.fennora.talkie.sdk.room.query;

import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.bean.UserInfo;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.ResponseCallback;
import net.fennora.talkie.sdk.utils.JsonParser;

import org.json.JSONObject;

public class RoomUserInfoResponse extends BaseResponse {
    /**
     * This class never interprets it. It is only echoed to the callback on the body path.
     */
    private boolean requestSpeakingInfo;
    private String roomId;

    public void setRequestSpeakingInfo(boolean requestSpeakingInfo) {
        this.requestSpeakingInfo = requestSpeakingInfo;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public RoomUserInfoResponse(ResponseCallback callback) {
        super(callback);
    }

    @Override
    protected void onSuccess(IResult result) {
        // Without a body, self is null and the speaking flag is forced to false, whatever
        // setRequestSpeakingInfo stored.
        callback.onUserInfoResp(result, roomId, null, false);
    }

    @Override
    protected void onSuccessWithBody(IResult result, JSONObject body) {
        // Remains null when the body is null, so the callback then gets a null user while still
        // getting the stored flag.
        UserInfo self = null;
        if (body != null) {
            // Self is parsed only when a body is present. The callback's user id is handed to the
            // parser along with the body.
            self = JsonParser.parseSelf(body, callback.getUserIdValue());
        }
        // roomId and the speaking flag come from the setters, so set them before the response
        // arrives.
        callback.onUserInfoResp(result, roomId, self, requestSpeakingInfo);
    }

    @Override
    protected boolean isLoggable() {
        return true;
    }
}
