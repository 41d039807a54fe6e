package net.fennora.talkie.im.client.socket.notify;

import net.fennora.talkie.im.client.socket.notify.base.NotifyCallback;
import net.fennora.talkie.im.client.socket.notify.base.NotifyHandler;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

public class StopSpeakHandler extends NotifyHandler {
    public StopSpeakHandler(NotifyCallback action) {
        super(action);
    }

    @Override
    public String getEventName() {
        return "stopSpeakNtf";
    }

    @Override
    public void handleData(JSONObject data) {
        long userId = JsonUtils.getLong(data, "userId");
        String roomId = JsonUtils.getString(data, "roomId");
        int type = JsonUtils.getInt(data, "type");
        // The callback takes type first, then userId and roomId, which is not the order the
        // fields are read in.
        action.onStopSpeak(type, userId, roomId);
    }
}
