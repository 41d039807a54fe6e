/*
 * Builds the admin request that removes one user from a room for a number of hours. getPath checks
 * the room id and embeds it, getContext checks the openId and wraps it in a one-entry data array
 * with a fixed "add" action and the hour count, and prepareResponse copies the room and user onto
 * a KickUserResponse.
 */
package net.fennora.talkie.sdk.request.roomadmin;

import net.fennora.talkie.sdk.request.ApiRequest;
import net.fennora.talkie.sdk.request.RequestContext;
import net.fennora.talkie.sdk.request.RequestException;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.room.member.KickUserResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Removes a user from a room. The room id goes in the path and the user in the body.
 */
public class KickUser extends ApiRequest {

    private String roomId;

    private String openId;

    /**
     * Defaults to 0 when setHour is never called, and 0 is then sent as is.
     */
    private int hour;

    public KickUser(RequestContext action) {
        super(action);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    @Override
    protected String getPath() throws RequestException {
        checkRoomId(roomId);
        return String.format("roomManagement/kickUser/%s", roomId);
    }

    @Override
    protected JSONObject getContext() throws RequestException {
        // Body example: {"actions":"add","data":[{"user":"<openId>"}],"hour":24} after
        // setHour(24).
        checkParam("openId", this.openId);
        try {
            JSONObject json = new JSONObject();
            // The action here is always "add", so this request has no remove form.
            json.put("actions", "add");
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(new JSONObject().put("user", this.openId));
            json.put("data", jsonArray);
            json.put("hour", hour);

            return json;
        } catch (JSONException e) {
            // The exception is only printed and null is returned below.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Records the room and user on the response. The cast needs a KickUserResponse.
     */
    @Override
    protected void prepareResponse(BaseResponse response) {
        // The cast throws ClassCastException if any other response type is passed in.
        KickUserResponse resp = (KickUserResponse) response;
        resp.setRoomId(roomId);
        resp.setOpenId(openId);
    }

}
