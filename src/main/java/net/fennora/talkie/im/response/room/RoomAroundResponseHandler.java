/*
 * Turns the nearby-members reply for a room into an IRoomAroundInfo. It reads an optional bounding
 * range from "rangeResp", then a list of geohash points from "data", each with a count and the
 * users at that point. The caller sets roomId, all and hideAbroad before the reply arrives. The
 * callback gets null info on failure or when the reply has no context.
 */
package net.fennora.talkie.im.response.room;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import geo.GeoPoint;
import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoomAroundData;
import net.fennora.talkie.im.bean.IRoomAroundInfo;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomAroundResponseHandler extends BaseResponseHandler {

    private String roomId;
    /**
     * When true, the reply's "rangeResp" array is also parsed into max and min coordinates.
     */
    private boolean all;
    /**
     * Passed to decodeGeohash and parseUser for member points and users, but not when decoding the
     * range.
     */
    private boolean hideAbroad;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public void setHideAbroad(boolean hideAbroad) {
        this.hideAbroad = hideAbroad;
    }

    public RoomAroundResponseHandler(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        callback.onRoomAround(result, (IRoomAroundInfo) null);
    }

    @Override
    protected void onResultData(IResult result, JSONObject contextData) {
        IRoomAroundInfo context = null;
        try {
            if (contextData != null) {
                context = new IRoomAroundInfo();
                if (all) {
                    // 解析 圈内成员位置范围(max min)
                    JSONArray rangeRespJsonArray = contextData.optJSONArray("rangeResp");
                    // The range is read only from an array of exactly two geohashes, max first and
                    // min second. Otherwise setAll is never called and keeps its default.
                    if (rangeRespJsonArray != null && rangeRespJsonArray.length() == 2) {
                        String max = rangeRespJsonArray.getString(0);
                        String min = rangeRespJsonArray.getString(1);
                        // If either end is empty or cannot be decoded, setAll(false) marks the
                        // range as unavailable instead of setting bounds.
                        if (TextUtils.isEmpty(max) || TextUtils.isEmpty(min)) {
                            context.setAll(false);
                        } else {
                            GeoPoint maxWGS84 = JsonUtils.decodeGeohash(max, false);
                            GeoPoint minWGS84 = JsonUtils.decodeGeohash(min, false);
                            if (maxWGS84 == null || minWGS84 == null) {
                                context.setAll(false);
                            } else {
                                context.setAll(true);
                                context.setMaxLat(maxWGS84.getLatitude());
                                context.setMaxLon(maxWGS84.getLongitude());
                                context.setMinLat(minWGS84.getLatitude());
                                context.setMinLon(minWGS84.getLongitude());
                            }
                        }
                    }
                }
                // 解析 圈内成员位置
                JSONArray membersJsonArray = contextData.optJSONArray("data");
                if (membersJsonArray != null) {
                    List<IRoomAroundData> data = new ArrayList<>(membersJsonArray.length());
                    for (int i = 0; i < membersJsonArray.length(); i++) {
                        JSONObject memberJsonObject = membersJsonArray.optJSONObject(i);
                        if (memberJsonObject != null) {
                            String geohash = memberJsonObject.optString("geohash");
                            // A point whose geohash is missing (optString gives "") or fails to
                            // decode yields null here. The whole point is then dropped, along with
                            // its users.
                            GeoPoint wgs84Point = JsonUtils.decodeGeohash(geohash, hideAbroad);
                            if (wgs84Point != null) {
                                IRoomAroundData temp = new IRoomAroundData();
                                temp.setLatitude(wgs84Point.getLatitude());
                                temp.setLongitude(wgs84Point.getLongitude());
                                // number defaults to 0 when the field is missing.
                                temp.setNumber(memberJsonObject.optInt("number"));
                                // 此坐标点的用户列表信息
                                JSONArray dataJsonArray = memberJsonObject.optJSONArray("user");
                                // A point without a "user" array gets no user list, and users that
                                // parseUser returns null for are skipped.
                                if (dataJsonArray != null) {
                                    List<IUser> users = new ArrayList<>(dataJsonArray.length());
                                    for (int j = 0; j < dataJsonArray.length(); j++) {
                                        JSONObject dataJsonObject = dataJsonArray.optJSONObject(j);
                                        if (dataJsonObject != null) {
                                            IUser user = JsonUtils.parseUser(dataJsonObject, true, hideAbroad);
                                            if (user != null) {
                                                users.add(user);
                                            }
                                        }
                                    }
                                    temp.setUsers(users);
                                }
                                data.add(temp);
                            }
                        }
                    }
                    context.setData(data);
                    // roomId is set only when a "data" array exists, so a reply carrying only a
                    // range leaves it unset.
                    context.setRoomId(roomId);
                }
            }
        } catch (JSONException e) {
            // A JSONException from reading the range is printed, and the partly filled info is
            // still sent below.
            e.printStackTrace();
        }
        // Called whether or not parsing succeeded. context is null only when contextData was null.
        callback.onRoomAround(result, context);
    }

    @Override
    protected int logLevel() {
        // Logs these replies at verbose level instead of the base class's error level.
        return Log.VERBOSE;
    }

    @Override
    protected void logJson(int level, String tag, JSONObject jsonObject) {
        // Uses ImLogger.printJson instead of the base class's one-line format.
        ImLogger.printJson(level, "IM-HttpResponse", tag, jsonObject);
    }
}
