/*
 * Sends "location" updates with a required location string plus direction and speed under the keys
 * "l", "d" and "s". send does not wait for any response: when the shared socket is connected it
 * builds the payload, logs it and emits it; otherwise it calls socketHolder.onNotConnected.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;
import android.util.Log;

import io.socket.client.Socket;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationRequest extends SocketRequest {
    private String location;
    private double direction;
    private float speed;

    public LocationRequest(SocketHolder action) {
        super(action);
    }

    public void setLocation(String location) {
        this.location = location;
    }
    public void setDirection(double direction) { this.direction = direction; }
    public void setSpeed(float speed) { this.speed = speed; }

    @Override
    protected String getEventName() {
        return "location";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // Only location is checked; a direction or speed that was never set goes out as 0.
        if(TextUtils.isEmpty(location)) throw new RequestException("location is null");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("l", location);
            // org.json rejects NaN and infinite doubles with a JSONException. The trace is then
            // printed, and the returned object holds only the keys written before the failure; for
            // a NaN direction that is just "l".
            jsonObject.put("d", direction);
            jsonObject.put("s", speed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The method is synchronized on this instance, so two threads sending through the same request
     * build and emit one after the other.
     */
    public synchronized void send() {
        final Socket socket = socketHolder.getSocket();
        if (socket != null && socket.connected()) {
            try {
                final JSONObject jsonObject = buildParams();
                // log
                logJson(getLogLevel(), getEventName(), jsonObject);
                if (jsonObject == null) {
                    socket.emit(getEventName());
                } else {
                    socket.emit(getEventName(), jsonObject);
                }
            } catch (RequestException e) {
                e.printStackTrace();
                logMessage(getLogLevel(), getEventName(), e.getMessage());
            }
        } else {
            // not connect
            socketHolder.onNotConnected();
        }
    }

    /**
     * VERBOSE is the level that send uses for both logJson and logMessage.
     */
    @Override
    protected int getLogLevel() {
        return Log.VERBOSE;
    }
}
