package net.fennora.talkie.im.api.request.room;

import net.fennora.talkie.im.api.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CanInviteRoomListRequest extends BaseRequest {

    private long invitedUserId;

    public CanInviteRoomListRequest() {

    }

    public void setInvitedUserId(long invitedUserId) {
        this.invitedUserId = invitedUserId;
    }

    @Override
    protected String getPath() throws RequestException {
        return "room/canInviteRoomList";
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        requireUserId(invitedUserId);
        try {
            return new JSONObject().put("invitedUserId", invitedUserId);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
