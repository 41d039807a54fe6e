/*
 * Differs from SetGRefuseToBeInvitedByStranger only in its event name, so the event sent alone
 * selects the stranger-invite setting.
 */
package net.fennora.talkie.im.socket.request;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONObject;

/**
 * Sends "setGAllowToBeInvitedByStranger" with no parameters, as buildParams returns null.
 */
public class SetGAllowToBeInvitedByStranger extends SocketRequest {
    public SetGAllowToBeInvitedByStranger(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "setGAllowToBeInvitedByStranger";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        return null;
    }
}
