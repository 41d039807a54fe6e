/*
 * Converts a memberOnlineBcst socket event into BroadcastCallback.onMemberOnline, passing the user
 * parsed by JsonUtils.parseBroadcastUser and the room's online and total member counts. Logging
 * uses the IM-SocketBroadcast tag and prints only when isLogEnabled allows it.
 */
package net.fennora.talkie.im.protocol.socket.broadcast;

import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastCallback;
import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastHandler;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

public class MemberOnlineBroadcast extends BroadcastHandler {

    public MemberOnlineBroadcast(BroadcastCallback action) {
        super(action);
    }

    @Override
    public String getEventName() {
        return "memberOnlineBcst";
    }

    @Override
    public void handleData(JSONObject dataObj) {
        // optJSONObject returns null when "user" is missing or not an object; that null goes
        // straight to parseBroadcastUser.
        JSONObject userJsonObject = dataObj.optJSONObject("user");
        IUser user = JsonUtils.parseBroadcastUser(userJsonObject);
        JSONObject roomInfo = dataObj.optJSONObject("roomInfo");
        // Counts stay 0 without roomInfo. With onlineMember 4 and totalMember 9 the callback
        // receives 4 and 9.
        int onlineMember = 0;
        int totalMember = 0;
        if (roomInfo != null) {
            onlineMember = roomInfo.optInt("onlineMember");
            totalMember = roomInfo.optInt("totalMember");
        }
        action.onMemberOnline(user, onlineMember, totalMember);
    }

    @Override
    protected void logEvent(int priority, String tag, JSONObject jsonObject) {
        if (isLogEnabled()) {
            ImLogger.printJson(priority, "IM-SocketBroadcast", tag, jsonObject);
        }
    }
}
