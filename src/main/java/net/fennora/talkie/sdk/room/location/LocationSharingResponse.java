/*
 * Handles the server's reply to switching location sharing for a room and reports it through
 * ResponseCallback.onLocationSharingResp. The room id and the requested setting are stored by
 * setters before the reply is handled. Only the path with a body reports the stored values.
 */
package net.fennora.talkie.sdk.room.location;

import android.text.TextUtils;

import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.ResponseCallback;

import org.json.JSONObject;

public class LocationSharingResponse extends BaseResponse {
    /**
     * Kept as a string. onSuccessWithBody counts only "1" as sharing on, so null, empty or any
     * other value means off.
     */
    private String locationSharing;
    private String roomId;

    /**
     * Read when a reply with a body is handled, so it must be set before then; unset, the callback
     * receives null.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setLocationSharing(String locationSharing) {
        this.locationSharing = locationSharing;
    }

    public LocationSharingResponse(ResponseCallback callback) {
        super(callback);
    }

    @Override
    protected void onSuccess(IResult result) {
        // Without a body, the callback gets a null room id and sharing off, ignoring the stored
        // values.
        callback.onLocationSharingResp(result, null, false);
    }

    @Override
    protected void onSuccessWithBody(IResult result, JSONObject body) {
        // The flag comes from the stored string, not the body. The empty check guards against
        // null, and only "1" means on.
        callback.onLocationSharingResp(result, roomId, !TextUtils.isEmpty(locationSharing) && locationSharing.equals("1"));
    }
}
