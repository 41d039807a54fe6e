/*
 * Sends the leaveRoom event and hands the room id to the response handler. buildParams returns a
 * JSON object with roomId only when one is set, and null otherwise. prepareListener copies roomId
 * onto a LeaveRoomResponse either way.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.room.response.LeaveRoomResponse;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveRoomRequest extends SocketRequest {
    private String roomId;

    public LeaveRoomRequest(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "leaveRoom";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // With a null or empty roomId, no object is built and null is returned.
        JSONObject jsonObject = null;
        try {
            if (!TextUtils.isEmpty(roomId)) {
                jsonObject = new JSONObject();
                jsonObject.put("roomId", roomId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void prepareListener(RoomSocketResponse listener) {
        // The listener must be a LeaveRoomResponse. Any other subtype fails this cast with
        // ClassCastException.
        LeaveRoomResponse resp = (LeaveRoomResponse)listener;
        // roomId is copied even when null, which matches the case where buildParams returned null.
        resp.setRoomId(roomId);
    }
}
