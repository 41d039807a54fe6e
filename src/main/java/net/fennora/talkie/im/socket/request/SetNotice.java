/*
 * Builds the "setNotice" parameters for a room's notice. It copies the same room id, content and
 * type into the SetNoticeResponse listener, so the response side holds what was requested.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;
import net.fennora.talkie.im.room.response.SetNoticeResponse;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNotice extends SocketRequest {
    private String roomId;
    private String content;
    private int type;
    public SetNotice(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "setNotice";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // Only roomId is validated. content is put even when null, and org.json's put with a null
        // value drops that key.
        if (TextUtils.isEmpty(roomId)) {
            throw new RequestException("roomId is null");
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("roomId", roomId);
            jsonObject.put("content", content);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void prepareListener(RoomSocketResponse listener) {
        // The listener passed in must be a SetNoticeResponse, or the cast throws.
        SetNoticeResponse response = (SetNoticeResponse) listener;
        response.setRoomId(roomId);
        response.setContent(content);
        response.setType(type);
    }
}
