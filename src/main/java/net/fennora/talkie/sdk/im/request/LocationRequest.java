/*
 * Location report sent under the location event, packing the location string, direction and speed
 * into the short keys l, d and s. The location must be set before sending, while direction and
 * speed stay at zero if never set.
 */
package net.fennora.talkie.sdk.im.request;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationRequest extends SocketRequest {
    private String location;
    private double direction;
    private float speed;

    public LocationRequest(SocketSource action) {
        super(action);
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    protected String getEventName() {
        return "location";
    }

    @Override
    protected JSONObject buildBody() throws RequestBuildException {
        // TextUtils.isEmpty treats both null and "" as missing, so either one aborts the build
        // with RequestBuildException instead of sending a body without a position.
        if (TextUtils.isEmpty(location))
            throw new RequestBuildException("location is null");
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("l", location);
            json.put("d", direction);
            json.put("s", speed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected int getLogLevel() {
        return Log.VERBOSE;
    }
}
