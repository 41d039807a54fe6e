/*
 * Converts a memberOfflineBcst socket event into BroadcastCallback.onMemberOffline, passing the
 * user id and the room's online and total counts, each read from nested objects. Its logging
 * override prints to the IM-SocketBroadcast tag on every event.
 */
package net.fennora.talkie.im.protocol.socket.broadcast;

import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastCallback;
import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastHandler;
import net.fennora.talkie.im.utils.ImLogger;

import org.json.JSONObject;

public class MemberOfflineBroadcast extends BroadcastHandler {

    public MemberOfflineBroadcast(BroadcastCallback action) {
        super(action);
    }

    @Override
    public String getEventName() {
        return "memberOfflineBcst";
    }

    @Override
    public void handleData(JSONObject dataObj) {
        JSONObject offlineUserObj = dataObj.optJSONObject("user");
        // 0 is what the callback receives when "user" is missing or has no userId.
        long offlineUserId = 0L;
        if (offlineUserObj != null) {
            offlineUserId = offlineUserObj.optLong("userId", 0L);
        }
        JSONObject roomInfoObj = dataObj.optJSONObject("roomInfo");
        // Counts stay 0 when roomInfo is absent, and a key missing inside it also gives 0 through
        // optInt.
        int onlineMember = 0;
        int totalMember = 0;
        if (roomInfoObj != null) {
            onlineMember = roomInfoObj.optInt("onlineMember");
            totalMember = roomInfoObj.optInt("totalMember");
        }
        action.onMemberOffline(offlineUserId, onlineMember, totalMember);
    }

    @Override
    protected void logEvent(int priority, String tag, JSONObject jsonObject) {
        // Prints every event without consulting isLogEnabled, unlike the joined and online
        // handlers.
        ImLogger.printJson(priority, "IM-SocketBroadcast", tag, jsonObject);
    }
}
