/*
 * Turns a stopSpeakBcst socket event into a speak-stopped notification, mirroring
 * StartSpeakBroadcast: handleData reads the user id and passes it to the broadcast callback.
 */
package net.fennora.talkie.im.protocol.socket.broadcast;

import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastCallback;
import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastHandler;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

public class StopSpeakBroadcast extends BroadcastHandler {

    public StopSpeakBroadcast(BroadcastCallback action) {
        super(action);
    }

    @Override
    public String getEventName() {
        return "stopSpeakBcst";
    }

    @Override
    public void handleData(JSONObject dataObj) {
        // The event carries only a top-level userId, and that is the sole value forwarded.
        long userId = JsonUtils.optLong(dataObj, "userId");
        // No check is made on the id, so a missing key forwards JsonUtils.optLong's default.
        action.onSpeakStopped(userId);
    }
}
