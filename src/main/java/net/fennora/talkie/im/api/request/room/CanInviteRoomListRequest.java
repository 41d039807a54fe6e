/*
 * Builds the body for the room/canInviteRoomList call, which carries only the invited user's id,
 * and hands that same id to the response handler. Call setInvitedUserId before the body is built,
 * because an unset id stays 0.
 */
package net.fennora.talkie.im.api.request.room;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.room.RoomSnapshotResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class CanInviteRoomListRequest extends BaseRequest {

    private long invitedUserId;

    public CanInviteRoomListRequest() {

    }

    public void setInvitedUserId(long invitedUserId) {
        this.invitedUserId = invitedUserId;
    }

    /**
     * The handler reports which user the rooms were listed for.
     */
    @Override
    protected void prepareResponse(BaseResponseHandler response) {
        ((RoomSnapshotResponseHandler) response).setInvitedUserId(invitedUserId);
    }

    @Override
    protected String getPath() throws RequestException {
        return "room/canInviteRoomList";
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        // This check runs before any JSON is built, so a rejected id produces no body.
        requireUserId(invitedUserId);
        try {
            return new JSONObject().put("invitedUserId", invitedUserId);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
