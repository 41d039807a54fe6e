/*
 * Handles the "disconnectNtf" notification by reading "userId" and reporting it to
 * onUserDisconnected.
 */
package net.fennora.talkie.im.client.socket.notify;

import net.fennora.talkie.im.client.socket.notify.base.NotifyCallback;
import net.fennora.talkie.im.client.socket.notify.base.NotifyHandler;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

public class DisconnectHandler extends NotifyHandler {
    public DisconnectHandler(NotifyCallback action) {
        super(action);
    }

    @Override
    public String getEventName() {
        return "disconnectNtf";
    }

    @Override
    public void handleData(JSONObject data) {
        // The value JsonUtils.getLong yields is passed on unchanged; no check on the id is made
        // here.
        long userId = JsonUtils.getLong(data, "userId");
        action.onUserDisconnected(userId);
    }
}
