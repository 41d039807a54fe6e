/*
 * Builds the request that switches location sharing for one room. The setters store the room id
 * and a "1" or "0" flag, and getPath puts the room id into the URL. getContext sends the flag as
 * the JSON body, and prepareResponse copies both values onto the response object.
 * setLocationSharing must be called before getContext, because until then the flag is null and a
 * RequestException is thrown.
 */
package net.fennora.talkie.sdk.im.http.request.roomsetting;

import android.text.TextUtils;

import net.fennora.talkie.sdk.request.ApiRequest;
import net.fennora.talkie.sdk.request.RequestContext;
import net.fennora.talkie.sdk.request.RequestException;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.room.location.LocationSharingResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LocationSharing 位置分享 room 设置
 */

public class LocationSharingRequest extends ApiRequest {
    private String roomId;
    /**
     * Null until setLocationSharing is called, and afterwards always "1" or "0".
     */
    private String locationSharing;

    public LocationSharingRequest(RequestContext action) {
        super(action);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setLocationSharing(boolean locationSharing) {
        this.locationSharing = locationSharing ? "1" : "0";
    }

    @Override
    protected String getPath() throws RequestException {
        checkRoomId(roomId);
        // For roomId "abc" the path is "userRoomSetting/locationSharing/abc", and the id is
        // inserted as is.
        return String.format("userRoomSetting/locationSharing/%s" , roomId);
    }

    @Override
    protected JSONObject getContext() throws RequestException {
        // && binds tighter than ||, so this rejects a null or empty flag and any value other than
        // "0" or "1". Since the setter only writes those two, in practice it catches a flag that
        // was never set.
        if (TextUtils.isEmpty(locationSharing) || !locationSharing.equals("0") && !locationSharing.equals("1")) {
            throw new RequestException(String.format("%s request error locationSharing:%s", getTag(), locationSharing));
        }
        try {
            return new JSONObject().put("locationSharing", locationSharing);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void prepareResponse(BaseResponse response) {
        // The cast requires the response paired with this request to be a LocationSharingResponse,
        // and any other BaseResponse subclass throws ClassCastException here.
        LocationSharingResponse resp = (LocationSharingResponse) response;
        resp.setRoomId(roomId);
        resp.setLocationSharing(locationSharing);
    }
}
