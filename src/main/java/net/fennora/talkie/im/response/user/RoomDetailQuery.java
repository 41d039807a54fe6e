/*
 * Builds the online member list of a room from a room detail response and hands it to
 * ImCallback.onRoomDetail. The room id is not read from the response; it is the one stored with
 * setQueryRoomId before the request. The no-data path reports a null room.
 */
package net.fennora.talkie.im.response.user;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.im.utils.IUserContainer;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomDetailQuery extends BaseResponseHandler {
    private String roomId;

    public void setQueryRoomId(String roomId) {
        this.roomId = roomId;
    }

    public RoomDetailQuery(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        callback.onRoomDetail(result, null);
    }

    @Override
    protected void onResultData(IResult result, JSONObject jsonObject) {
        IRoom room = null;
        // A room object is created only when the body contains a "users" array; no body, or a body
        // without that array, still reports null.
        if (jsonObject != null) {
            JSONArray userJsonArray = jsonObject.optJSONArray("users");
            if (userJsonArray != null) {
                room = new IRoom();
                room.setRoomId(roomId);
                // An empty array yields a room with an empty container rather than null.
                IUserContainer<IUser> onlineUsers = IUserContainer.create();
                for (int i = 0; i < userJsonArray.length(); i++) {
                    JSONObject userJsonObject = userJsonArray.optJSONObject(i);
                    IUser user = JsonUtils.parseUser(userJsonObject, true, false);
                    // Entries that parse to null are skipped, and the rest are keyed by their user
                    // id.
                    if (user != null) {
                        onlineUsers.put(user.getUserId(), user);
                    }
                }
                room.setOnlines(onlineUsers);
            }
        }
        callback.onRoomDetail(result, room);
    }

    @Override
    protected void logJson(int priority, String tag, JSONObject jsonObject) {
        // Response JSON is printed under the IM-HttpResponse tag.
        ImLogger.printJson(priority, "IM-HttpResponse", tag, jsonObject);
    }
}
