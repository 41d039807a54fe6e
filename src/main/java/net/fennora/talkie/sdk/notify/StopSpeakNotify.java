/*
 * Turns a "stopSpeakNtf" notification into an onForceStopSpeak call, passing the stop type, user
 * and room read from the payload, after the inherited call() has logged it.
 */
package net.fennora.talkie.sdk.notify;

import net.fennora.talkie.sdk.notify.base.NotifyCallback;
import net.fennora.talkie.sdk.notify.base.NotifyHandler;

import org.json.JSONObject;

public class StopSpeakNotify extends NotifyHandler {

    public StopSpeakNotify(NotifyCallback callback) {
        super(callback);
    }

    @Override
    public String getEventName() {
        return "stopSpeakNtf";
    }

    @Override
    public void handle(JSONObject res) {

        final String userId = res.optString("userId", null);
        final String roomId = res.optString("roomId", null);
        // A missing "type" yields -1, and missing string fields arrive as null.
        int type = res.optInt("type", -1);
        // Type goes first in the callback, in a different order from the reads above.
        callback.onForceStopSpeak(type, userId, roomId);
    }

}
