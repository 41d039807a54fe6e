/*
 * Turns an "openLocationSharingBcst" event into a location-sharing-started notice for the user
 * parsed from the event.
 */
package net.fennora.talkie.sdk.broadcast;

import net.fennora.talkie.sdk.bean.UserInfo;
import net.fennora.talkie.sdk.broadcast.base.BroadcastCallback;
import net.fennora.talkie.sdk.broadcast.base.BroadcastHandler;
import net.fennora.talkie.sdk.utils.JsonParser;

import org.json.JSONObject;

public class OpenLocationSharingBcst extends BroadcastHandler {
    public OpenLocationSharingBcst(BroadcastCallback callback) {
        super(callback);
    }

    @Override
    public String getEventName() {
        return "openLocationSharingBcst";
    }

    @Override
    public void handle(JSONObject jsonObject) {
        // The whole event object is parsed as the user, with the callback's user id value passed
        // along.
        UserInfo userInfo = JsonParser.parseUser(jsonObject, callback.getUserIdValue());
        callback.onLocationSharingStarted(userInfo);
    }
}
