/*
 * Carries one chunk of recorded audio to the server under the speaking event, logged at VERBOSE
 * level.
 */
package net.fennora.talkie.sdk.im.request;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeakingRequest extends SocketRequest {
    private byte[] audio;

    public SpeakingRequest(SocketSource action) {
        super(action);
    }

    public void setAudio(byte[] audio) {
        this.audio = audio;
    }

    @Override
    protected String getEventName() {
        return "speaking";
    }

    @Override
    protected int getLogLevel() {
        return Log.VERBOSE;
    }

    @Override
    protected JSONObject buildBody() throws RequestBuildException {
        // setAudio must be called before the body is built; an empty but non-null array still
        // passes this check.
        if (audio == null)
            throw new RequestBuildException("audio is null");
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("audio", audio);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
