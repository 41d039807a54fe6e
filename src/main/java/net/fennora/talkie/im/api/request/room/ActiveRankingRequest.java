/*
 * Asks for a room's activity ranking at "room/activeRanking/<roomId>" with no body. The roomId and
 * hideAbroad values are passed only to the response handler, which must be a
 * RoomUsersResponseHandler.
 */
package net.fennora.talkie.im.api.request.room;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.room.RoomUsersResponseHandler;

import org.json.JSONObject;

public class ActiveRankingRequest extends BaseRequest {

    /**
     * Not sent to the server; it only reaches the handler in prepareResponse.
     */
    private boolean hideAbroad;
    private String roomId;


    public ActiveRankingRequest() {

    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
    /** 设置是否隐藏异地用户 */
    public void setHideAbroad(boolean hideAbroad) {
        this.hideAbroad = hideAbroad;
    }

    @Override
    protected String getPath() throws RequestException {
        requireRoomId(roomId);
        return String.format("room/activeRanking/%s", roomId);
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        return null;
    }

    @Override
    protected void prepareResponse(BaseResponseHandler response) {
        RoomUsersResponseHandler resp = (RoomUsersResponseHandler) response;
        resp.setRoomId(roomId);
        resp.setHideAbroad(hideAbroad);
    }
}
