package net.fennora.talkie.im.socket.request;

import net.fennora.talkie.im.client.socket.request.base.RequestAction;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONObject;

/**
 * Sends "setGRefuseToBeInvitedByStranger" with no parameters, as buildParams returns null.
 */
public class SetGRefuseToBeInvitedByStranger extends SocketRequest {
    public SetGRefuseToBeInvitedByStranger(RequestAction action) {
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
