/*
 * Sends the gMute event with no parameters.
 */
package net.fennora.talkie.im.socket.request;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONObject;

public class GMuteRequest extends SocketRequest {

    public GMuteRequest(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "gMute";
    }

    @Override
    protected JSONObject buildParams() {
        // With a null payload, emitRequest sends the bare event with no arguments and logs it as
        // {}.
        return null;
    }
}
