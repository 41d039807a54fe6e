/*
 * Turns a publishNoticeBcst socket event into BroadcastCallback.onNoticePublished. It reads the
 * room id, notice content, type and creation time from the top level of the payload.
 */
package net.fennora.talkie.im.protocol.socket.broadcast;

import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastCallback;
import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastHandler;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 发布公告事件广播
 */
public class PublishNoticeBroadcast extends BroadcastHandler {

    public PublishNoticeBroadcast(BroadcastCallback action) {
        super(action);
    }

    @Override
    public String getEventName() {
        return "publishNoticeBcst";
    }

    @Override
    public void handleData(JSONObject dataObj) {
        String roomId = JsonUtils.optString(dataObj, "roomId");
        String content = JsonUtils.optString(dataObj, "content");
        // The type is passed on as a raw int and createdAt as a raw long; neither is interpreted
        // or converted here.
        int type = JsonUtils.optInt(dataObj, "type");
        long createdAt = JsonUtils.optLong(dataObj, "createdAt");
        action.onNoticePublished(roomId, content, type, createdAt);
    }
}
