/*
 * Sends a room notice with a fixed type and optional text to room/setNotice/<roomId>, then copies
 * the room id, type and text onto the message response handler. No setter exists for the type, so
 * every request goes out with type 1.
 */
package net.fennora.talkie.im.api.request.room;

import android.text.TextUtils;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.api.request.BaseRequest.RequestException;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.room.RoomMessageResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNoticeRequest extends BaseRequest {
    private String roomId;
    private int type = 1; // default
    private String content;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected String getPath() throws RequestException {
        requireRoomId(roomId);
        return String.format("room/setNotice/%s", roomId);
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        try {
            JSONObject object = new JSONObject();
            object.put("type", type);
            // Note the content can be empty
            object.put("content", TextUtils.isEmpty(content) ? "" : content);
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null is returned only when a JSON put fails.
        return null;
    }

    @Override
    protected void prepareResponse(BaseResponseHandler response) {
        RoomMessageResponse roomNoticeResponse = (RoomMessageResponse) response;
        roomNoticeResponse.setRoomId(roomId);
        roomNoticeResponse.setType(type);
        // The handler gets the raw field, so it may see null where the body sent an empty string.
        roomNoticeResponse.setContent(content);
    }
}
