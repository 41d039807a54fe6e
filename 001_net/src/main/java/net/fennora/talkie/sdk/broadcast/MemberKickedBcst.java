package net.fennora.talkie.sdk.broadcast;

import net.fennora.talkie.sdk.broadcast2.BroadcastCallback;
import net.fennora.talkie.sdk.broadcast2.BroadcastHandler;

import org.json.JSONObject;

public class MemberKickedBcst extends BroadcastHandler {
    public MemberKickedBcst(BroadcastCallback callback) {
        super(callback);
    }

    @Override
    public void handle(JSONObject jsonObject) {
    }

    @Override
    public String getEventName() {
        return "memberKickedBcst";
    }
}
