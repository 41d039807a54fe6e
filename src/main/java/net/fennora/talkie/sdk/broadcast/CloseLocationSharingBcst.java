/*
 * Turns a "closeLocationSharingBcst" event into a location-sharing-stopped notice by parsing a
 * user and passing it to the shared BroadcastCallback.
 */
package net.fennora.talkie.sdk.broadcast;

import net.fennora.talkie.sdk.bean.UserInfo;
import net.fennora.talkie.sdk.broadcast.base.BroadcastCallback;
import net.fennora.talkie.sdk.broadcast.base.BroadcastHandler;
import net.fennora.talkie.sdk.utils.JsonParser;

import org.json.JSONObject;

public class CloseLocationSharingBcst extends BroadcastHandler {
    public CloseLocationSharingBcst(BroadcastCallback callback) {
        super(callback);
    }

    @Override
    public String getEventName() {
        return "closeLocationSharingBcst";
    }

    @Override
    public void handle(JSONObject jsonObject) {
        // The whole event object, not a nested field, is read as the user, together with the
        // callback's user id value.
        UserInfo userInfo = JsonParser.parseUser(jsonObject, callback.getUserIdValue());
        callback.onLocationSharingStopped(userInfo);
    }
}
