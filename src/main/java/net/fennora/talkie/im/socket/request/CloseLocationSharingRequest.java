/*
 * Sends the closeLocationSharing event for a room and passes that room id to the response handler.
 * buildParams produces an object only when roomId is set. prepareListener hands roomId to a
 * CloseLocationSharingResponse whether or not it was sent.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.room.response.CloseLocationSharingResponse;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseLocationSharingRequest extends SocketRequest {
    private String roomId;

    public CloseLocationSharingRequest(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "closeLocationSharing";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // When roomId is null or empty, no object is created and null is returned instead of an
        // empty object.
        JSONObject jsonObject = null;
        try {
            // Here an empty roomId is not an error, unlike requests that throw RequestException
            // for a missing id.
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
        // The listener must be a CloseLocationSharingResponse, otherwise this cast throws
        // ClassCastException.
        CloseLocationSharingResponse resp = (CloseLocationSharingResponse)listener;
        resp.setRoomId(roomId);
    }
}
