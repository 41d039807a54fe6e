/*
 * Sends the mute event with no parameters. buildParams always returns null, and the class has no
 * fields, so nothing needs to be set before use.
 */
package net.fennora.talkie.im.socket.request;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONObject;

public class MuteRequest extends SocketRequest {

    public MuteRequest(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "mute";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        return null;
    }
}
