/*
 * Collects user-to-layer pairs and sends them as a "data" array to
 * roomManagement/setManager/<roomId>. Callers fill the map with putManager, and clearManagers
 * empties it so the same instance can be reused. No response handler is prepared here.
 */
package net.fennora.talkie.im.request.roommanagement;

import android.util.LongSparseArray;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.api.request.BaseRequest.RequestException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetManagerRequest extends BaseRequest {
    private String roomId;
    /**
     * LongSparseArray keeps one entry per user id, so putting the same id twice keeps only the
     * later layer.
     */
    private LongSparseArray<Integer> managers = new LongSparseArray<>(8);

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void putManager(long userId, int layer) {
        managers.put(userId, layer);
    }

    public void clearManagers() {
        managers.clear();
    }


    @Override
    protected String getPath() throws RequestException {
        requireRoomId(roomId);
        return String.format("roomManagement/setManager/%s", roomId);
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        try {
            JSONObject jsonObject = new JSONObject();
            // With no managers the body is an empty object with no "data" key.
            if (managers.size() > 0) {
                JSONArray array = new JSONArray();
                // keyAt walks keys in ascending order, so entries go out sorted by user id, not by
                // insertion. For example, put(9,2) then put(3,1) gives
                // [{"user":3,"layer":1},{"user":9,"layer":2}].
                for (int i = 0; i < managers.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("user", managers.keyAt(i));
                    object.put("layer", managers.valueAt(i));
                    array.put(i, object);
                }
                jsonObject.put("data", array);
            }
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
