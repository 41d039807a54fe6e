/*
 * Parses one page of room members from the reply and reports it through onRoomMembersResp with the
 * room id set beforehand. The total comes from the pagination object, and each member is parsed
 * against the current user's id, with entries that parse to null skipped. On failure the list is
 * null and the total is 0.
 */
package net.fennora.talkie.sdk.response.room;

import java.util.ArrayList;
import java.util.List;

import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.bean.UserInfo;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.ResponseCallback;
import net.fennora.talkie.sdk.utils.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserListResponse extends BaseResponse {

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

    public void setTryAgainRequest(boolean tryAgainRequest) {
        this.tryAgainRequest = tryAgainRequest;
    }

    public UserListResponse(ResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(IResult result) {
        callback.onRoomMembersResp(result, roomId, null, 0);
    }

    @Override
    public void onSuccessWithBody(IResult result, JSONObject context) {
        // total stays 0 when the context has no pagination object.
        int total = 0;
        List<UserInfo> userList = null;

        if (context != null) {

            JSONObject pageObject = context.optJSONObject("pagination");
            if (pageObject != null) {
                total = pageObject.optInt("total");
                pageObject.optInt("size");
                pageObject.optInt("total_page");
                pageObject.optInt("next_page");
            }

            // userList stays null when there is no users array, but becomes an empty list when the
            // array is present and empty.
            JSONArray users = context.optJSONArray("users");
            if (users != null) {
                userList = new ArrayList<>(users.length());
                for (int i = 0; i < users.length(); i++) {
                    // Each element is passed as is, possibly null for a non-object entry, and the
                    // current user's id is fetched again for every member.
                    UserInfo userInfo = JsonParser.parseUser(users.optJSONObject(i), callback.getUserIdValue());
                    if (userInfo != null) userList.add(userInfo);
                }
            }
        }

        callback.onRoomMembersResp(result, roomId, userList, total);
    }

    @Override
    protected boolean isLoggable() {
        return true;
    }
}
