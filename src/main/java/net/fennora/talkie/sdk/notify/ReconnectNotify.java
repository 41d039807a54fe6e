package net.fennora.talkie.sdk.notify;

import net.fennora.talkie.sdk.notify.base.NotifyCallback;
import net.fennora.talkie.sdk.notify.base.NotifyHandler;

import org.json.JSONObject;

public class ReconnectNotify extends NotifyHandler {

    public ReconnectNotify(NotifyCallback callback) {
        super(callback);
    }

    @Override
    public String getEventName() {
        return "reconnectNtf";
    }

    @Override
    public void handle(JSONObject res) {
        // Nothing in the payload is read. Its arrival alone triggers onSelfJoined.
        callback.onSelfJoined();
    }
}
