/*
 * Holds the user id and token for the "reqConnect" request and turns them into its JSON
 * parameters.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqConnect extends SocketRequest {
    private long userId;// 用户ID

    private String token;

    public ReqConnect(SocketHolder action) {
        super(action);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    protected String getEventName() {
        return "reqConnect";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        JSONObject jsonObject = null;
        // Both setters must be called first. With userId 0 or an empty token no object is built
        // and null is returned; for example, userId 42 with token "" gives null.
        if (userId != 0 && !TextUtils.isEmpty(token)) {
            try {
                jsonObject = new JSONObject();
                jsonObject.put("userId", userId);
                jsonObject.put("token", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}
