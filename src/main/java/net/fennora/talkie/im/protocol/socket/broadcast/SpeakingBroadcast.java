/*
 * Turns a speakingBcst socket event into BroadcastCallback.onSpeakData, passing the speaker id,
 * raw audio bytes, a mode and a monitor value.
 */
package net.fennora.talkie.im.protocol.socket.broadcast;

import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastCallback;
import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastHandler;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

public class SpeakingBroadcast extends BroadcastHandler {

    public SpeakingBroadcast(BroadcastCallback action) {
        super(action);
    }

    @Override
    public String getEventName() {
        return "speakingBcst";
    }

    @Override
    protected int getLevel() {
        // Returns 2 in place of the base level, the same value LocationBroadcast returns.
        return 2;
    }

    @Override
    public void handleData(JSONObject dataObj) {
        long userId = JsonUtils.optLong(dataObj, "userId");
        // The audio bytes are produced by JsonUtils.optBytes from the "audio" field, the mode
        // comes from key "id", and the monitor value comes from "m".
        byte[] audioData = JsonUtils.optBytes(dataObj, "audio");
        int mode = JsonUtils.optInt(dataObj, "id");
        double monitor = JsonUtils.optDouble(dataObj, "m");
        action.onSpeakData(userId, audioData, mode, monitor);
    }

}
