/*
 * Reports the setAliasNameResp outcome through onSetAliasNameResp. It echoes the room id and alias
 * stored before the request; the reply body is not read.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

/**
 * Description : 设置备注昵称
 */

public class SetAliasNameResponse extends RoomSocketResponse {

    /**
     * These are public and have setters, so they can be written either way. Their last values
     * persist between requests.
     */
    public String roomId;
    public String aliasName;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public SetAliasNameResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "setAliasNameResp";
    }

    @Override
    public void handleResult(IResult result) {
        // On local failure, both values are null.
        callback.onSetAliasNameResp(result, null, null);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject arg1JsonObject) {
        // The callback receives the requested values, not values from the server.
        callback.onSetAliasNameResp(result, roomId, aliasName);
    }

}
