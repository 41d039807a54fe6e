/*
 * Echoes a room notice's room id, type and content, all set beforehand, to onRoomNotice. The
 * reply's data is never parsed.
 */
package net.fennora.talkie.im.response.room;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;

import org.json.JSONObject;

public class RoomMessageResponse extends BaseResponseHandler {

    private String roomId;
    /**
     * This is 0 if setType is never called.
     */
    private int type;
    private String content;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public RoomMessageResponse(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        // onResult sends type -1 and no content. The String cast fixes the type of the null
        // argument for overload resolution.
        callback.onRoomNotice(result, roomId, -1, (String) null);
    }

    @Override
    protected void onResultData(IResult result, JSONObject data) {
        callback.onRoomNotice(result, roomId, type, content);
    }
}
