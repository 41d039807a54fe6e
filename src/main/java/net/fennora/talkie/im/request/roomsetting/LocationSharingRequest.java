/*
 * Builds the request that turns location sharing on or off for one room. The room id goes in the
 * path and a "1" or "0" flag goes in the body. The same room id and flag are then copied into the
 * RoomLocationSharingSetting response object.
 */
package net.fennora.talkie.im.request.roomsetting;

import android.text.TextUtils;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.protocol.http.response.setting.RoomLocationSharingSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationSharingRequest extends BaseRequest {

    private String roomId;
    private String locationSharing;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setLocationSharing(boolean isLocationSharing) {
        // true becomes "1" and false becomes "0". The field stays null until this setter is
        // called.
        locationSharing = isLocationSharing ? "1" : "0";
    }

    @Override
    protected String getPath() throws RequestException {
        requireRoomId(roomId);
        return String.format("userRoomSetting/locationSharing/%s", roomId);
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        JSONObject params = null;
        // A null flag, left by never calling setLocationSharing, fails this check and leads to the
        // RequestException below.
        if (!TextUtils.isEmpty(locationSharing) && (locationSharing.equals("0") || locationSharing.equals("1"))) {
            try {
                params = new JSONObject().put("locationSharing", locationSharing);
            } catch (JSONException e) {
                // A JSONException is only printed, leaving params null as the returned body.
                e.printStackTrace();
            }
        } else {
            throw new RequestException(String.format("%s request error locationSharing:%s", getTag(), locationSharing));
        }
        return params;
    }

    @Override
    protected void prepareResponse(BaseResponseHandler response) {
        // The handler must be a RoomLocationSharingSetting, or the cast throws.
        RoomLocationSharingSetting resp = (RoomLocationSharingSetting) response;
        resp.setRoomId(roomId);
        resp.setLocationSharing(locationSharing);
    }
}
