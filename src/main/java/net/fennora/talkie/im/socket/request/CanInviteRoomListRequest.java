/*
 * Emits canInviteRoomList with the inviting and invited user ids and rejects the send when either
 * id is 0. Before emitting, the base send calls prepareListener, which copies the invited id onto
 * the listener. That listener must be a CanInviteRoomListResponse, or the cast fails.
 */
package net.fennora.talkie.im.socket.request;

import net.fennora.talkie.im.room.response.CanInviteRoomListResponse;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CanInviteRoomListRequest extends SocketRequest{
    private long inviteUserId; // 邀请人Id
    private long invitedUserId; // 被邀请人Id

    public CanInviteRoomListRequest(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "canInviteRoomList";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // Only exactly zero is rejected. Negative ids pass through unchanged.
        if(inviteUserId == 0 || invitedUserId == 0) {
            // The message names both ids, for example "inviteUserId:0 -> invitedUserId:42". The
            // base sendWithCallback then unregisters the listener and reports FAILURE.
            throw new RequestException("inviteUserId:" + inviteUserId + " -> invitedUserId:" + invitedUserId);
        }
        // A JSONException is only printed, so the partly filled object is returned rather than
        // null.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("inviteUserId", inviteUserId);
            jsonObject.put("invitedUserId", invitedUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void prepareListener(RoomSocketResponse listener) {
        CanInviteRoomListResponse resp = (CanInviteRoomListResponse)listener;
        // This runs before the listener is registered, so the invited id is already set when the
        // reply arrives.
        resp.setInvitedUserId(invitedUserId);
    }
}
