/*
 * Fetches one user's info within a room. The user id goes into the path, and the room id and
 * struct go into the body. The room id, struct and the speaking-info flag are copied onto the
 * RoomUserInfoQuery handler. requestSpeakingInfo is never sent to the server and is only passed to
 * the handler.
 */
package net.fennora.talkie.im.request.user;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.api.request.BaseRequest.RequestException;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.user.RoomUserInfoQuery;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends BaseRequest {
    private long userId;
    private String roomId;
    /**
     * This defaults to 0 unless setStruct sets it.
     */
    private int struct;
    private boolean requestSpeakingInfo;

    public void setRequestSpeakingInfo(boolean requestSpeakingInfo) {
        this.requestSpeakingInfo = requestSpeakingInfo;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStruct(int struct) {
        this.struct = struct;
    }

    @Override
    protected String getPath() throws RequestException {
        // The long id is formatted with %s, so 42 becomes "user/info/42".
        requireUserId(userId);
        return String.format("user/info/%s", userId);
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        // The room id is required for the body even though the path only needs the user id.
        requireRoomId(roomId);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("roomId", roomId);
            jsonObject.put("struct", struct);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void prepareResponse(BaseResponseHandler response) {
        RoomUserInfoQuery roomUserInfoQuery = (RoomUserInfoQuery) response;
        roomUserInfoQuery.setRoomId(roomId);
        // The handler stores struct as its mode.
        roomUserInfoQuery.setMode(struct);
        roomUserInfoQuery.setRequestSpeakingInfo(requestSpeakingInfo);
    }
}
