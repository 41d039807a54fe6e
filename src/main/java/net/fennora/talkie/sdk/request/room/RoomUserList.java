/*
 * Builds the request for one page of a room's user list. getPath checks the room id and puts it in
 * the path, getContext sends only the size and page as the body, and prepareResponse copies the
 * room id, page and two flags onto a UserListResponse. The setters only store fields that these
 * three hooks read.
 */
package net.fennora.talkie.sdk.request.room;

import net.fennora.talkie.sdk.request.ApiRequest;
import net.fennora.talkie.sdk.request.RequestContext;
import net.fennora.talkie.sdk.request.RequestException;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.room.UserListResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages through a room's users. Defaults are page 0 and 150 users per page.
 */
public class RoomUserList extends ApiRequest {

    private String roomId;

    private int page = 0;

    private int size = 150;

    private int sortType = 1;

    private int sortOrder = 1;

    private boolean hideAbroad;

    private boolean tryAgainRequest;

    public RoomUserList(RequestContext action) {
        super(action);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    protected String getPath() throws RequestException {
        checkRoomId(roomId);
        return String.format("room/userList/%s", roomId);
    }

    @Override
    protected JSONObject getContext() throws RequestException {
        try {
            // With the defaults the body is {"size":150,"page":0}, and values from setPage or
            // setSize are sent unchanged.
            JSONObject json = new JSONObject()
                    .put("size", size)
                    .put("page", page);

            return json;
        } catch (JSONException e) {
            // Any JSONException is only printed here, and the method then returns null below
            // instead of throwing.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Puts this request's room id on the response, plus the other fields shown below.
     */
    @Override
    protected void prepareResponse(BaseResponse response) {
        UserListResponse resp = (UserListResponse) response;
        resp.setRoomId(roomId);
        // Copying the page lets the response be matched to the page it answers.
        resp.setPage(page);
        resp.setHideAbroad(hideAbroad);
        resp.setTryAgainRequest(tryAgainRequest);
    }

}
