/*
 * Handles searchUserResp by turning the reply into a list of IUser through JsonUtils.parseUsers
 * and passing it to onSearchUserResp. A local failure passes a null list.
 */
package net.fennora.talkie.im.room.response;

import java.util.List;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Description : 搜索IM用户
 */

public class SearchUserResponse extends RoomSocketResponse {

    public SearchUserResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "searchUserResp";
    }

    @Override
    public void handleResult(IResult result) {
        // The cast fixes the generic parameter type for the null argument.
        callback.onSearchUserResp(result, (List<IUser>) null);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject arg1JsonObject) {
        // The whole reply object goes to parseUsers, which decides which key holds the users.
        List<IUser> list = JsonUtils.parseUsers(arg1JsonObject);
        callback.onSearchUserResp(result, list);
    }
}
