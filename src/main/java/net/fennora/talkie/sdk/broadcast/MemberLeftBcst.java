/*
 * Reports a member leaving. handle parses the nested "user" object with parseSelf, reads the
 * room's online and total member counts when present, and then calls onMemberLeave once.
 */
package net.fennora.talkie.sdk.broadcast;

import net.fennora.talkie.sdk.bean.UserInfo;
import net.fennora.talkie.sdk.broadcast.base.BroadcastCallback;
import net.fennora.talkie.sdk.broadcast.base.BroadcastHandler;
import net.fennora.talkie.sdk.utils.JsonParser;

import org.json.JSONObject;

public class MemberLeftBcst extends BroadcastHandler {
    public MemberLeftBcst(BroadcastCallback callback) {
        super(callback);
    }

    @Override
    public String getEventName() {
        return "memberLeftBcst";
    }

    @Override
    public void handle(JSONObject jsonObject) {
        // jsonObject must be non-null, because optJSONObject is called on it directly.
        UserInfo userInfo = JsonParser.parseSelf(jsonObject.optJSONObject("user"), callback.getUserIdValue());
        JSONObject roomInfo = jsonObject.optJSONObject("roomInfo");
        // Both counts stay 0 when "roomInfo" is absent, and optInt also yields 0 for a key missing
        // inside it.
        int onlineCount = 0;
        int totalCount = 0;
        if (roomInfo != null) {
            onlineCount = roomInfo.optInt("onlineMember");
            totalCount = roomInfo.optInt("totalMember");
        }
        callback.onMemberLeave(userInfo, onlineCount, totalCount);
    }
}
