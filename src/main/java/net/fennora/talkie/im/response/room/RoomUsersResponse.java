/*
 * Builds a UserListResult from a room-member reply and passes it to onRoomUsersFiltered, along
 * with the stored room id and the tryAgainRequest flag. The setters fix the request context before
 * the reply arrives. page is copied into the result, hideAbroad is forwarded to
 * JsonUtils.parseUser for each user, and the flag is returned unchanged.
 */
package net.fennora.talkie.im.response.room;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.bean.Pagination;
import net.fennora.talkie.im.bean.UserListResult;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomUsersResponse extends BaseResponseHandler {

    private String roomId;
    private int page;
    private boolean hideAbroad;

    private boolean tryAgainRequest;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setHideAbroad(boolean hideAbroad) {
        this.hideAbroad = hideAbroad;
    }

    /**
     * Flag handed back to the callback together with the result.
     */
    public void setTryAgainRequest(boolean tryAgainRequest) {
        this.tryAgainRequest = tryAgainRequest;
    }

    public RoomUsersResponse(ImCallback callback) {
        super(callback);
    }

    @Override
    public void onResult(IResult result) {
        // The room id and flag still go back, and only the user list is null.
        callback.onRoomUsersFiltered(result, roomId, tryAgainRequest, null);
    }

    @Override
    public void onResultData(IResult result, JSONObject data) {
        // This is null only when data is null. A reply without a users array still yields a
        // result, just with no users.
        UserListResult userListResult = null;
        if (data != null) {
            userListResult = new UserListResult();
            // The stored page number, not a count from the reply, is written through setTotal.
            userListResult.setTotal(page);
            JSONObject paginationObj = data.optJSONObject("pagination");
            // Without a pagination object, the result carries no Pagination.
            if (paginationObj != null) {
                Pagination pagination = new Pagination();
                // optInt without a default gives 0 for any missing or non-numeric pagination
                // field, so an absent next_page reads as 0.
                pagination.setTotal(paginationObj.optInt("total"));
                pagination.setSize(paginationObj.optInt("size"));
                pagination.setTotalPage(paginationObj.optInt("total_page"));
                pagination.setNextPage(paginationObj.optInt("next_page"));
                userListResult.setPagination(pagination);
            }
            JSONArray usersArray = data.optJSONArray("users");
            if (usersArray != null) {
                for (int i = 0; i < usersArray.length(); i++) {
                    // The second argument is always false here, while hideAbroad comes from
                    // setHideAbroad.
                    IUser user = JsonUtils.parseUser(usersArray.optJSONObject(i), false, hideAbroad);
                    if (user != null) {
                        // Users are stored under their user id, and null parses are skipped.
                        // UserListResult decides how a repeated id is handled.
                        userListResult.addUser(user.getUserId(), user);
                    }
                }
            }
        }

        callback.onRoomUsersFiltered(result, roomId, tryAgainRequest, userListResult);
    }

    @Override
    protected void logJson(int level, String tag, JSONObject json) {
        ImLogger.printJson(level, "IM-HttpResponse", tag, json);
    }
}
