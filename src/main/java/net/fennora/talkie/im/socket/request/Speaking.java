/*
 * Streams one chunk of audio as a "speaking" event. Callers set the audio, id and time fields,
 * then call send. send builds the payload, logs it at VERBOSE level and emits it directly on the
 * socket. It uses no response listener and no main-thread posting.
 */
package net.fennora.talkie.im.socket.request;

import android.util.Log;

import io.socket.client.Socket;

import java.text.SimpleDateFormat;
import java.util.Locale;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Speaking extends SocketRequest {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss:SSS", Locale.getDefault());

    private byte[] audio;

    private int id;

    private float multiplier;

    private long volume;

    private long time;

    public void setAudio(byte[] audio) {
        this.audio = audio;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMultiplier(float multiplier) {
        this.multiplier = multiplier;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Speaking(SocketHolder action) {
        super(action);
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
    protected JSONObject buildParams() throws RequestException {
        // A null audio chunk aborts the send through a RequestException, which send only logs.
        if (audio == null) {
            throw new RequestException("audio is null");
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("audio", audio);
            jsonObject.put("id", id);
            // The time is reduced modulo 1,000,000, so only its last six digits are sent; for
            // example, 1234567890 becomes 567890.
            jsonObject.put("t",  time%(1000000));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public synchronized void send() {
        Socket socket = socketHolder.getSocket();
        if (socket != null && socket.connected()) {
            try {
                JSONObject jsonObject = buildParams();
                logJson(getLogLevel(), getEventName(), jsonObject);
                // A null payload is emitted as an event with no arguments.
                if (jsonObject == null) {
                    socket.emit(getEventName(), new Object[]{});
                } else {
                    socket.emit(getEventName(), jsonObject);
                }
            } catch (RequestException e) {
                e.printStackTrace();
                logMessage(getLogLevel(), getEventName(), e.getMessage());
            }
        } else {
            // No result reaches the caller; only the holder is told the socket is down.
            socketHolder.onNotConnected();
        }
    }
}
