/*
 * Parses one reply listing room members into a total count and a list of users for onRoomMembers.
 * After a failure the room id still goes out, with total 0 and a null list.
 */
package net.fennora.talkie.im.response.room;

import java.util.ArrayList;
import java.util.List;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomMembersPageResponseHandler extends BaseResponseHandler {

    private String roomId;
    private boolean hideAbroad;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public RoomMembersPageResponseHandler(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        callback.onRoomMembers(result, roomId, 0, (List<IUser>) null);
    }

    @Override
    protected void onResultData(IResult result, JSONObject contextData) {
        int total = 0;
        List<IUser> context = null;
        if (contextData != null) {
            // The total comes from the reply's "size", or 0 if missing, and is not recounted from
            // the list.
            total = contextData.optInt("size", 0);
            JSONArray usersJsonArray = contextData.optJSONArray("users");
            if (usersJsonArray != null) {
                // The list is null when the reply has no "users" array and empty when the array is
                // empty.
                context = new ArrayList<>(usersJsonArray.length());
                for (int i = 0; i < usersJsonArray.length(); i++) {
                    JSONObject userJsonObject = usersJsonArray.optJSONObject(i);
                    IUser user = JsonUtils.parseUser(userJsonObject, true, hideAbroad);
                    // Entries for which parseUser returns null are dropped. With "size" 120 and 20
                    // readable users, the callback gets 120 and a list of 20.
                    if (user != null) {
                        context.add(user);
                    }
                }
            }
        }
        callback.onRoomMembers(result, roomId, total, context);
    }

    @Override
    protected void logJson(int level, String tag, JSONObject jsonObject) {
        // Only the logging format changes; the level stays the base class's Log.ERROR.
        ImLogger.printJson(level, "IM-HttpResponse", tag, jsonObject);
    }
}
