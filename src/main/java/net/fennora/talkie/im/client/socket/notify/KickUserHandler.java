package net.fennora.talkie.im.client.socket.notify;

import net.fennora.talkie.im.client.socket.notify.base.NotifyCallback;
import net.fennora.talkie.im.client.socket.notify.base.NotifyHandler;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Handles "kickUserNtf". The "userId" field is passed on as a long, and roomId stays a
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
        long userId = JsonUtils.getLong(data, "userId");
        String roomId = JsonUtils.getString(data, "roomId");
        action.onKicked(userId, roomId);
    }
}
