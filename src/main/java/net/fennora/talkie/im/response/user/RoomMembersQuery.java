/*
 * Parses a paged room member list into a UserListPayload and reports it through
 * ImCallback.onRoomSetInfo. A data response yields a payload whose pagination and member list are
 * filled only when the matching JSON parts are present. A response without data reports null.
 */
package net.fennora.talkie.im.response.user;

import java.util.ArrayList;
import java.util.List;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.bean.Pagination;
import net.fennora.talkie.im.bean.UserListPayload;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomMembersQuery extends BaseResponseHandler {

    private int roomId;

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public RoomMembersQuery(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        // Casting null selects the onRoomSetInfo overload that takes a UserListPayload.
        callback.onRoomSetInfo(result, (UserListPayload) null);
    }

    @Override
    protected void onResultData(IResult result, JSONObject jsonObject) {
        UserListPayload payload = null;
        // Any body is enough to create the payload, so an empty object still reports a non-null
        // payload with neither pagination nor members.
        if (jsonObject != null) {
            payload = new UserListPayload();
            payload.setTotal(roomId);
            JSONObject paginationObj = jsonObject.optJSONObject("pagination");
            if (paginationObj != null) {
                // Keys missing inside pagination become 0 through optInt. For example,
                // {"total":25,"size":10} gives total 25, size 10, totalPage 0 and nextPage 0.
                Pagination pagination = new Pagination();
                pagination.setTotal(paginationObj.optInt("total"));
                pagination.setSize(paginationObj.optInt("size"));
                pagination.setTotalPage(paginationObj.optInt("totalPage"));
                pagination.setNextPage(paginationObj.optInt("nextPage"));
                payload.setPagination(pagination);
            }
            JSONArray users = jsonObject.optJSONArray("users");
            if (users != null) {
                // The list is sized to the array length, but entries that parse to null are
                // dropped, so three entries with one such entry produce a list of two.
                List<IUser> userList = new ArrayList<IUser>(users.length());
                for (int i = 0; i < users.length(); i++) {
                    JSONObject userJsonObject = users.optJSONObject(i);
                    IUser user = JsonUtils.parseUser(userJsonObject, true, false);
                    if (user != null) {
                        userList.add(user);
                    }
                }
                payload.setMembers(userList);
            }
        }
        callback.onRoomSetInfo(result, payload);
    }

    @Override
    protected void logJson(int priority, String tag, JSONObject jsonObject) {
        // Response JSON is printed under the IM-HttpResponse tag, as in RoomDetailQuery.
        ImLogger.printJson(priority, "IM-HttpResponse", tag, jsonObject);
    }

}
