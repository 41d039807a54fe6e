/*
 * Sends "reqSpeak" tagged with a random UUID so the reply can be matched to this request. setType
 * picks the device flag and makes a new UUID. prepareListener hands that UUID to the
 * ReqSpeakResponse. sendWithCallback registers the listener on its event before emitting, and
 * posts the emit to the main thread when a ReadyCallback is given from another thread.
 */
package net.fennora.talkie.im.socket.request;

import android.os.Looper;

import io.socket.client.Socket;

import java.util.UUID;

import net.fennora.talkie.im.ReadyCallback;
import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.socket.request.base.SocketRequest;
import net.fennora.talkie.im.room.response.ReqSpeakResponse;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqSpeak extends SocketRequest {
    /**
     * 请求类型，1 为 ylfk
     */
    private int type;
    /**
     * 随机生成的一个id，用于判断之后的结果是自己发送的
     */
    private UUID uuid;
    /**
     * Call this before each send: it is the only place the UUID is created, so without it uuid
     * stays null in both the payload and the listener.
     */
    public void setType(int type){
        this.type = type;
        uuid = UUID.randomUUID();
    }
    public UUID getUuid(){
        return uuid;
    }
    public ReqSpeak(SocketHolder action) {
        super(action);
    }

    @Override
    protected String getEventName() {
        return "reqSpeak";
    }

    @Override
    protected JSONObject buildParams() throws RequestException {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("uuid", uuid);
            // Only type 1 adds the "fromDevice" field; any other type sends just the uuid.
            if (type == 1) {
                jsonObject.put("fromDevice", "ylfk");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 重写，判断接受socket的uid 和请求的uid 是不是同一个
     */
    @Override
    protected void prepareListener(RoomSocketResponse listener) {
        // The listener must be a ReqSpeakResponse, or this cast throws ClassCastException.
        ReqSpeakResponse reqSpeakResponse = (ReqSpeakResponse)listener;
        reqSpeakResponse.setUuid(uuid);//设置uid 用于判断
    }

    @Override
    public synchronized void sendWithCallback(final RoomSocketResponse listener, final ReadyCallback ready) {
        final Socket socket = socketHolder.getSocket();
        if (socket != null && socket.connected()) {
            // prepareListener runs before registration, so the listener already holds this UUID
            // when a reply arrives.
            prepareListener(listener);
            // Removing every handler for the event first leaves exactly one listener attached.
            // This stops a previous request's listener from also receiving this reply.
            socket.off(listener.getEvent());
            socket.on(listener.getEvent(), listener);
            try {
                final JSONObject jsonObject = buildParams();
                if (ready == null) {
                    emitRequest(null, socket, jsonObject);
                } else {
                    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {//如果在主线程中
                        emitRequest(ready, socket, jsonObject);
                    } else {//如果不在主线程中
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                emitRequest(ready, socket, jsonObject);
                            }
                        });
                    }
                }
            } catch (RequestException e) {
                e.printStackTrace();
                logMessage(getLogLevel(), getEventName(), e.getMessage());
            }
        } else {
            listener.handleResult(IResult.NOT_CONNECTED);
            socketHolder.onNotConnected();
        }
    }
}
