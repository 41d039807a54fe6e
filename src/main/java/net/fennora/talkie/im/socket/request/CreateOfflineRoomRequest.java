/*
 * Builds the payload for the "createOfflineRoomWithUsers" event from a list of invited user ids
 * and an optional room name. At least one invitee is required.
 */
package net.fennora.talkie.im.socket.request;

import android.text.TextUtils;

import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateOfflineRoomRequest extends SocketRequest {
    private String name;
    private long[] invitedUserIds;

    public CreateOfflineRoomRequest(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "createOfflineRoomWithUsers";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        // Null and zero-length arrays both throw, so no payload is ever built with an empty
        // invitation list.
        if(invitedUserIds == null || invitedUserIds.length <= 0)
            throw new RequestException("invite users is null");

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            JSONArray userIdArray = new JSONArray();
            // Ids are copied in array order, duplicates included; for {7, 9} the payload gets
            // "invitedUsers": [7,9].
            for (long userId : invitedUserIds) {
                userIdArray.put(userId);
            }
            jsonObject.put("invitedUsers", userIdArray);
            if (!TextUtils.isEmpty(name)) {
                jsonObject.put("name", name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
