/*
 * Builds the create-room request, sent to room/create with a JSON body whose name field holds the
 * room name set beforehand.
 */
package net.fennora.talkie.sdk.request.room;

import android.text.TextUtils;

import net.fennora.talkie.sdk.request.ApiRequest;
import net.fennora.talkie.sdk.request.RequestContext;
import net.fennora.talkie.sdk.request.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateRoom extends ApiRequest {

    /**
     * Optional: null and empty are both sent as an empty string.
     */
    private String roomName;

    public CreateRoom(RequestContext action) {
        super(action);
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    @Override
    protected String getPath() throws RequestException {
        return "room/create";
    }

    @Override
    protected JSONObject getContext() throws RequestException {
        try {
            // TextUtils.isEmpty treats null and "" alike, so the name key is always present; an
            // unset name gives {"name":""}.
            return new JSONObject().put("name", TextUtils.isEmpty(roomName) ? "" : roomName);
        } catch (JSONException e) {
            // On a JSONException the trace is printed and control falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

}
