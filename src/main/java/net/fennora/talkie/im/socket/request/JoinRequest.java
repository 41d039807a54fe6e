/*
 * Builds the "join" event payload, which carries the token set through setToken.
 */
package net.fennora.talkie.im.socket.request;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinRequest extends SocketRequest {

    private String token;
    public void setToken(String token) {
        this.token = token;
    }

    public JoinRequest(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "join";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        try {
            // org.json's put removes the key when the value is null, so an unset token produces an
            // empty object instead of an error.
            return new JSONObject().put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // null is returned only when the put above throws.
        return null;
    }
}
