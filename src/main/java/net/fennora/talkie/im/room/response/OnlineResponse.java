/*
 * Handles the "onlineResp" socket reply. It calls onOnlineResp with the result, the room parsed
 * from the data's "roomDetail", and the hand flag stored on this object. The whole reply is logged
 * as JSON.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 上线响应
 */
public class OnlineResponse extends RoomSocketResponse {
    /**
     * hand is passed unchanged to onOnlineResp on both paths, so set it before the response is
     * handled. It is false if never set.
     */
    private boolean hand;

    public OnlineResponse(RoomCallback action) {
        super(action);
    }

    public void setHand(boolean hand) {
        this.hand = hand;
    }

    @Override
    public String getEvent() {
        return "onlineResp";
    }

    @Override
    public void handleResult(IResult result) {
        // No data object here, so the room argument is null.
        callback.onOnlineResp(result, null, hand);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject dataObject) {
        IRoom room = null;
        // The data object may be null on this path as well, and then room stays null without any
        // parsing.
        if (dataObject != null) {
            JSONObject roomObject = dataObject.optJSONObject("roomDetail");
            // optJSONObject gives null when "roomDetail" is absent or not an object, and that null
            // is passed to parseRoom.
            room = JsonUtils.parseRoom(roomObject);
        }
        callback.onOnlineResp(result, room, hand);
    }

    @Override
    protected void logResponse(int logLevel, String event, JSONObject originData) {
        // Prints the full origin data as JSON under the "IM-SocketResponse" tag at the given
        // level.
        ImLogger.printJson(logLevel, "IM-SocketResponse", event, originData);
    }
}
