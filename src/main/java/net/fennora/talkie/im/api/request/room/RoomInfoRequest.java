/*
 * Fetches room details at "room/info/<roomId>" and sends {"struct": n}. The same struct value is
 * set as the room mode on the RoomJoinResponseHandler, together with the refresh flag. These
 * fields persist across sends of one instance, so reset restores struct and refresh to their
 * defaults.
 */
package net.fennora.talkie.im.api.request.room;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.room.RoomJoinResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfoRequest extends BaseRequest {

    private String roomId;
    private boolean refresh;
    /**
     * Defaults to 1. useExtendedStruct sets it to 2, and setStruct accepts any value without
     * checking it.
     */
    private int struct = 1;

    public RoomInfoRequest() {

    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void useExtendedStruct() {
        this.struct = 2;
    }

    public void setStruct(int struct) {
        this.struct = struct;
    }

    /** Back to the defaults: struct 1, not a self refresh. */
    public void reset() {
        // roomId is not cleared, so the instance can be sent again for the same room.
        this.struct = 1;
        this.refresh = false;
    }

    @Override
    protected String getPath() throws RequestException {
        requireRoomId(roomId);
        return String.format("room/info/%s", roomId);
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        try {
            return new JSONObject().put("struct", struct);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void prepareResponse(BaseResponseHandler response) {
        RoomJoinResponseHandler resp = (RoomJoinResponseHandler) response;
        // The handler reads the reply with the same struct value that was requested.
        resp.setRoomMode(struct);
        resp.setRefresh(refresh);
    }
}
