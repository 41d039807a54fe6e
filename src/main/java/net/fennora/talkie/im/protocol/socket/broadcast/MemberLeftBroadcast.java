/*
 * Converts a memberLeftBcst socket event into BroadcastCallback.onMemberLeft. It passes the
 * departing user's id from the nested user object and the room's counts from roomInfo.
 */
package net.fennora.talkie.im.protocol.socket.broadcast;

import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastCallback;
import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastHandler;

import org.json.JSONObject;

public class MemberLeftBroadcast extends BroadcastHandler {

    public MemberLeftBroadcast(BroadcastCallback action) {
        super(action);
    }

    @Override
    public String getEventName() {
        return "memberLeftBcst";
    }

    @Override
    public void handleData(JSONObject dataObj) {
        JSONObject userObj = dataObj.optJSONObject("user");
        // Stays 0 when "user" is absent or carries no userId, so 0 marks an unreadable id.
        long userId = 0L;
        if (userObj != null) {
            userId = userObj.optLong("userId", 0L);
        }
        JSONObject roomInfoObj = dataObj.optJSONObject("roomInfo");
        // Counts default to 0 without roomInfo; {"onlineMember":2,"totalMember":5} gives 2 and 5.
        int onlineMember = 0;
        int totalMember = 0;
        if (roomInfoObj != null) {
            onlineMember = roomInfoObj.optInt("onlineMember");
            totalMember = roomInfoObj.optInt("totalMember");
        }
        action.onMemberLeft(userId, onlineMember, totalMember);
    }
}
