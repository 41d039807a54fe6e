/*
 * Handles the closeLocationSharingBcst socket event by reading the user id from the payload and
 * passing it to BroadcastCallback.onLocationSharingClosed.
 */
package net.fennora.talkie.im.protocol.socket.broadcast;

import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastCallback;
import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastHandler;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 关闭成员位置共享事件广播
 */
public class CloseLocationSharingBroadcast extends BroadcastHandler {
    public CloseLocationSharingBroadcast(BroadcastCallback action) {
        super(action);
    }


    @Override
    public String getEventName() {
        return "closeLocationSharingBcst";
    }

    @Override
    public void handleData(JSONObject dataObj) {
        // The id sits at the top level of the payload, not inside a nested user object as in the
        // member broadcasts.
        long userId = JsonUtils.optLong(dataObj, "userId");
        action.onLocationSharingClosed(userId);
    }

}
