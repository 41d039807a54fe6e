/*
 * Converts a memberKickedBcst socket event into BroadcastCallback.onMemberKicked. It passes the
 * removed user's id and the room's online and total member counts, reading each from its own
 * nested object.
 */
package net.fennora.talkie.im.protocol.socket.broadcast;

import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastCallback;
import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastHandler;

import org.json.JSONObject;

public class MemberKickedBroadcast extends BroadcastHandler {

    public MemberKickedBroadcast(BroadcastCallback action) {
        super(action);
    }

    @Override
    public String getEventName() {
        return "memberKickedBcst";
    }

    @Override
    public void handleData(JSONObject dataObj) {
        JSONObject kickedUserObj = dataObj.optJSONObject("user");
        // 0 stands for an id that could not be read, either because "user" is missing or because
        // it has no userId.
        long kickedUserId = 0L;
        if (kickedUserObj != null) {
            kickedUserId = kickedUserObj.optLong("userId", 0L);
        }
        JSONObject roomInfoObj = dataObj.optJSONObject("roomInfo");
        // Both counts fall back to 0 when roomInfo is absent or lacks the key.
        int onlineMember = 0;
        int totalMember = 0;
        if (roomInfoObj != null) {
            onlineMember = roomInfoObj.optInt("onlineMember");
            totalMember = roomInfoObj.optInt("totalMember");
        }
        action.onMemberKicked(kickedUserId, onlineMember, totalMember);
    }
}
