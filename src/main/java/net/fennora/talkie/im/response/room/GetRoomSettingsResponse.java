/*
 * Turns a room-settings reply into a RoomListConfig and hands it to the callback's onUserSettings.
 * Both result hooks end in that one call. onResult sends null. onResultData fills the config from
 * the optional settings, shareModel, publicRooms and privateRooms sections, and leaves a field
 * unset when its section is absent. Its JSON is logged at verbose level under the IM-HttpResponse
 * tag.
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

public class GetRoomSettingsResponse extends BaseResponseHandler {

    public GetRoomSettingsResponse(ImCallback callback) {
        super(callback);
    }

    @Override
    public void onResult(IResult result) {
        // The cast gives the null argument a type, so the call binds to the onUserSettings form
        // that takes a RoomListConfig.
        callback.onUserSettings(result, (RoomListConfig) null);
    }

    @Override
    public void onResultData(IResult result, JSONObject data) {
        // This stays null only when data is null, so the callback then receives no config rather
        // than an empty one.
        RoomListConfig roomListConfig = null;
        if (data != null) {
            roomListConfig = new RoomListConfig();
            JSONObject settings = data.optJSONObject("settings");
            if (settings != null) {
                // Flags arrive as integers and only exactly 1 means true, so 0, 2 or a missing key
                // all become false.
                roomListConfig.setGroupMuted(settings.optInt("gMute", 0) == 1);
                roomListConfig.setInvitable(settings.optInt("gAllowToBeInvitedByStranger", 0) == 1);
                // A missing refreshRoomListFreq key falls back to a rate of 5.
                roomListConfig.setRefreshRoomListRate(settings.optInt("refreshRoomListFreq", 5));
            }
            JSONObject shareModel = data.optJSONObject("shareModel");
            if (shareModel != null) {
                roomListConfig.setShareTemplate(JsonUtils.parseShareTemplate(shareModel));
            }

            JSONArray publicRooms = data.optJSONArray("publicRooms");
            if (publicRooms != null) {
                // Rooms are keyed by room id in a TreeMap, so they are sorted by id and a repeated
                // id keeps the later entry. For example, ids b, a, b give two entries ordered a
                // then b, and b holds the second room. Entries that parseRoomSnapshot turns into
                // null are skipped.
                TreeMap<String, IRoomSnapshot> publicRoomMap = new TreeMap<>();
                for (int i = 0; i < publicRooms.length(); i++) {
                    IRoomSnapshot room = JsonUtils.parseRoomSnapshot(publicRooms.optJSONObject(i));
                    if (room != null) {
                        publicRoomMap.put(room.getRoomId(), room);
                    }
                }
                roomListConfig.setPublicRooms(publicRoomMap);
            }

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

        // Reached on every path of this method, with a null config when data was null.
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
