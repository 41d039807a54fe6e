/*
 * Builds the HTTP request that fetches one user's data within a room. The openId is validated and
 * formatted into the path, and the room id is validated and sent as the only body field.
 * prepareResponse then copies the room id onto the response object, so the handler knows which
 * room the reply concerns.
 */
package net.fennora.talkie.sdk.request.user;

import net.fennora.talkie.sdk.request.ApiRequest;
import net.fennora.talkie.sdk.request.RequestContext;
import net.fennora.talkie.sdk.request.RequestException;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.room.query.RoomUserInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up one user: the openId goes in the path and the room id in the body.
 */
public class GetUserInfo extends ApiRequest {

    private String openId;

    private String roomId;

    private boolean withRoom;

    public GetUserInfo(RequestContext action) {
        super(action);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected String getPath() throws RequestException {
        // Validated before formatting, so a null id becomes a RequestException instead of the path
        // user/info/null.
        checkParam("openId", openId);
        return String.format("user/info/%s", openId);
    }

    @Override
    protected JSONObject getContext() throws RequestException {
        // The room id is checked only when the body is built. A request with an openId but no room
        // id therefore passes the path step and fails here.
        checkRoomId(roomId);
        try {
            // Body example: {"roomId":"<roomId>"}.
            JSONObject json = new JSONObject();
            json.put("roomId", roomId);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returned only after a JSONException, leaving the request without a body.
        return null;
    }

    /**
     * Passes the room id and the withRoom flag on to the response. The cast needs a
     * RoomUserInfoResponse.
     */
    @Override
    protected void prepareResponse(BaseResponse response) {
        RoomUserInfoResponse resp = (RoomUserInfoResponse) response;
        resp.setRoomId(roomId);
        resp.setRequestSpeakingInfo(withRoom);
    }

}
