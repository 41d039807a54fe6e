/*
 * Delivers a chunk of received voice: handle pulls the speaker id, raw audio bytes and sample
 * frequency from the event and passes them to onVoiceReceived.
 */
package net.fennora.talkie.sdk.broadcast;

import android.util.Log;

import net.fennora.talkie.sdk.broadcast.base.BroadcastCallback;
import net.fennora.talkie.sdk.broadcast.base.BroadcastHandler;

import org.json.JSONObject;

public class SpeakingBcst extends BroadcastHandler {
    public SpeakingBcst(BroadcastCallback callback) {
        super(callback);
    }

    @Override
    public String getEventName() {
        return "speakingBcst";
    }

    @Override
    public void handle(JSONObject jsonObject) {
        // The explicit null default means a missing "userId" reaches the callback as null rather
        // than a string.
        String openId = jsonObject.optString("userId", null);
        byte[] data = null;
        Object obj = jsonObject.opt("audio");
        if (obj != null) {
            // The cast assumes "audio" holds a byte[]; a value of any other type throws
            // ClassCastException, and a missing value leaves data null.
            data = (byte[]) obj;
        }
        // Without an "f" key, the sample frequency falls back to 8000.
        int sampleFreq = jsonObject.optInt("f", 8000);
        callback.onVoiceReceived(openId, data, sampleFreq);
    }

    @Override
    protected int getLogType() {
        return Log.VERBOSE;
    }

    @Override
    protected boolean isLogObject() {
        return false;
    }
}
