/*
 * Parses the privateRooms array of a reply into a list of full IRoom objects and passes it to
 * onRoomSnapshots. onResult passes null instead. The JSON is printed through ImLogger under the
 * IM-HttpResponse tag.
 */
package net.fennora.talkie.im.response.room;

import java.util.ArrayList;
import java.util.List;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.ImCallback;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivateRoomsResponse extends BaseResponseHandler {

    public PrivateRoomsResponse(ImCallback callback) {
        super(callback);
    }

    @Override
    protected void onResult(IResult result) {
        callback.onRoomSnapshots(result, null);
    }

    @Override
    protected void onResultData(IResult result, JSONObject data) {
        // There are three outcomes. The value is null when data or its privateRooms array is
        // missing. It is an empty list when the array is empty or nothing parses. Otherwise it
        // holds the parsed rooms in array order.
        List<IRoom> roomList = null;
        if (data != null) {
            JSONArray roomArray = data.optJSONArray("privateRooms");
            if (roomArray != null) {
                if (roomList == null) {
                    roomList = new ArrayList<>();
                }
                for (int i = 0; i < roomArray.length(); i++) {
                    JSONObject roomObject = roomArray.optJSONObject(i);
                    // Rooms that parseRoom returns as null are dropped, so the list can be shorter
                    // than the array. Unlike the settings handlers, rooms sharing an id are all
                    // kept.
                    IRoom room = JsonUtils.parseRoom(roomObject);
                    if (room != null) {
                        roomList.add(room);
                    }
                }
            }
        }

        callback.onRoomSnapshots(result, roomList);
    }

    @Override
    protected void logJson(int level, String tag, JSONObject json) {
        ImLogger.printJson(level, "IM-HttpResponse", tag, json);
    }
}
