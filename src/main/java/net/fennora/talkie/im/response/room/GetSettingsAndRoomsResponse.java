/*
 * Parses a settings-and-rooms reply in the same way as GetRoomSettingsResponse, field for field,
 * and delivers the resulting RoomListConfig to onUserSettings. onResult reports a null config.
 * onResultData builds one whenever data is present, even if every section is missing. JSON for
 * this handler is logged at verbose level with the IM-HttpResponse tag.
 */
package net.fennora.talkie.im.response.room;

import android.util.Log;

import java.util.TreeMap;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoomSnapshot;
import net.fennora.talkie.im.bean.RoomListConfig;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSettingsAndRoomsResponse extends BaseResponseHandler {

    public GetSettingsAndRoomsResponse(ImCallback callback) {
        super(callback);
    }

    @Override
    public void onResult(IResult result) {
        // Casting null to RoomListConfig fixes which onUserSettings signature the call binds to.
        callback.onUserSettings(result, (RoomListConfig) null);
    }

    @Override
    public void onResultData(IResult result, JSONObject data) {
        // This remains null only if data is null. Any non-null data yields a config, possibly with
        // nothing set.
        RoomListConfig roomListConfig = null;
        if (data != null) {
            roomListConfig = new RoomListConfig();
            JSONObject settings = data.optJSONObject("settings");
            if (settings != null) {
                // Only an integer value of exactly 1 counts as true. Absent or other values give
                // false.
                roomListConfig.setGroupMuted(settings.optInt("gMute", 0) == 1);
                roomListConfig.setInvitable(settings.optInt("gAllowToBeInvitedByStranger", 0) == 1);
                // Defaults to 5 when the key is absent.
                roomListConfig.setRefreshRoomListRate(settings.optInt("refreshRoomListFreq", 5));
            }
            JSONObject shareModel = data.optJSONObject("shareModel");
            if (shareModel != null) {
                roomListConfig.setShareTemplate(JsonUtils.parseShareTemplate(shareModel));
            }

            JSONArray publicRooms = data.optJSONArray("publicRooms");
            if (publicRooms != null) {
                // A TreeMap keyed by room id orders rooms by id, and a duplicate id overwrites the
                // earlier snapshot. For example, b, a, b yields the keys a and b, with the last b
                // kept. Null results from parseRoomSnapshot are left out.
                TreeMap<String, IRoomSnapshot> publicRoomMap = new TreeMap<>();
                for (int i = 0; i < publicRooms.length(); i++) {
                    IRoomSnapshot room = JsonUtils.parseRoomSnapshot(publicRooms.optJSONObject(i));
                    if (room != null) {
                        publicRoomMap.put(room.getRoomId(), room);
                    }
                }
                roomListConfig.setPublicRooms(publicRoomMap);
            }

            // Same parsing as publicRooms, but into its own map.
            JSONArray privateRooms = data.optJSONArray("privateRooms");
            if (privateRooms != null) {
                TreeMap<String, IRoomSnapshot> privateRoomMap = new TreeMap<>();
                for (int i = 0; i < privateRooms.length(); i++) {
                    IRoomSnapshot room = JsonUtils.parseRoomSnapshot(privateRooms.optJSONObject(i));
                    if (room != null) {
                        privateRoomMap.put(room.getRoomId(), room);
                    }
                }
                roomListConfig.setPrivateRooms(privateRoomMap);
            }
        }

        // Called exactly once, whether or not data was present.
        callback.onUserSettings(result, roomListConfig);
    }

    @Override
    protected int logLevel() {
        return Log.VERBOSE;
    }

    @Override
    protected void logJson(int level, String tag, JSONObject json) {
        ImLogger.printJson(level, "IM-HttpResponse", tag, json);
    }
}
