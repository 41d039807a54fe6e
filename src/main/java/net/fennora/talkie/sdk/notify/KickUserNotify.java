/*
 * Handles the server's "kickUserNtf" notification by reading the kicked user and room from the
 * payload and reporting both through onSelfKicked on the shared callback.
 */
package net.fennora.talkie.sdk.notify;

import net.fennora.talkie.sdk.notify.base.NotifyCallback;
import net.fennora.talkie.sdk.notify.base.NotifyHandler;

import org.json.JSONObject;

public class KickUserNotify extends NotifyHandler {

    public KickUserNotify(NotifyCallback callback) {
        super(callback);
    }

    @Override
    public String getEventName() {
        // The inherited call() uses this name as the label when it logs the payload.
        return "kickUserNtf";
    }

    @Override
    public void handle(JSONObject res) {
        // Missing fields are passed on as null rather than as empty strings.
        final String userId = res.optString("userId", null);
        final String roomId = res.optString("roomId", null);
        callback.onSelfKicked(userId, roomId);
    }
}
