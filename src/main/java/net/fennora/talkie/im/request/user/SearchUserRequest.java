/*
 * Searches users by keyword through the fixed path user/search. The keyword must be non-empty.
 * Room id, page and size are optional, and room id and size are normalised before they are sent.
 */
package net.fennora.talkie.im.request.user;

import android.text.TextUtils;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.api.request.BaseRequest.RequestException;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.user.RoomMembersQuery;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchUserRequest extends BaseRequest {
    private String keyword;
    /**
     * type, struct and showRoomInfo have no setters, so the body carries 1, 0 and false for them.
     */
    private int type = 1;
    private String roomId;
    private int struct = 0;
    private boolean showRoomInfo;
    private int page;
    /**
     * The default page size; getBodyParams also replaces non-positive values with 10.
     */
    private int size = 10;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    protected String getPath() throws RequestException {
        return "user/search";
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        // Null and "" both throw here, so only a non-empty keyword reaches the body.
        if (TextUtils.isEmpty(keyword)) {
            throw new RequestException(String.format("%s request error keyword:%s", getTag(), keyword));
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
            jsonObject.put("type", type);
            // A null room id is sent as "", so the key is always present.
            jsonObject.put("roomId", TextUtils.isEmpty(roomId) ? "" : roomId);
            jsonObject.put("struct", struct);
            jsonObject.put("showRoomInfo", showRoomInfo);
            // page is sent as set and starts at 0.
            jsonObject.put("page", page);
            // Zero or negative sizes fall back to 10, so setSize(0) and setSize(-3) both send 10,
            // while setSize(25) sends 25.
            jsonObject.put("size", size <= 0 ? 10 : size);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void prepareResponse(BaseResponseHandler response) {
        RoomMembersQuery roomMembersQuery = (RoomMembersQuery) response;
        roomMembersQuery.setRoomId(struct);
    }
}
