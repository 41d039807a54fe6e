/*
 * Handles the reply to joining a room. From the context it parses the wsConnParams object and the
 * room state, resolving the room against the current user's id from the callback. It reports both
 * through onJoinRoomResp together with the hand flag set before the call.
 */
package net.fennora.talkie.sdk.response.room;

import net.fennora.talkie.sdk.RoomState;
import net.fennora.talkie.sdk.ServerConfig;
import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.ResponseCallback;
import net.fennora.talkie.sdk.utils.JsonParser;

import org.json.JSONObject;

public class JoinRoomResponse extends BaseResponse {

    /**
     * Set before the call and passed through unchanged on success and failure alike.
     */
    private boolean hand;

    public void setHand(boolean hand) {
        this.hand = hand;
    }

    public JoinRoomResponse(ResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(IResult result) {
        callback.onJoinRoomResp(result, null, null, hand);
    }

    @Override
    public void onSuccessWithBody(IResult result, JSONObject context) {
        ServerConfig params = null;
        RoomState roomState = null;
        if (context != null) {
            // A missing wsConnParams or room key gives null here, and that null is handed straight
            // to JsonParser.
            JSONObject jsonParams = context.optJSONObject("wsConnParams");
            params = JsonParser.parseParams(jsonParams);
            JSONObject roomInfo = context.optJSONObject("room");
            final String currentUserId = callback.getUserIdValue();
            roomState = JsonParser.parseRoom(roomInfo, currentUserId);
        }
        callback.onJoinRoomResp(result, params, roomState, hand);
    }

    @Override
    protected boolean isLoggable() {
        return true;
    }
}
