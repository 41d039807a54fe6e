/*
 * Answers to the "memberKickedBcst" event name, but its handle body is empty, so the event's JSON
 * is neither read nor passed to the callback.
 */
package net.fennora.talkie.sdk.broadcast;

import net.fennora.talkie.sdk.broadcast.base.BroadcastCallback;
import net.fennora.talkie.sdk.broadcast.base.BroadcastHandler;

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
