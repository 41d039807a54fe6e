/*
 * Handles silencedNtf by passing the muted user, the user who muted them and the hour count to
 * onSelfMuted.
 */
package net.fennora.talkie.sdk.notify;

import net.fennora.talkie.sdk.notify.base.NotifyCallback;
import net.fennora.talkie.sdk.notify.base.NotifyHandler;

import org.json.JSONObject;

public class SilencedNotify extends NotifyHandler {
    public SilencedNotify(NotifyCallback callback) {
        super(callback);
    }

    @Override
    protected void handle(JSONObject res) {
        if ( res == null )
            return;
        // These calls have no fallbacks, so optString yields "" and optInt yields 0 for absent
        // keys, and an empty payload calls onSelfMuted("", "", 0).
        String userId = res.optString("userId");
        String byUserId = res.optString("byUserId");
        int hour = res.optInt("hour");
        callback.onSelfMuted(userId, byUserId, hour);
    }

    @Override
    public String getEventName() {
        return "silencedNtf";
    }
}
