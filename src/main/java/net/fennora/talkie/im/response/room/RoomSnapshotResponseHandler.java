/*
 * Parses the list of room snapshots offered for inviting a user and keeps only private rooms. They
 * are passed on together with the invited user's id.
 */
package net.fennora.talkie.im.response.room;

import java.util.ArrayList;
import java.util.List;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoomSnapshot;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomSnapshotResponseHandler extends BaseResponseHandler {

    /**
     * Holds the value given to setInvitedUserId, which is passed as invitedUserId in both
     * callbacks.
     */
    private long roomId;

    /** The user the rooms are listed for, passed on with them. */
    public void setInvitedUserId(long invitedUserId) {
        this.roomId = invitedUserId;
    }

    public RoomSnapshotResponseHandler(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        // A failure still reports the invited user id, with a null list.
        callback.onInviteRoomSnapshots(result, roomId, null);
    }

    @Override
    protected void onResultData(IResult result, JSONObject contextData) {
        List<IRoomSnapshot> context = null;
        if (contextData != null) {
            JSONArray roomsJsonArray = contextData.optJSONArray("rooms");
            if (roomsJsonArray != null) {
                // The list is null when "rooms" is missing, and empty when the array exists but
                // holds no private rooms.
                context = new ArrayList<>(roomsJsonArray.length());
                for (int i = 0; i < roomsJsonArray.length(); i++) {
                    JSONObject dataJsonObject = roomsJsonArray.optJSONObject(i);
                    IRoomSnapshot r = JsonUtils.parseRoomSnapshot(dataJsonObject);
                    // Snapshots that fail to parse or are not private are dropped. Of 5 rooms with
                    // 2 private, the callback gets 2.
                    if (r != null && r.isPrivateRoom()) {
                        context.add(r);
                    }
                }
            }
        }
        callback.onInviteRoomSnapshots(result, roomId, context);
    }

    @Override
    protected void logJson(int level, String tag, JSONObject jsonObject) {
        // Logs the reply with ImLogger.printJson at the base class's error level.
        ImLogger.printJson(level, "IM-HttpResponse", tag, jsonObject);
    }
}
