/*
 * Handles layerChangedNtf and forwards the userId and the new layer to onSelfLayerChanged.
 */
package net.fennora.talkie.sdk.notify;

import net.fennora.talkie.sdk.notify.base.NotifyCallback;
import net.fennora.talkie.sdk.notify.base.NotifyHandler;

import org.json.JSONObject;

public class LayerChangedNotify extends NotifyHandler {

    public LayerChangedNotify(NotifyCallback callback) {
        super(callback);
    }

    @Override
    protected void handle(JSONObject res) {
        String openId = res.optString("userId", null);
        // A missing or non-numeric layer becomes 100, so {"userId":"u1"} calls
        // onSelfLayerChanged("u1", 100); a missing userId arrives as null.
        int layer = res.optInt("layer", 100);
        callback.onSelfLayerChanged(openId, layer);
    }

    @Override
    public String getEventName() {
        return "layerChangedNtf";
    }
}
