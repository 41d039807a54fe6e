/*
 * Handles disconnectNtf by passing the payload's userId to onSelfLeft.
 */
package net.fennora.talkie.sdk.notify;

import net.fennora.talkie.sdk.notify.base.NotifyCallback;
import net.fennora.talkie.sdk.notify.base.NotifyHandler;

import org.json.JSONObject;

public class DisconnectNotify extends NotifyHandler {

    public DisconnectNotify(NotifyCallback callback) {
        super(callback);
    }

    @Override
    public String getEventName() {
        return "disconnectNtf";
    }

    @Override
    public void handle(JSONObject res) {
        // With the null fallback, a payload without userId reaches onSelfLeft as null rather than
        // as an empty string.
        final String userId = res.optString("userId", null);
        callback.onSelfLeft(userId);
    }

}
