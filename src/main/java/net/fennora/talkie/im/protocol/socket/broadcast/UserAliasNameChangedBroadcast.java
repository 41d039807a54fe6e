/*
 * Turns a userAliasNameChangedBcst socket event into BroadcastCallback.onUserAliasNameChanged,
 * passing the user id and the new alias read from the top level of the payload.
 */
package net.fennora.talkie.im.protocol.socket.broadcast;

import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastCallback;
import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastHandler;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

public class UserAliasNameChangedBroadcast extends BroadcastHandler {

    public UserAliasNameChangedBroadcast(BroadcastCallback action) {
        super(action);
    }

    @Override
    public String getEventName() {
        return "userAliasNameChangedBcst";
    }

    @Override
    public void handleData(JSONObject dataObj) {
        long userId = JsonUtils.optLong(dataObj, "userId");
        // The alias is stored under the key "name", not "aliasName".
        String aliasName = JsonUtils.optString(dataObj, "name");
        action.onUserAliasNameChanged(userId, aliasName);
    }

}
