/*
 * Forwards a member's live position. handle reads the keys "u", "l", "s" and "d" as id, geohash,
 * speed and direction and passes them to onMemberLocation; a null event produces no callback.
 */
package net.fennora.talkie.sdk.broadcast;

import android.util.Log;

import net.fennora.talkie.sdk.broadcast.base.BroadcastCallback;
import net.fennora.talkie.sdk.broadcast.base.BroadcastHandler;

import org.json.JSONObject;

public class LocationBcst extends BroadcastHandler {
    public LocationBcst(BroadcastCallback callback) {
        super(callback);
    }

    @Override
    public String getEventName() {
        return "locationBcst";
    }

    @Override
    public void handle(JSONObject jsonObject) {
        if (jsonObject != null) {
            final String openId = jsonObject.optString("u");
            final String geoHash = jsonObject.optString("l");
            final double speed = jsonObject.optDouble("s");
            final double direction = jsonObject.optDouble("d");
            // The int casts truncate toward zero, so a speed of 12.9 arrives as 12; a missing "s"
            // or "d" makes optDouble return NaN, which casts to 0.
            callback.onMemberLocation(openId, geoHash, (int) speed, (int) direction);
        }
    }

    @Override
    protected int getLogType() {
        return Log.VERBOSE;
    }
}
