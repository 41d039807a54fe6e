package net.fennora.talkie.im.client.socket.notify;

import net.fennora.talkie.im.client.socket.notify.base.NotifyCallback;
import net.fennora.talkie.im.client.socket.notify.base.NotifyHandler;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Handles "kickUserNtf". The "userId" field is passed on as the operator, and roomId stays a
 * string.
 */
public class KickUserHandler extends NotifyHandler {
    public KickUserHandler(NotifyCallback action) {
        super(action);
    }

    @Override
    public String getEventName() {
        return "kickUserNtf";
    }

    @Override
    public void handleData(JSONObject data) {
        long operator = JsonUtils.getLong(data, "userId");
        String roomId = JsonUtils.getString(data, "roomId");
        action.onKicked(operator, roomId);
    }
}
