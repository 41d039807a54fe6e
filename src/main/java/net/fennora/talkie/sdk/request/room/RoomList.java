/*
 * Requests the room list at room/list with no parameters or body, and logs at a raised verbosity.
 */
package net.fennora.talkie.sdk.request.room;

import android.util.Log;

import net.fennora.talkie.sdk.request.ApiRequest;
import net.fennora.talkie.sdk.request.RequestContext;
import net.fennora.talkie.sdk.request.RequestException;

import org.json.JSONObject;

public class RoomList extends ApiRequest {

    public RoomList(RequestContext action) {
        super(action);
    }

    @Override
    protected String getPath() throws RequestException {
        return "room/list";
    }

    @Override
    protected JSONObject getContext() throws RequestException {
        return null;
    }

    @Override
    protected int getLogLevel() {
        // Replaces the base log level with android.util.Log.VERBOSE for this request only.
        return Log.VERBOSE;
    }
}
