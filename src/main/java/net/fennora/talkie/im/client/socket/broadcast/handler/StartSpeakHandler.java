/*
 * Handles "startSpeakBcst" by passing the speaker's parsed user record and id to updateUser rather
 * than to the deprecated onSpeakStarted.
 */
package net.fennora.talkie.im.client.socket.broadcast.handler;

import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastCallback;
import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastHandler;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

public class StartSpeakHandler extends BroadcastHandler {

    public StartSpeakHandler(BroadcastCallback action) {
        super(action);
    }

    @Override
    public String getEventName() {
        return "startSpeakBcst";
    }

    @Override
    public void handleData(JSONObject data) {
        // speaker stays null and userId stays 0 when the data or its "user" object is missing. The
        // callback is still invoked in that case.
        IUser speaker = null;
        long userId = 0;
        if (data != null) {
            JSONObject jsonObject = data.optJSONObject("user");
            if (jsonObject != null) {
                speaker = JsonUtils.parseUser(jsonObject, true, false);
            }
            userId = data.optLong("userId");
        }
        action.updateUser(speaker, userId);
    }

    @Override
    protected void logEvent(int level, String eventName, JSONObject data) {
        ImLogger.printJson(level, "IM-SocketBroadcast", eventName, data);
    }
}
