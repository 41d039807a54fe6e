/*
 * Differs from SetGAllowToBeInvitedByStranger only in its event name, so the event sent alone
 * selects the stranger-invite setting.
 */
package net.fennora.talkie.im.socket.request;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONObject;

/**
 * Sends "setGRefuseToBeInvitedByStranger" with no parameters, as buildParams returns null.
 */
public class SetGRefuseToBeInvitedByStranger extends SocketRequest {
    public SetGRefuseToBeInvitedByStranger(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "setGRefuseToBeInvitedByStranger";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        return null;
    }
}
