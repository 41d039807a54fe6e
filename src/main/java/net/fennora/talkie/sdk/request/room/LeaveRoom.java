/*
 * Builds the request to leave one room, with the id in the path room/leave/<id> and no JSON body.
 * It echoes that id onto the RoomIdResponse, so the result names the room that was left.
 */
package net.fennora.talkie.sdk.request.room;

import net.fennora.talkie.sdk.request.ApiRequest;
import net.fennora.talkie.sdk.request.RequestContext;
import net.fennora.talkie.sdk.request.RequestException;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.room.RoomIdResponse;

import org.json.JSONObject;

public class LeaveRoom extends ApiRequest {

    private String roomId;

    public LeaveRoom(RequestContext action) {
        super(action);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected String getPath() throws RequestException {
        // The id is checked before it becomes part of the path.
        checkRoomId(roomId);
        return String.format("room/leave/%s", roomId);
    }

    @Override
    protected JSONObject getContext() throws RequestException {
        return null;
    }

    @Override
    protected void prepareResponse(BaseResponse response) {
        // The response must be a RoomIdResponse; another type throws ClassCastException.
        RoomIdResponse resp = (RoomIdResponse) response;
        resp.setRoomId(roomId);
    }

}
