/*
 * Reports a room rename to onRoomNameSet with the room id and new name stored through the setters.
 * The reply body is ignored.
 */
package net.fennora.talkie.im.response.room;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;

import org.json.JSONObject;

public class RoomNameResponse extends BaseResponseHandler {

    private String roomId;
    private String name;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RoomNameResponse(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        // Keeps the room id but passes null for the name.
        callback.onRoomNameSet(result, roomId, null);
    }

    @Override
    protected void onResultData(IResult result, JSONObject data) {
        callback.onRoomNameSet(result, roomId, name);
    }
}
