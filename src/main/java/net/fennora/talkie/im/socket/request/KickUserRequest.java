/*
 * Asks the server to kick one user through the kickUser event and gives the kicked user's details
 * to the response handler. The setters store roomId and userId. buildParams rejects a non-positive
 * userId and adds roomId only when it is set. prepareListener copies both values onto a
 * KickUserResponse, so the handler knows which user and room the request named.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.room.response.KickUserResponse;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class KickUserRequest extends SocketRequest {
    private String roomId;
    private long userId;

    public KickUserRequest(SocketHolder action) {
        super(action);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    protected String getEventName() {
        return "kickUser";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // userId must be positive. Zero or a negative id aborts with RequestException.
        if(userId <= 0) throw new RequestException("userId is :" + userId);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            // roomId is optional and omitted when null or empty.
            if(!TextUtils.isEmpty(roomId)) {
                jsonObject.put("roomId", roomId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void prepareListener(RoomSocketResponse listener) {
        // The listener must be a KickUserResponse. Any other RoomSocketResponse subtype fails this
        // cast with ClassCastException.
        KickUserResponse resp = (KickUserResponse)listener;
        resp.setRoomId(roomId);
        // prepareListener does not validate userId, so a zero id reaches the response unchanged
        // even though buildParams would reject it.
        resp.setUserId(userId);
    }
}
