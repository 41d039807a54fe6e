/*
 * Assigns a role layer to one user in a room. The room id forms the path
 * roomManagement/setRole/<id>, and the body wraps a single user/layer pair in a data array: openId
 * "u1" with layer 2 gives {"data":[{"user":"u1","layer":2}]}. The room and user are then copied
 * onto the SetRoleResponse.
 */
package net.fennora.talkie.sdk.request.roomadmin;

import net.fennora.talkie.sdk.request.ApiRequest;
import net.fennora.talkie.sdk.request.RequestContext;
import net.fennora.talkie.sdk.request.RequestException;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.room.member.SetRoleResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetRole extends ApiRequest {

    private String roomId;

    private String openId;

    /**
     * Defaults to 0 when setLayer is never called, and that 0 is sent as is.
     */
    private int layer;

    public SetRole(RequestContext action) {
        super(action);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    @Override
    protected String getPath() throws RequestException {
        checkRoomId(roomId);
        return String.format("roomManagement/setRole/%s", roomId);
    }

    @Override
    protected JSONObject getContext() throws RequestException {
        // Only openId is checked; layer gets no range check here.
        checkParam("openId", openId);

        try {
            // The array always holds exactly one entry, even though the data field is a list.
            JSONArray jsonArray = new JSONArray();

            JSONObject roleUpJson = new JSONObject();
            roleUpJson.put("user", openId);
            roleUpJson.put("layer", layer);
            jsonArray.put(roleUpJson);

            return new JSONObject().put("data", jsonArray);
        } catch (JSONException e) {
            // A JSONException is printed and null is returned.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Records the room and user on the response. The cast needs a SetRoleResponse.
     */
    @Override
    protected void prepareResponse(BaseResponse response) {
        SetRoleResponse resp = (SetRoleResponse) response;
        resp.setRoomId(roomId);
        resp.setOpenId(openId);
    }

}
