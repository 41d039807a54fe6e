/*
 * Reports a user's state in a room to ImCallback.onUserState. It echoes the room id, mode and
 * speaking-info flag that the caller sets before the request. The whole data object is parsed as
 * one user, using the same parseUser flags as the room queries.
 */
package net.fennora.talkie.im.response.user;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 用户信息查询接口
 */
public class RoomUserInfoQuery extends BaseResponseHandler {

    /**
     * Passed back only with a data response; the no-data path always reports false.
     */
    private boolean requestSpeakingInfo;

    public void setRequestSpeakingInfo(boolean requestSpeakingInfo) {
        this.requestSpeakingInfo = requestSpeakingInfo;
    }

    private String roomId;
    private int mode;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }


    public void setMode(int mode) {
        this.mode = mode;
    }

    public RoomUserInfoQuery(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        // Without data the user is null and the speaking flag is false, but roomId and mode are
        // still echoed.
        callback.onUserState(result, roomId, mode, null, false);
    }

    @Override
    protected void onResultData(IResult result, JSONObject jsonObject) {
        IUser user = null;
        // A missing body leaves the user null, while the requested flag is still forwarded.
        if (jsonObject != null) {
            user = JsonUtils.parseUser(jsonObject, true, false);
        }
        callback.onUserState(result, roomId, mode, user, requestSpeakingInfo);
    }

    @Override
    protected void logJson(int priority, String tag, JSONObject jsonObject) {
        // Response JSON is printed under the IM-HttpResponse tag.
        ImLogger.printJson(priority, "IM-HttpResponse", tag, jsonObject);
    }

}
