/*
 * Sends the unmute event. The class stores no fields and sends no parameters, so it needs no
 * configuration before use.
 */
package net.fennora.talkie.im.socket.request;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONObject;

public class UnmuteRequest extends SocketRequest {

    public UnmuteRequest(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        // The event string is sent as written, so it must match the server's event name.
        return "unmute";
    }

    /**
     * unmute takes no parameters, so the payload is always null.
     */
    @Override
    protected JSONObject buildParams() throws RequestException {
        return null;
    }
}
