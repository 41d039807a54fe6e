/*
 * Turns a locationBcst socket event into a call to BroadcastCallback.onUserLocation, passing the
 * sender id, location string, direction and speed.
 */
package net.fennora.talkie.im.protocol.socket.broadcast;

import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastCallback;
import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastHandler;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

public class LocationBroadcast extends BroadcastHandler {

    public LocationBroadcast(BroadcastCallback action) {
        super(action);
    }

    @Override
    public String getEventName() {
        return "locationBcst";
    }

    @Override
    protected int getLevel() {
        // Returns 2 in place of the base level, the same value SpeakingBroadcast returns.
        return 2;
    }

    @Override
    public void handleData(JSONObject dataObj) {
        // Payload keys are single letters: u is the user id, l the location, d the direction and s
        // the speed.
        long userId = JsonUtils.optLong(dataObj, "u");
        String location = JsonUtils.optString(dataObj, "l");
        double direction = JsonUtils.optDouble(dataObj, "d");
        double speed = JsonUtils.optDouble(dataObj, "s");
        action.onUserLocation(userId, location, direction, speed);
    }

    @Override
    protected boolean isLogEnabled() {
        // Logging is switched on for every location event this handler receives.
        return true;
    }

}
