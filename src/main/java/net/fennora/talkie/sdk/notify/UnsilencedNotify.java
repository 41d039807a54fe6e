/*
 * Handles unsilencedNtf by passing the unmuted user and the user who lifted the mute to
 * onSelfUnmuted.
 */
package net.fennora.talkie.sdk.notify;

import net.fennora.talkie.sdk.notify.base.NotifyCallback;
import net.fennora.talkie.sdk.notify.base.NotifyHandler;

import org.json.JSONObject;

public class UnsilencedNotify extends NotifyHandler {
    public UnsilencedNotify(NotifyCallback callback) {
        super(callback);
    }

    @Override
    protected void handle(JSONObject res) {
        if ( res == null )
            return;
        // Absent keys arrive as empty strings, not null, which differs from the null fallback in
        // DisconnectNotify.
        String userId = res.optString("userId");
        String byUserId = res.optString("byUserId");
        callback.onSelfUnmuted(userId, byUserId);
    }

    @Override
    public String getEventName() {
        return "unsilencedNtf";
    }
}
