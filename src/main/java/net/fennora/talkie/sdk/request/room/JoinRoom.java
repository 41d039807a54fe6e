/*
 * Builds the request to join one room. The room id goes into the path room/join/<id> and no JSON
 * body is built. The hand flag set by the caller is copied onto the JoinRoomResponse once that
 * response exists, and setRoomId must be called before the path is read.
 */
package net.fennora.talkie.sdk.request.room;

import net.fennora.talkie.sdk.request.ApiRequest;
import net.fennora.talkie.sdk.request.RequestContext;
import net.fennora.talkie.sdk.request.RequestException;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.room.JoinRoomResponse;

import org.json.JSONObject;

public class JoinRoom extends ApiRequest {

    private String roomId;

    private boolean hand;

    public JoinRoom(RequestContext action) {
        super(action);
    }

    public void setHand(boolean hand) {
        this.hand = hand;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected String getPath() throws RequestException {
        // The id is checked before it is formatted into the URL.
        checkRoomId(roomId);
        return String.format("room/join/%s", roomId);
    }

    @Override
    protected JSONObject getContext() throws RequestException {
        return null;
    }

    @Override
    protected void prepareResponse(BaseResponse response) {
        // The response must be a JoinRoomResponse; any other BaseResponse type throws
        // ClassCastException.
        JoinRoomResponse resp = (JoinRoomResponse) response;
        // hand is never sent to the server and only reaches the response; it stays false unless
        // setHand was called.
        resp.setHand(hand);
    }

}
