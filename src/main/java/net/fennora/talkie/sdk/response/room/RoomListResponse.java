/*
 * Builds one flat room list from the reply, with public rooms first and then private rooms. Each
 * entry is parsed by parseRoomInfo and skipped if it cannot be read. The list is null when the
 * call failed or the reply had no context, and empty but non-null when the context held neither
 * array. The merged list goes to onRoomListResp with no marker of which rooms were public.
 */
package net.fennora.talkie.sdk.response.room;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.bean.RoomInfo;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.response.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomListResponse extends BaseResponse {

    public RoomListResponse(ResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(IResult result) {
        callback.onRoomListResp(result, null);
    }

    @Override
    public void onSuccessWithBody(IResult result, JSONObject context) {
        List<RoomInfo> list = null;
        if (context != null) {
            list = new ArrayList<>();
            // Order is kept: with two public rooms and one private room the list is [public0,
            // public1, private0].
            JSONArray pr = context.optJSONArray("publicRooms");
            if (pr != null) {
                for (int i = 0; i < pr.length(); i++) {
                    RoomInfo roomInfo = parseRoomInfo(pr.optJSONObject(i));
                    if (roomInfo != null) list.add(roomInfo);
                }
            }

            pr = context.optJSONArray("privateRooms");
            if (pr != null) {
                for (int i = 0; i < pr.length(); i++) {
                    RoomInfo roomInfo = parseRoomInfo(pr.optJSONObject(i));
                    if (roomInfo != null) list.add(roomInfo);
                }
            }
        }
        callback.onRoomListResp(result, list);
    }

    /**
     * roomCode is required, because getString throws when it is missing; the exception is caught,
     * null is returned and the caller drops the entry. name, onlineMember and totalMember are
     * optional and fall back to an empty string or 0. A null element, such as a non-object array
     * entry, also returns null.
     */
    private static RoomInfo parseRoomInfo(JSONObject jsonObject) {
        try {
            if (jsonObject == null) return null;
            RoomInfo roomInfo = new RoomInfo();
            roomInfo.setId(jsonObject.getString("roomCode"));
            roomInfo.setName(jsonObject.optString("name"));
            roomInfo.setOnlineSize(jsonObject.optInt("onlineMember"));
            roomInfo.setTotalSize(jsonObject.optInt("totalMember"));
            return roomInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lowers logging from the base ERROR level to VERBOSE.
     */
    @Override
    protected int getLogLevel() {
        return Log.VERBOSE;
    }

    @Override
    protected boolean isLoggable() {
        return true;
    }
}
