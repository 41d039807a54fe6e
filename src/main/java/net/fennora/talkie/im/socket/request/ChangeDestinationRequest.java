/*
 * Builds the changeDestination socket event and passes the requested destination on to its
 * response handler. buildParams checks that location is present, then packs location, name,
 * district and an optional roomId into a JSON object. prepareListener copies the same four fields
 * onto a ChangeDestinationResponse, so the handler can read the values that were requested.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.room.response.ChangeDestinationResponse;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeDestinationRequest extends SocketRequest{
    private String roomId;

    private String location;
    private String name;
    private String district;

    public ChangeDestinationRequest(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "changeDestination";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // Only location is required. name and district may be null.
        if(TextUtils.isEmpty(location)) {
            throw new RequestException("location is null");
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("location", location);
            // On Android's JSONObject, putting a null value removes the key, so a null name or
            // district is simply absent from the payload.
            jsonObject.put("name", name);
            jsonObject.put("district", district);
            // roomId is added only when it is non-empty. Without it, the payload holds just the
            // destination fields.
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
        // The cast requires a ChangeDestinationResponse. Any other RoomSocketResponse subtype
        // throws ClassCastException here.
        ChangeDestinationResponse resp = (ChangeDestinationResponse)listener;
        // roomId is copied as stored, so it may be null or empty when it was left out of the
        // payload.
        resp.setRoomId(roomId);
        resp.setLocation(location);
        resp.setName(name);
        resp.setDistrict(district);
    }
}
