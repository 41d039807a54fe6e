/*
 * Builds the HTTP request for a single room. The room id goes into the path, and the body is a
 * fixed JSON object. The overrides supply both to ApiRequest, and checkRoomId makes a missing id
 * fail as a RequestException.
 */
package net.fennora.talkie.sdk.request.room;

import net.fennora.talkie.sdk.request.ApiRequest;
import net.fennora.talkie.sdk.request.RequestContext;
import net.fennora.talkie.sdk.request.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for one room's details by id.
 */
public class GetRoomInfo extends ApiRequest {

    private String roomId;

    public GetRoomInfo(RequestContext action) {
        super(action);
    }

    /**
     * Must be set before the request is built, since getPath reads it at that time.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected String getPath() throws RequestException {
        // Checked before formatting; a null id would otherwise produce the path "room/info/null".
        checkRoomId(roomId);
        return String.format("room/info/%s", roomId);
    }

    @Override
    protected JSONObject getContext() throws RequestException {
        try {
            // The body is always {"struct":2}, whatever room is asked for.
            return new JSONObject().put("struct", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only if building the body threw a JSONException. The request is then left with a
        // null body.
        return null;
    }

}
