/*
 * Reports through onRenameRoomResp with the room id and name set beforehand, and never reads the
 * reply body. On failure the room id is still passed but the name is replaced by null.
 */
package net.fennora.talkie.sdk.response.room;

import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.ResponseCallback;

import org.json.JSONObject;

public class CreateRoomResponse extends BaseResponse {

    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public CreateRoomResponse(ResponseCallback callback) {
        super(callback);
    }

    @Override
    protected void onSuccess(IResult result) {
        callback.onRenameRoomResp(result, roomId, null);
    }

    @Override
    protected void onSuccessWithBody(IResult result, JSONObject context) {
        callback.onRenameRoomResp(result, roomId, name);
    }
}
