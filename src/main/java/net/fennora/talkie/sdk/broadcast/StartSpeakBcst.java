/*
 * Reports that a member started speaking by parsing the nested "user" object with parseSelf and
 * passing it to onSpeakerInfo.
 */
package net.fennora.talkie.sdk.broadcast;

import net.fennora.talkie.sdk.bean.UserInfo;
import net.fennora.talkie.sdk.broadcast.base.BroadcastCallback;
import net.fennora.talkie.sdk.broadcast.base.BroadcastHandler;
import net.fennora.talkie.sdk.utils.JsonParser;

import org.json.JSONObject;

public class StartSpeakBcst extends BroadcastHandler {
    public StartSpeakBcst(BroadcastCallback callback) {
        super(callback);
    }

    @Override
    public String getEventName() {
        return "startSpeakBcst";
    }

    @Override
    public void handle(JSONObject jsonObject) {
        // Here the user lives under a "user" key, unlike the stop event, which reads the whole
        // object; a null event throws here.
        UserInfo userInfo = JsonParser.parseSelf(jsonObject.optJSONObject("user"), callback.getUserIdValue());
        callback.onSpeakerInfo(userInfo);
    }
}
