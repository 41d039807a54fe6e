/*
 * Reports that a member stopped speaking by parsing the event with parseUser and handing the
 * result to onSpeakStopped.
 */
package net.fennora.talkie.sdk.broadcast;

import net.fennora.talkie.sdk.bean.UserInfo;
import net.fennora.talkie.sdk.broadcast.base.BroadcastCallback;
import net.fennora.talkie.sdk.broadcast.base.BroadcastHandler;
import net.fennora.talkie.sdk.utils.JsonParser;

import org.json.JSONObject;

public class StopSpeakBcst extends BroadcastHandler {
    public StopSpeakBcst(BroadcastCallback callback) {
        super(callback);
    }

    @Override
    public String getEventName() {
        return "stopSpeakBcst";
    }

    @Override
    public void handle(JSONObject jsonObject) {
        // The top-level event object is parsed as the user, not a nested "user" field.
        UserInfo userInfo = JsonParser.parseUser(jsonObject, callback.getUserIdValue());
        callback.onSpeakStopped(userInfo);
    }
}
