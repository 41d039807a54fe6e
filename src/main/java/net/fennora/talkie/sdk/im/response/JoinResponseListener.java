/*
 * Reports a room join response, passing the room's online and total member counts to the action;
 * when no server body was received, both counts are -1.
 */
package net.fennora.talkie.sdk.im.response;

import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.im.response.listener.ResponseAction;
import net.fennora.talkie.sdk.im.response.listener.ResponseListener;

import org.json.JSONObject;

public class JoinResponseListener extends ResponseListener {
    public JoinResponseListener(ResponseAction action) {
        super(action);
    }

    @Override
    public String getEventName() {
        return "joinResp";
    }

    @Override
    public void handleResult(IResult result) {
        action.onSocketJoinResp(result, -1, -1);
    }

    @Override
    protected void handleBody(IResult result, JSONObject body) {
        int onlineMember = 0, totalMember = 0;
        if (body != null) {
            // A missing roomInfo or missing keys leave the counts at 0, unlike the -1 from
            // handleResult.
            JSONObject roomInfo = body.optJSONObject("roomInfo");
            if (roomInfo != null) {
                onlineMember = roomInfo.optInt("onlineMember");
                totalMember = roomInfo.optInt("totalMember");
            }
        }
        action.onSocketJoinResp(result, onlineMember, totalMember);
    }

    /**
     * Logs the whole body as an event rather than as a single line.
     */
    @Override
    protected boolean isLogVerbose() {
        return true;
    }


}
