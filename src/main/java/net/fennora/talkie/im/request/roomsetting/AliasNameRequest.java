/*
 * Builds the HTTP request that sets a per-room alias. The room id goes into the path and the alias
 * into the JSON body. Both values are then copied into the RoomAliasSetting response, so the reply
 * carries what was sent. Both setters must be called before the request is built.
 */
package net.fennora.talkie.im.request.roomsetting;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.protocol.http.response.setting.RoomAliasSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class AliasNameRequest extends BaseRequest {

    private String roomId;
    private String aliasName;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    @Override
    protected String getPath() throws RequestException {
        // roomId is checked by requireRoomId before it is formatted into the path.
        requireRoomId(roomId);
        return String.format("userRoomSetting/aliasName/%s", roomId);
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        requireParam("aliasName", aliasName);
        JSONObject params = null;
        try {
            params = new JSONObject()
                    .put("aliasName", aliasName);
        } catch (JSONException e) {
            // If building the JSON fails, the exception is only printed, and null is returned as
            // the body.
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected void prepareResponse(BaseResponseHandler response) {
        // The handler passed in must be a RoomAliasSetting, or this cast throws
        // ClassCastException.
        RoomAliasSetting resp = (RoomAliasSetting) response;
        resp.setRoomId(roomId);
        resp.setAliasName(aliasName);
    }
}
