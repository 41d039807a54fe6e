/*
 * Sends the changeRoomName event and hands the requested name to the response handler. buildParams
 * rejects an empty name and adds roomId only when one is set. prepareListener gives the same
 * roomId and name to a ChangeRoomNameResponse, so the handler sees the values that went into the
 * request.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.room.response.ChangeRoomNameResponse;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeRoomNameRequest extends SocketRequest {
    private String roomId;
    private String name;

    public ChangeRoomNameRequest(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "changeRoomName";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // A null or empty name aborts with RequestException before anything is built.
        if(TextUtils.isEmpty(name)) {
            throw new RequestException("room name is null");
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("name", name);
            // roomId is optional. Without it, the payload holds only the name.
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
        // The listener must be a ChangeRoomNameResponse. Any other subtype fails the cast with
        // ClassCastException.
        ChangeRoomNameResponse resp = (ChangeRoomNameResponse)listener;
        // This copies roomId even when it is null or empty, which is the case where buildParams
        // left it out.
        resp.setRoomId(roomId);
        resp.setName(name);
    }
}
