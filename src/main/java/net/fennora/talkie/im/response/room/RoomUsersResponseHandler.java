/*
 * Parses the users of one room into a UserListResult keyed by user id. The result is reported with
 * the room id set before the request.
 */
package net.fennora.talkie.im.response.room;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.bean.UserListResult;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomUsersResponseHandler extends BaseResponseHandler {

    private String roomId;
    /**
     * Passed to JsonUtils.parseUser for each user.
     */
    private boolean hideAbroad;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setHideAbroad(boolean hideAbroad) {
        this.hideAbroad = hideAbroad;
    }

    public RoomUsersResponseHandler(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        // A failure still passes the room id, with null info.
        callback.onRoomUsers(result, roomId, (UserListResult) null);
    }

    @Override
    protected void onResultData(IResult result, JSONObject contextData) {
        UserListResult context = null;
        if (contextData != null) {
            JSONArray usersJsonArray = contextData.optJSONArray("users");
            if (usersJsonArray != null) {
                // info stays null without a "users" array; with an empty array it is an empty
                // UserListResult.
                context = new UserListResult();
                for (int i = 0; i < usersJsonArray.length(); i++) {
                    JSONObject userJsonObject = usersJsonArray.optJSONObject(i);
                    IUser user = JsonUtils.parseUser(userJsonObject, true, hideAbroad);
                    if (user != null) {
                        // Each user is added under its getUserId(), and users that parseUser
                        // returns null for are skipped.
                        context.addUser(user.getUserId(), user);
                    }
                }
            }
        }
        callback.onRoomUsers(result, roomId, context);
    }

    @Override
    protected void logJson(int level, String tag, JSONObject jsonObject) {
        // Logs with ImLogger.printJson at the base class's error level.
        ImLogger.printJson(level, "IM-HttpResponse", tag, jsonObject);
    }
}
