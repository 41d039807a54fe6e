/*
 * Turns a roomDestinationChangedBcst socket event into BroadcastCallback.onRoomDestinationChanged.
 * It reads the room id, location string, place name, district and the id of the user who made the
 * change, all from the top level of the payload.
 */
package net.fennora.talkie.im.protocol.socket.broadcast;

import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastCallback;
import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastHandler;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 房间目的地变更事件广播
 */

public class RoomDestinationChangedBroadcast extends BroadcastHandler {
    public RoomDestinationChangedBroadcast(BroadcastCallback action) {
        super(action);
    }

    @Override
    public String getEventName() {
        return "roomDestinationChangedBcst";
    }

    @Override
    public void handleData(JSONObject dataObj) {
        String roomId = JsonUtils.optString(dataObj, "roomId");
        // The location is kept as a string and forwarded unparsed, in the same way
        // LocationBroadcast treats its location field.
        String location = JsonUtils.optString(dataObj, "location");
        String name = JsonUtils.optString(dataObj, "name");
        String district = JsonUtils.optString(dataObj, "district");
        long userId = JsonUtils.optLong(dataObj, "userId");
        action.onRoomDestinationChanged(roomId, location, name, district, userId);
    }
}
