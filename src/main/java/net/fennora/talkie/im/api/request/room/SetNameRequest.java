/*
 * Builds the rename request for one room. The id is part of the path, the new name is the only
 * body field, and both are handed to the name response handler afterwards.
 */
package net.fennora.talkie.im.api.request.room;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.api.request.BaseRequest.RequestException;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.room.RoomNameResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNameRequest extends BaseRequest {
    private String roomId;

    private String name;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected String getPath() throws RequestException {
        requireRoomId(roomId);
        return String.format("room/setName/%s", roomId);
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        // The name is checked under the same key it is sent as, "roomName".
        requireParam("roomName", name);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("roomName", name);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null is returned only if building the JSON fails.
        return null;
    }

    @Override
    protected void prepareResponse(BaseResponseHandler response) {
        // The cast needs the handler paired with this request to be a RoomNameResponse, and any
        // other type throws ClassCastException.
        RoomNameResponse roomNameResponse = (RoomNameResponse) response;
        roomNameResponse.setRoomId(roomId);
        roomNameResponse.setName(name);
    }
}
