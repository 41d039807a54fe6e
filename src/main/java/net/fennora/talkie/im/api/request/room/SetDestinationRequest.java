/*
 * Builds a request that sets a room's destination. The room id goes into the path, and location,
 * name and area go into the JSON body. The same values are then copied onto the location response
 * handler so it knows what was sent. Callers fill the fields through the setters before the base
 * request asks for the path, the body and the response preparation.
 */
package net.fennora.talkie.im.api.request.room;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.api.request.BaseRequest.RequestException;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.room.RoomLocationResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SetDestinationRequest extends BaseRequest {
    private String roomId;
    private String location;
    private String name;
    private String area;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setArea(String area) {
        this.area = area;
    }

    @Override
    protected String getPath() throws RequestException {
        // The room id is checked before it is placed in the path, so "abc" gives
        // "room/setDestination/abc".
        requireRoomId(roomId);
        return String.format("room/setDestination/%s", roomId);
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        // Location and name are checked, but area is optional.
        requireParam("destination location", location);
        requireParam("destination name", name);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loc", location);
            jsonObject.put("name", name);
            // On Android's org.json a null value removes the key, so an unset area leaves "area"
            // out of the body instead of sending null.
            jsonObject.put("area", area);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws JSONException, and the caller then gets null instead of a
        // body.
        return null;
    }

    @Override
    protected void prepareResponse(BaseResponseHandler response) {
        RoomLocationResponse roomLocationResponse = (RoomLocationResponse) response;
        roomLocationResponse.setRoomId(roomId);
        roomLocationResponse.setLocation(location);
        roomLocationResponse.setName(name);
        // The handler calls it a district, and it receives the same value that was sent as "area".
        roomLocationResponse.setDistrict(area);
    }
}
