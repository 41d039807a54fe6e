/*
 * Reads the websocket connection parameters and the room from the reply's "wsConnParams" and
 * "room" objects. It reports them with the hand and byInputRoomId flags set by the caller. A
 * failure reports a null endpoint and room but the same flags.
 */
package net.fennora.talkie.im.response.room;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.ServerEndpoint;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

public class WsConnectHandResponseHandler extends BaseResponseHandler {

    /**
     * Neither flag is read from the reply; both only travel with the result.
     */
    private boolean hand;
    private boolean byInputRoomId;

    public void setHand(boolean hand) {
        this.hand = hand;
    }

    public void setByInputRoomId(boolean byInputRoomId) {
        this.byInputRoomId = byInputRoomId;
    }

    public WsConnectHandResponseHandler(ImCallback callback) {
        super(callback);
    }

    @Override
    public void onResult(IResult result) {
        callback.onWsConnectedByHand(result, null, null, hand, byInputRoomId);
    }

    @Override
    public void onResultData(IResult result, JSONObject contextData) {
        ServerEndpoint params = null;
        IRoom room = null;
        if (contextData != null) {
            // optJSONObject gives null when a key is missing, so each parser may receive null.
            params = JsonUtils.parseWsConnParams(contextData.optJSONObject("wsConnParams"));
            room = JsonUtils.parseRoom(contextData.optJSONObject("room"));
        }
        // With no context, params and room stay null even on success.
        callback.onWsConnectedByHand(result, params, room, hand, byInputRoomId);
    }

    @Override
    protected void logJson(int level, String tag, JSONObject jsonObject) {
        ImLogger.printJson(level, "IM-HttpResponse", tag, jsonObject);
    }
}
