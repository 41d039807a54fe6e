/*
 * Handles the openLocationSharingBcst socket event by reading the user id from the top level of
 * the payload and passing it to BroadcastCallback.onLocationSharingOpened.
 */
package net.fennora.talkie.im.protocol.socket.broadcast;

import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastCallback;
import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastHandler;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 开启成员位置共享事件广播
 */
public class OpenLocationSharingBroadcast extends BroadcastHandler {

    public OpenLocationSharingBroadcast(BroadcastCallback action) {
        super(action);
    }

    @Override
    public String getEventName() {
        return "openLocationSharingBcst";
    }

    @Override
    public void handleData(JSONObject dataObj) {
        // The id comes straight from the payload, with no nested user object as in the member
        // broadcasts.
        long userId = JsonUtils.optLong(dataObj, "userId");
        action.onLocationSharingOpened(userId);
    }
}
