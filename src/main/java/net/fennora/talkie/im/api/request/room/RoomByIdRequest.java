/*
 * Request for one room's info by id. The path embeds the room id and the body carries struct.
 * Before the reply is handled, the same struct is passed to the response as the room type. The id
 * must be set before sending; struct defaults to 1.
 */
package net.fennora.talkie.im.api.request.room;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.api.request.BaseRequest.RequestException;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.room.RoomByIdResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one room's info; struct is sent in the body and also handed to the response as the room
 * type.
 */
public class RoomByIdRequest extends BaseRequest {
    private String roomId;
    private int struct = 1;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStruct(int struct) {
        this.struct = struct;
    }

    @Override
    protected String getPath() throws RequestException {
        // Checked first; formatting a null id would give the path "room/info/null".
        requireRoomId(roomId);
        return String.format("room/info/%s", roomId);
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        try {
            JSONObject jsonObject = new JSONObject();
            // Whatever setStruct last stored is sent, or 1 if it was never called.
            jsonObject.put("struct", struct);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only if building the JSON throws, in which case the body is null.
        return null;
    }

    @Override
    protected void prepareResponse(BaseResponseHandler response) {
       // The cast assumes the handler paired with this request is a RoomByIdResponse; any other
       // handler throws ClassCastException here, before the room type is set.
       RoomByIdResponse roomByIdResponse = (RoomByIdResponse) response;
       roomByIdResponse.setRoomType(struct);
    }

    @Override
    protected int getLogLevel() {
        return 2;
    }
}
