/*
 * Does the same parsing as WsConnectHandResponseHandler but without the two flags. It reads the
 * endpoint and room from "wsConnParams" and "room" and reports them through onWsConnected.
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

public class WsConnectResponseHandler extends BaseResponseHandler {

    public WsConnectResponseHandler(ImCallback callback) {
        super(callback);
    }

    @Override
    public void onResult(IResult result) {
        // A failure sends null for both the endpoint and the room.
        callback.onWsConnected(result, (ServerEndpoint) null, (IRoom) null);
    }

    @Override
    public void onResultData(IResult result, JSONObject contextData) {
        ServerEndpoint params = null;
        IRoom room = null;
        if (contextData != null) {
            // Either key may be missing, in which case the parsers receive null from
            // optJSONObject.
            params = JsonUtils.parseWsConnParams(contextData.optJSONObject("wsConnParams"));
            room = JsonUtils.parseRoom(contextData.optJSONObject("room"));
        }
        // A success without context also reports nulls.
        callback.onWsConnected(result, params, room);
    }

    @Override
    protected void logJson(int level, String tag, JSONObject jsonObject) {
        ImLogger.printJson(level, "IM-HttpResponse", tag, jsonObject);
    }
}
