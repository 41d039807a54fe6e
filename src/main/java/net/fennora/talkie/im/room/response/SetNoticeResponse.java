/*
 * Reports the setNoticeResp outcome through onSetNoticeResp. It echoes the room id, content and
 * type stored before the request. The reply body is ignored.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONObject;

/**
 * Description : 设置群公告
 */

public class SetNoticeResponse extends RoomSocketResponse {

    private String roomId;
    private String content;
    /**
     * This is an int, so it is 0 if setType was never called. Only the failure path uses -1.
     */
    private int type;

    public void setContent(String content) {
        this.content = content;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SetNoticeResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "setNoticeResp";
    }


    @Override
    public void handleResult(IResult result) {
        // On local failure the values are null, null and -1.
        callback.onSetNoticeResp(result, null, null, -1);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject arg1JsonObject) {
        // The stored request values are passed back whatever the reply contains.
        callback.onSetNoticeResp(result, roomId, content, type);
    }
}
