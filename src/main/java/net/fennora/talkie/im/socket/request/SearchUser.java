/*
 * Builds the "searchUser" parameters from a required keyword and an optional room id.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchUser extends SocketRequest {
    private String keyword;

    private String roomId;

    public SearchUser(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "searchUser";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // A null or empty keyword raises RequestException, so nothing is built. For example,
        // keyword "" fails, while keyword "an" with no roomId yields {"keyword":"an"}.
        if (TextUtils.isEmpty(keyword)) {
            throw new RequestException("keyword is null");
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("keyword", keyword);
            // roomId is sent only when non-empty.
            if (!TextUtils.isEmpty(roomId)) {
                jsonObject.put("roomId", roomId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
