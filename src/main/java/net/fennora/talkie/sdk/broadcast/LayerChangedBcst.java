/*
 * Reports a member's role layer change. handle takes the first entry of the event's "list" array,
 * parses it as a user, reads its "layer" integer, and then always calls onMemberLayerChanged.
 */
package net.fennora.talkie.sdk.broadcast;

import net.fennora.talkie.sdk.bean.UserInfo;
import net.fennora.talkie.sdk.broadcast.base.BroadcastCallback;
import net.fennora.talkie.sdk.broadcast.base.BroadcastHandler;
import net.fennora.talkie.sdk.constants.RoomRole;
import net.fennora.talkie.sdk.utils.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class LayerChangedBcst extends BroadcastHandler {
    public LayerChangedBcst(BroadcastCallback callback) {
        super(callback);
    }

    @Override
    public void handle(JSONObject jsonObject) {
        UserInfo userInfo = null;
        // These defaults cover a null event, a missing or empty list, or a first entry that is not
        // an object; in each of those cases the callback still fires with a null user and the
        // general member layer.
        int layer = RoomRole.GENERAL_MEMBER.value();
        if (jsonObject != null) {
            JSONArray array = jsonObject.optJSONArray("list");
            if (array != null && array.length() > 0) {
                // Only index 0 is read, so any further entries in the list are ignored.
                JSONObject obj = array.optJSONObject(0);
                if (obj != null) {
                    userInfo = JsonParser.parseUser(obj, callback.getUserIdValue());
                    layer = obj.optInt("layer", RoomRole.GENERAL_MEMBER.value());
                }
            }
        }
        callback.onMemberLayerChanged(userInfo, layer);
    }

    @Override
    public String getEventName() {
        return "layerChangedBcst";
    }
}
