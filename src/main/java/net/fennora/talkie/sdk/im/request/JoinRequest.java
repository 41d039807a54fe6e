/*
 * Builds the body of the join socket request, which carries only the token set through setToken.
 */
package net.fennora.talkie.sdk.im.request;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinRequest extends SocketRequest {

    private String token;
    public void setToken(String token) {
        this.token = token;
    }

    public JoinRequest(SocketSource action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "join";
    }

    @Override
    protected JSONObject buildBody() throws RequestBuildException {
        JSONObject body = null;
        try {
            // If setToken was never called the token is null, and org.json's put with a null value
            // removes the key, so the body is an empty object.
            body = new JSONObject().put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }
}
