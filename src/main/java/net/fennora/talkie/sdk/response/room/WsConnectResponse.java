/*
 * Reports through onCreateRoomResp after parsing the wsConnParams object into connection
 * parameters and the nested room object into a room state for the current user. A failed call or a
 * reply without context reports both values as null.
 */
package net.fennora.talkie.sdk.response.room;

import net.fennora.talkie.sdk.RoomState;
import net.fennora.talkie.sdk.ServerConfig;
import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.ResponseCallback;
import net.fennora.talkie.sdk.utils.JsonParser;

import org.json.JSONObject;

public class WsConnectResponse extends BaseResponse {

    public WsConnectResponse(ResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(IResult result) {
        callback.onCreateRoomResp(result, null, null);
    }

    @Override
    public void onSuccessWithBody(IResult result, JSONObject context) {
        ServerConfig params = null;
        RoomState roomState = null;
        // Same parsing as JoinRoomResponse, but with no hand flag to pass along.
        if (context != null) {
            JSONObject jsonParams = context.optJSONObject("wsConnParams");
            params = JsonParser.parseParams(jsonParams);
            JSONObject roomInfo = context.optJSONObject("room");
            final String currentUserId = callback.getUserIdValue();
            roomState = JsonParser.parseRoom(roomInfo, currentUserId);
        }
        callback.onCreateRoomResp(result, params, roomState);
    }

    @Override
    protected boolean isLoggable() {
        return true;
    }
}
