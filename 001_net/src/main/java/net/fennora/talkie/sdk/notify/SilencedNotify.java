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
        // call() already drops null, so this only matters when handle() is called directly.
        if ( res == null )
            return;
        // Without a fallback, missing fields become empty strings and a missing hour becomes 0.
        String open_id = res.optString("userId");
        String operate_id = res.optString("byUserId");
        int silenced_time = res.optInt("hour");
        callback.onSelfMuted(open_id, operate_id, silenced_time);
    }

    @Override
    public String getEventName() {
        return "silencedNtf";
    }
}
