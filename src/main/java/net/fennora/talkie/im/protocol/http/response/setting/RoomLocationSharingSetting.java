/*
 * Reports a location sharing change to ImCallback.onLocationSharingSet. The requested flag is
 * stored as a string before the response arrives and is turned into a boolean only when a data
 * response is handled.
 */
package net.fennora.talkie.im.protocol.http.response.setting;

import android.text.TextUtils;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;

import org.json.JSONObject;

public class RoomLocationSharingSetting extends BaseResponseHandler {
    private String locationSharing;
    private String roomId;
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
    public void setLocationSharing(String locationSharing) {
        this.locationSharing = locationSharing;
    }

    public RoomLocationSharingSetting(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        // This path sends neither the stored room id nor the flag: the room is null and sharing is
        // reported as off.
        callback.onLocationSharingSet(result, null, false);
    }

    @Override
    protected void onResultData(IResult result, JSONObject jsonObject) {
        // Only the exact string "1" counts as on, so "0", "true", empty or null give false. The
        // isEmpty check keeps equals from running on null.
        callback.onLocationSharingSet(result, roomId, !TextUtils.isEmpty(locationSharing) && locationSharing.equals("1"));
    }
}
