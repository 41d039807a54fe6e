/*
 * Adds or removes a silence on one user in a room. The room id forms the path
 * roomManagement/silenced/<id>, and the body carries the action, a one-entry data array naming the
 * user and, for adds only, an hour count. The action must be chosen with setActionAdd or
 * setActionRemove before the body is built. roomId, openId and the action are echoed onto the
 * SilenceResponse.
 */
package net.fennora.talkie.sdk.request.roomadmin;

import net.fennora.talkie.sdk.request.ApiRequest;
import net.fennora.talkie.sdk.request.RequestContext;
import net.fennora.talkie.sdk.request.RequestException;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.room.member.SilenceResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Silence extends ApiRequest {

    private String roomId;

    private String openId;

    /**
     * Holds "add" or "remove", or null until one of the two setters is called.
     */
    private String actions;

    /**
     * Defaults to 0 and is ignored for removals.
     */
    private int hour;

    public Silence(RequestContext action) {
        super(action);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setActionAdd() {
        this.actions = "add";
    }

    public void setActionRemove() {
        this.actions = "remove";
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    @Override
    protected String getPath() throws RequestException {
        checkRoomId(roomId);
        return String.format("roomManagement/silenced/%s", roomId);
    }

    @Override
    protected JSONObject getContext() throws RequestException {
        // Both checks come before actions.equals below, which would throw a NullPointerException
        // on a null actions.
        checkParam("openId", openId);
        checkParam("actions", actions);
        try {
            JSONObject json = new JSONObject();

            json.put("actions", actions);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(new JSONObject().put("user", this.openId));
            json.put("data", jsonArray);

            // the duration only applies when silencing
            if (actions.equals("add")) {
                // For example, setActionAdd with setHour(3) gives
                // {"actions":"add","data":[{"user":...}],"hour":3}; a removal leaves hour out.
                json.put("hour", hour);
            }

            return json;
        } catch (JSONException e) {
            // A JSONException is printed and null is returned.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void prepareResponse(BaseResponse response) {
        SilenceResponse resp = (SilenceResponse) response;
        resp.setRoomId(roomId);
        resp.setOpenId(openId);
        resp.setAction(actions);
    }

}
