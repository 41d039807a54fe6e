/*
 * Forwards the outcome of a room alias change to ImCallback.onRoomAliasSet, together with the room
 * id and alias stored through the setters beforehand. Both result hooks make the same call, so the
 * response body never changes what is reported, and fields that were never set arrive as null.
 */
package net.fennora.talkie.im.protocol.http.response.setting;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;

import org.json.JSONObject;

public class RoomAliasSetting extends BaseResponseHandler {

    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    private String aliasName;

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public RoomAliasSetting(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        callback.onRoomAliasSet(result, roomId, aliasName);
    }

    @Override
    protected void onResultData(IResult result, JSONObject jsonObject) {
        callback.onRoomAliasSet(result, roomId, aliasName);
    }

}
