/*
 * Joins a room at "room/join/<roomId>" with an empty body. When send gets a ReadyCallback,
 * onJoinStart fires on the main thread before the call is enqueued. prepareResponse passes the
 * hand and byInputRoomId flags to the WsConnectHandResponseHandler, which the caller must pass.
 */
package net.fennora.talkie.im.api.request.room;

import android.os.RemoteException;

import net.fennora.talkie.im.ReadyCallback;
import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.room.WsConnectHandResponseHandler;

import org.json.JSONObject;

public class JoinRoomRequest extends BaseRequest {

    /**
     * This flag and byInputRoomId are never sent to the server; they only configure the handler.
     */
    private boolean hand;
    private boolean byInputRoomId;
    private String roomId;

    public JoinRoomRequest() {

    }

    public void setHand(boolean hand) {
        this.hand = hand;
    }

    public void setByInputRoomId(boolean byInputRoomId) {
        this.byInputRoomId = byInputRoomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected String getPath() throws RequestException {
        requireRoomId(roomId);
        return String.format("room/join/%s", roomId);
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        return null;
    }

    @Override
    protected void prepareResponse(BaseResponseHandler response) {
        WsConnectHandResponseHandler resp = (WsConnectHandResponseHandler) response;
        resp.setHand(hand);
        resp.setByInputRoomId(byInputRoomId);
    }

    @Override
    protected void onReady(ReadyCallback ready) throws RemoteException {
        // execute already calls this only with a non-null callback. A RemoteException from
        // onJoinStart is caught and printed there, and the join request is still sent.
        if (ready != null) {
            ready.onJoinStart();
        }
    }
}
