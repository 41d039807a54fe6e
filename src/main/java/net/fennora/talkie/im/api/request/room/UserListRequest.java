/*
 * Requests one page of a room's member list. Page, size, struct and adminTop go into the body. The
 * hideAbroad and tryAgainRequest flags are not sent; they are passed to the users response handler
 * together with the room id, so they are on hand when the reply is processed.
 */
package net.fennora.talkie.im.api.request.room;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.api.request.BaseRequest.RequestException;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.room.RoomUsersResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserListRequest extends BaseRequest {
    private String roomId;
    private int page = 0; // 第几页
    private int size = 150; // 每页多少条
    private int struct = 1;
    /**
     * No setter exists, so the body always carries adminTop 1.
     */
    private int adminTop = 1;
    private boolean hideAbroad;
    /**
     * Only handed to the response handler and never part of the body, like hideAbroad.
     */
    private boolean tryAgainRequest;

    public void setHideAbroad(boolean hideAbroad) {
        this.hideAbroad = hideAbroad;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSize(int size) {
        // Passed through unchecked, with no lower or upper bound applied here.
        this.size = size;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setStruct(int struct) {
        // only 0, 1 and 2 are accepted; anything else falls back to 2
        if (struct == 0 || struct == 1 || struct == 2) {
            this.struct = struct;
        } else {
            this.struct = 2;
        }
    }

    public void setTryAgainRequest(boolean tryAgainRequest) {
        this.tryAgainRequest = tryAgainRequest;
    }

    @Override
    protected String getPath() throws RequestException {
        requireRoomId(roomId);
        // Example: roomId "r1" gives "room/userList/r1", and paging travels in the body, not in
        // the path.
        return String.format("room/userList/%s", roomId);
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        try {
            JSONObject object = new JSONObject();
            object.put("size", size);
            object.put("page", page);
            object.put("struct", struct);
            object.put("adminTop", adminTop);
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void prepareResponse(BaseResponseHandler response) {
        RoomUsersResponse resp = (RoomUsersResponse) response;
        resp.setRoomId(roomId);
        resp.setPage(struct);
        resp.setHideAbroad(hideAbroad);
        resp.setTryAgainRequest(tryAgainRequest);
    }
}
