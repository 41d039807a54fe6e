/*
 * Fetches the room list at "room/list2" with no body. It differs from the base only in logging at
 * VERBOSE.
 */
package net.fennora.talkie.im.api.request.room;

import android.util.Log;

import net.fennora.talkie.im.api.request.BaseRequest;

import org.json.JSONObject;

public class RoomList2Request extends BaseRequest {

    public RoomList2Request() {

    }

    @Override
    protected int getLogLevel() {
        return Log.VERBOSE;
    }

    @Override
    protected String getPath() throws RequestException {
        return "room/list2";
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        return null;
    }

}
