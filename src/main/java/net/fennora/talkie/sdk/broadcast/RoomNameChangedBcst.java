/*
 * Announces a room rename. handle reads the room id and new name from the event, parses the
 * renaming user from the same object, and passes all three to onRoomRenamed.
 */
package net.fennora.talkie.sdk.broadcast;

import net.fennora.talkie.sdk.bean.UserInfo;
import net.fennora.talkie.sdk.broadcast.base.BroadcastCallback;
import net.fennora.talkie.sdk.broadcast.base.BroadcastHandler;
import net.fennora.talkie.sdk.utils.JsonParser;

import org.json.JSONObject;

public class RoomNameChangedBcst extends BroadcastHandler {
    public RoomNameChangedBcst(BroadcastCallback callback) {
        super(callback);
    }

    @Override
    public String getEventName() {
        return "roomNameChangedBcst";
    }

    @Override
    public void handle(JSONObject jsonObject) {
        // optString never returns null for a missing key; it returns its default string instead.
        String roomId = jsonObject.optString("roomId");
        String roomName = jsonObject.optString("name");
        // User fields sit at the top level of the event, alongside "roomId" and "name".
        UserInfo userInfo = JsonParser.parseUser(jsonObject, callback.getUserIdValue());
        callback.onRoomRenamed(userInfo, roomId, roomName);
    }
}
