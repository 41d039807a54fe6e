/*
 * Builds the openLocationSharing socket request and stores its room id in the
 * OpenLocationSharingResponse. The response can then report which room the reply belongs to.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.room.response.OpenLocationSharingResponse;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 开启位置共享请求
 */

public class OpenLocationSharingRequest extends SocketRequest {

    private String roomId;

    public OpenLocationSharingRequest(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "openLocationSharing";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        JSONObject jsonObject = null;
        try {
            // Unlike OnlineRequest, an empty roomId does not fail. buildParams returns null, so
            // emitRequest sends the event with no payload.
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
        // The listener must be an OpenLocationSharingResponse, otherwise this cast throws. The
        // room id is copied even when it is empty.
        OpenLocationSharingResponse resp = (OpenLocationSharingResponse) listener;
        resp.setRoomId(roomId);
    }
}
