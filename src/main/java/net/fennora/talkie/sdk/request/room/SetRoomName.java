/*
 * Renames a room. The id is checked and placed in the path room/setName/<id>, and the new name is
 * checked and sent as the roomName body field. Both values are then copied onto a
 * CreateRoomResponse, so both setters need calling before getPath and getContext run their checks.
 */
package net.fennora.talkie.sdk.request.room;

import net.fennora.talkie.sdk.request.ApiRequest;
import net.fennora.talkie.sdk.request.RequestContext;
import net.fennora.talkie.sdk.request.RequestException;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.room.CreateRoomResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SetRoomName extends ApiRequest {

    private String roomId;

    private String roomName;

    public SetRoomName(RequestContext action) {
        super(action);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    @Override
    protected String getPath() throws RequestException {
        checkRoomId(roomId);
        return String.format("room/setName/%s", roomId);
    }

    @Override
    protected JSONObject getContext() throws RequestException {
        // The name is checked before the JSON is built; this body key is roomName, while
        // CreateRoom sends name.
        checkParam("roomName", this.roomName);
        try {
            return new JSONObject().put("roomName", this.roomName);
        } catch (JSONException e) {
            // A JSONException is printed and null is returned.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void prepareResponse(BaseResponse response) {
        // Reuses CreateRoomResponse; a different response type throws ClassCastException here.
        CreateRoomResponse resp = (CreateRoomResponse) response;
        resp.setRoomId(roomId);
        resp.setName(roomName);
    }

}
