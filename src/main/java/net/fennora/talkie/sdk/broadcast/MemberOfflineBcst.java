/*
 * Reports a member going offline. The nested "user" is parsed with parseSelf, the optional
 * "roomInfo" supplies the member counts, and onMemberOffline receives all three.
 */
package net.fennora.talkie.sdk.broadcast;

import net.fennora.talkie.sdk.bean.UserInfo;
import net.fennora.talkie.sdk.broadcast.base.BroadcastCallback;
import net.fennora.talkie.sdk.broadcast.base.BroadcastHandler;
import net.fennora.talkie.sdk.utils.JsonParser;

import org.json.JSONObject;

public class MemberOfflineBcst extends BroadcastHandler {
    public MemberOfflineBcst(BroadcastCallback callback) {
        super(callback);
    }

    @Override
    public String getEventName() {
        return "memberOfflineBcst";
    }

    @Override
    public void handle(JSONObject jsonObject) {
        // A null event throws here before any callback runs.
        UserInfo userInfo = JsonParser.parseSelf(jsonObject.optJSONObject("user"), callback.getUserIdValue());
        JSONObject roomInfo = jsonObject.optJSONObject("roomInfo");
        // totalCount is assigned before onlineCount, but the call still passes online first and
        // total second; both default to 0.
        int totalCount = 0;
        int onlineCount = 0;
        if (roomInfo != null) {
            totalCount = roomInfo.optInt("totalMember");
            onlineCount = roomInfo.optInt("onlineMember");
        }
        callback.onMemberOffline(userInfo, onlineCount, totalCount);
    }
}
