/*
 * Builds the body for the room/createWithUsers call from a room name and user ids set beforehand.
 * The name key is always sent, as an empty string when the name is null or empty. The users key is
 * left out when the array is null or empty.
 */
package net.fennora.talkie.im.api.request.room;

import android.text.TextUtils;

import net.fennora.talkie.im.api.request.BaseRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateRoomWithUsersRequest extends BaseRequest {

    private String name;
    private long[] users;

    public CreateRoomWithUsersRequest() {

    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUsers(long[] users) {
        this.users = users;
    }

    @Override
    protected String getPath() throws RequestException {
        return "room/createWithUsers";
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        try {
            JSONObject json = new JSONObject();
            json.put("name", TextUtils.isEmpty(name) ? "" : name);
            if (users != null && users.length > 0) {
                JSONArray jsonArray = new JSONArray();
                // Ids are written by index, so array order and duplicates are kept. For example,
                // {5, 7, 5} becomes [5,7,5].
                for (int i = 0; i < users.length; i++) {
                    jsonArray.put(i, users[i]);
                }
                json.put("users", jsonArray);
            }
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
