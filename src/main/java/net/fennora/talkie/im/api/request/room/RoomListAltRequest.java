/*
 * Fetches the room list at "room/list" with no body, logging at the default ERROR level. In this
 * it differs from RoomListRequest.
 */
package net.fennora.talkie.im.api.request.room;

import net.fennora.talkie.im.api.request.BaseRequest;

import org.json.JSONObject;

public class RoomListAltRequest extends BaseRequest {

    public RoomListAltRequest() {

    }

    @Override
    protected String getPath() throws RequestException {
        return "room/list";
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        return null;
    }
}
