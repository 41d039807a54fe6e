/*
 * Turns a "memberJoinedBcst" broadcast into onMemberJoined. The nested "user" object is parsed
 * into an IUser and the member counts are read from "roomInfo".
 */
package net.fennora.talkie.im.client.socket.broadcast.handler;

import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastCallback;
import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastHandler;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

public class MemberJoinedHandler extends BroadcastHandler {
    public MemberJoinedHandler(BroadcastCallback action) {
        super(action);
    }

    @Override
    public String getEventName() {
        return "memberJoinedBcst";
    }

    @Override
    public void handleData(JSONObject data) {
        //user所需信息
        JSONObject userJsonData = data.optJSONObject("user");
        IUser user = JsonUtils.parseUser(userJsonData, true, false);
        JSONObject roominfo = data.optJSONObject("roomInfo");
        // Counts stay 0 when roomInfo is absent. optInt also gives 0 for a missing or non-numeric
        // key, so {"roomInfo":{"onlineMember":3}} yields 3 online and 0 total.
        int onlineMember = 0, totalMember = 0;
        if (roominfo != null) {
            onlineMember = roominfo.optInt("onlineMember");
            totalMember = roominfo.optInt("totalMember");
        }
        action.onMemberJoined(user, onlineMember, totalMember);
    }

    @Override
    protected void logEvent(int level, String eventName, JSONObject data) {
        if (isLogEnabled())
            ImLogger.printJson(level, "IM-SocketBroadcast", eventName, data);
    }
}
