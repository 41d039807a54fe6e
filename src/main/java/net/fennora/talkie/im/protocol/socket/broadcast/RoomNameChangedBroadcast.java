/*
 * Turns a roomNameChangedBcst socket event into BroadcastCallback.onRoomRenamed, passing the room
 * id, the new name and the id of the user who changed it.
 */
package net.fennora.talkie.im.protocol.socket.broadcast;

import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastCallback;
import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastHandler;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

public class RoomNameChangedBroadcast extends BroadcastHandler {
    public RoomNameChangedBroadcast(BroadcastCallback action) {
        super(action);
    }

    @Override
    public String getEventName() {
        return "roomNameChangedBcst";
    }

    @Override
    public void handleData(JSONObject dataObj) {
        String roomId = JsonUtils.optString(dataObj, "roomId");
        // The payload key is "name", not "roomName"; reading the wrong key would hand the callback
        // whatever optString yields for a missing key.
        String roomName = JsonUtils.optString(dataObj, "name");
        long userId = JsonUtils.optLong(dataObj, "userId");
        action.onRoomRenamed(roomId, roomName, userId);
    }
}
