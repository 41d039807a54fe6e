package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

/**
 * Description : 添加成员到房间管理列表
 */

public class AddRoomManagerResponse extends RoomSocketResponse {

    public AddRoomManagerResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "addRoomManagerResp";
    }


    /**
     * A local failure and a server reply both report only the result through
     * onAddRoomManagerResp. The reply body is not read.
     */
    @Override
    public void handleResult(IResult result) {
        callback.onAddRoomManagerResp(result);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject arg1JsonObject) {
        callback.onAddRoomManagerResp(result);
    }
}
