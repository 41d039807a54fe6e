/*
 * Asks for what surrounds a room at "room/around/<roomId>". Speed, direction, zoom, the all flag,
 * a data option and an optional two-element range go in the body. hideAbroad, all and roomId are
 * also handed to the RoomAroundResponseHandler, which the caller must pass.
 */
package net.fennora.talkie.im.api.request.room;

import android.text.TextUtils;
import android.util.Log;

import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.response.room.RoomAroundResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AroundRoomRequest extends BaseRequest {

    /**
     * Not sent in the body; it only reaches the handler.
     */
    private boolean hideAbroad;
    private String roomId;
    /**
     * No setter changes this in the code shown, so the body always carries "users".
     */
    private String dataOption = "users";
    private float speed;
    private float direction;
    private float zoom;
    private boolean all;
    private String[] rangeRect;

    public AroundRoomRequest() {

    }
    /** 设置是否隐藏异地用户 */
    public void setHideAbroad(boolean hideAbroad) {
        this.hideAbroad = hideAbroad;
    }
    /** 设置roomId */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
    /** 设置速度 */
    public void setSpeed(float speed) {
        this.speed = speed;
    }
    /** 设置方向 */
    public void setDirection(float direction) {
        this.direction = direction;
    }
    /** 是否全部返回 */
    public void setAll(boolean all) {
        this.all = all;
    }
    /** 设置区域 */
    public void setRangeRect(String[] rangeRect) {
        this.rangeRect = rangeRect;
    }
    /** 设置放大尺寸 */
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    @Override
    protected String getPath() throws RequestException {
        requireRoomId(roomId);
        return String.format("room/around/%s", roomId);
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        try {
            JSONObject json = new JSONObject();
            // Speed is sent under the key "mph".
            json.put("mph", speed);//速度
            json.put("direction", direction);//方向
            // A zero zoom is written as the double 0.0. Any other value is written as the float as
            // set.
            json.put("zoom", (zoom == 0 ? 0d : zoom));//放大尺寸
            json.put("all", all);//是否全部返回
            // An empty option falls back to "users".
            json.put("dataOption", TextUtils.isEmpty(dataOption) ? "users" : dataOption);
            // The range is sent only when it has exactly two entries. For example, {"a","b"}
            // becomes "rangeRect":["a","b"], while one or three entries leave the key out with no
            // error.
            if (rangeRect != null && rangeRect.length == 2) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < rangeRect.length; i++) {
                    jsonArray.put(i, rangeRect[i]);
                }
                json.put("rangeRect", jsonArray);//矩形区域
            }
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected int getLogLevel() {
        return Log.VERBOSE;
    }

    @Override
    protected void prepareResponse(BaseResponseHandler response) {
        // The all flag is both sent to the server and given to the handler, so both see the same
        // value.
        RoomAroundResponseHandler resp = (RoomAroundResponseHandler) response;
        resp.setHideAbroad(hideAbroad);
        resp.setAll(all);
        resp.setRoomId(roomId);
    }
}
