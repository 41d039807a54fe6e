/*
 * Connects the client to a talk-room service over HTTP and socket.io, keeps local room state in
 * roomManager, and reports every server answer through the callback forwarder. Outbound actions
 * fill a shared request object from api and send it, so each request object keeps the last values
 * set on it. The socket path runs as follows: connectWebSocket builds and connects a socket,
 * connectListener sends the token join, and onSocketJoinResp marks it joined. Connection errors
 * and disconnects go through handleSocketDisconnect, which stops speaking and schedules a check on
 * autoConnectHandler. Speaking runs from requestSpeak through a pending flag to
 * onRequestSpeakResp, and room list polling runs on its own thread.
 */
package net.fennora.talkie.sdk;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import geo.GeoHashCode;
import geo.GeoPoint;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.List;
import java.util.UUID;

import net.fennora.talkie.sdk.bean.GlobalSetting;
import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.bean.RoomInfo;
import net.fennora.talkie.sdk.bean.UserInfo;
import net.fennora.talkie.sdk.constants.MicrophoneState;
import net.fennora.talkie.sdk.constants.StopSpeakType;
import net.fennora.talkie.sdk.request.ApiRequest;

/**
 * Uses user, clientId, roomManager, api, callback, context and autoConnectHandler, which are
 * declared outside this class.
 */
class ImPresenter extends BasePresenter {

    /**
     * The current socket.io client, or null before the first connectWebSocket and after release;
     * each connectWebSocket replaces it.
     */
    private Socket socket;

    ImPresenter(Context context, ImService.CallbackForwarder callback) {
        super(context, callback);
    }

    @Override
    public void release() {
        // Polling stops first. The socket reference is cleared only after
        // disconnectSocket, which still needs it to disconnect.
        stopPolling();
        disconnectSocket();
        socket = null;
    }

    /**
     * Cancels every pending callback and message on autoConnectHandler first, so no scheduled
     * check or retry fires after a deliberate disconnect; this part runs even when socket is null.
     */
    private void disconnectSocket() {
        autoConnectHandler.removeCallbacksAndMessages(null);
        if (null != socket) {
            // Listeners come off before disconnect(), so this deliberate close never reaches
            // disconnectListener and never schedules a reconnect. A socket still connecting is
            // closed too, so it does not go on retrying.
            socket.off();
            socket.disconnect();
            Logger.log("IM-Presenter", "disconnectWebSocket by initiative");
        }
    }

    @Override
    public Socket getSocket() {
        return socket;
    }

    @Override
    void connectWebSocket() {
        // Returns before touching the current socket when there is no active network or it reports
        // not available.
        NetworkInfo activeNetworkInfo = getConnectivityManager().getActiveNetworkInfo();
        if (null == activeNetworkInfo || !activeNetworkInfo.isAvailable()) {
            return;
        }
        String socketUrl = roomManager.getSocketAddress();
        // An empty address also returns before startSocketCheck, so this call arms no connection
        // check.
        if (TextUtils.isEmpty(socketUrl)) {
            return;
        }
        try {
            Logger.log("IM-Presenter", "WebSocket address: " + socketUrl);
            if (null != socket) {
                // The previous socket's listeners are detached, so its late events cannot drive
                // this presenter, and it is closed, so its own reconnection stops.
                socket.off();
                socket.disconnect();
            }
            IO.Options options = new IO.Options();
            // Connection timeout for the socket.io client, in milliseconds.
            options.timeout = 5000;
            socket = IO.socket(socketUrl, options);
        } catch (URISyntaxException e) {
            Logger.log("IM-Presenter", "WebSocket URISyntaxException address:" + socketUrl);
            // A malformed address is logged and rethrown unchecked, so the caller gets a
            // RuntimeException instead of a quiet return.
            throw new RuntimeException(e);
        }
        // socket.io lifecycle events
        socket.on(Socket.EVENT_CONNECT_ERROR, connectErrorListener);
        socket.on(Socket.EVENT_CONNECT, connectListener);
        socket.on(Socket.EVENT_DISCONNECT, disconnectListener);
        // server push events, each listener knows its own event name
        socket.on(api.realtime.memberEvents.speakerInfo.getEventName(), api.realtime.memberEvents.speakerInfo);
        socket.on(api.realtime.memberEvents.voice.getEventName(), api.realtime.memberEvents.voice);
        socket.on(api.realtime.memberEvents.speakStop.getEventName(), api.realtime.memberEvents.speakStop);
        socket.on(api.realtime.memberEvents.memberOnline.getEventName(), api.realtime.memberEvents.memberOnline);
        socket.on(api.realtime.memberEvents.memberLeave.getEventName(), api.realtime.memberEvents.memberLeave);
        socket.on(api.realtime.memberEvents.memberOffline.getEventName(), api.realtime.memberEvents.memberOffline);
        socket.on(api.realtime.memberEvents.roomRename.getEventName(), api.realtime.memberEvents.roomRename);
        socket.on(api.realtime.memberEvents.memberLocation.getEventName(), api.realtime.memberEvents.memberLocation);
        socket.on(api.realtime.memberEvents.sharingStop.getEventName(), api.realtime.memberEvents.sharingStop);
        socket.on(api.realtime.memberEvents.sharingStart.getEventName(), api.realtime.memberEvents.sharingStart);
        socket.on(api.realtime.memberEvents.memberLayer.getEventName(), api.realtime.memberEvents.memberLayer);
        socket.on(api.realtime.selfEvents.disconnect.getEventName(), api.realtime.selfEvents.disconnect);
        socket.on(api.realtime.selfEvents.reconnect.getEventName(), api.realtime.selfEvents.reconnect);
        socket.on(api.realtime.selfEvents.kick.getEventName(), api.realtime.selfEvents.kick);
        socket.on(api.realtime.selfEvents.forceStopSpeak.getEventName(), api.realtime.selfEvents.forceStopSpeak);
        socket.on(api.realtime.selfEvents.layer.getEventName(), api.realtime.selfEvents.layer);
        socket.on(api.realtime.selfEvents.mute.getEventName(), api.realtime.selfEvents.mute);
        socket.on(api.realtime.selfEvents.unmute.getEventName(), api.realtime.selfEvents.unmute);

        socket.connect();
        Logger.log("IM-Presenter", "Socket start connecting ------>>>>>>>>>>>>>>>>>>>>>>>>");
        // The check is armed only after connecting starts; connectListener cancels it on success,
        // and handleSocketDisconnect cancels and reschedules it on failure.
        autoConnectHandler.startSocketCheck();
    }

    /**
     * Removes itself, cancels the pending connection check and sends the token join, so each
     * registration handles one connect.
     */
    private Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // off() is applied to the current field, which may by now hold a newer socket or be
            // null.
            if (null != socket)
                socket.off(Socket.EVENT_CONNECT, this);
            Logger.log("IM-Presenter", "Socket Connect Success ------>>>>>>>>>>>>>>>>>>>>>>>>");
            autoConnectHandler.cancelSocketCheck();
            joinSocket();
        }
    };
    /**
     * Removes itself and logs each error argument, then runs the same handling as a disconnect.
     */
    private Emitter.Listener connectErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (null != socket)
                socket.off(Socket.EVENT_CONNECT_ERROR, this);
            for (Object obj : args)
                Logger.log("IM-Presenter", "Socket Connect Error ------>>>>>>>>>>>>>>>>>>>>>>>> obj:" + obj);
            handleSocketDisconnect();
        }
    };
    /**
     * Detaches every listener from the socket before handling, so none of its push or lifecycle
     * listeners fire again; connectWebSocket registers them all anew on a new socket.
     */
    private Emitter.Listener disconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (null != socket)
                socket.off();
            Logger.log("IM-Presenter", "Socket Disconnect ------>>>>>>>>>>>>>>>>>>>>>>>>");
            handleSocketDisconnect();
        }
    };

    /**
     * Ends a pending speak request or an active self-speaking state and reports it as
     * BY_SOCKET_SERVER_DISCONNECT; the two branches differ only in clearing requestingSpeak. The
     * disconnect is then reported as not user-initiated, and a fresh check is scheduled.
     */
    private void handleSocketDisconnect() {
        if (requestingSpeak) {
            requestingSpeak = false;
            roomManager.stopSelfSpeaking();
            callback.onSelfSpeakStopped(StopSpeakType.BY_SOCKET_SERVER_DISCONNECT.ordinal());
        } else if (roomManager.getMicrophoneState() == MicrophoneState.SELF_SPEAKING) {
            roomManager.stopSelfSpeaking();
            callback.onSelfSpeakStopped(StopSpeakType.BY_SOCKET_SERVER_DISCONNECT.ordinal());
        }
        // Clearing the user-disconnect flag lets checkSocket consider rejoining the last room.
        roomManager.setDisconnectedByUser(false);
        callback.onDisconnected(false);
        callback.onSocketStateChanged(IResult.OK);
        autoConnectHandler.cancelSocketCheck();
        autoConnectHandler.scheduleCheck();
    }

    @Override
    public synchronized void checkSocket() {
        // Always closes the current socket first, even if no rejoin follows.
        disconnectSocket();
        // user is null before a successful login and after logout or a failed login.
        if (null == user) {
            roomManager.clearRoom();
            return;
        }
        // socketJoined is not touched by disconnectSocket, so it still holds the value
        // from before this check. The last room is rejoined over HTTP only if the socket had
        // joined it, and not after the user went offline.
        if (isNetworkAvailable() && !roomManager.isDisconnectedByUser()) {
            String lastRoomId = roomManager.getRoomId();
            if (!TextUtils.isEmpty(lastRoomId) && socketJoined) {
                Logger.log("IM-Presenter", "autoHttpJoin()->>>>lastRoomId:" + lastRoomId);
                // Reuses the shared join request, overwriting any roomId and hand left by an
                // earlier joinRoom.
                api.http.requests.room.join.setRoomId(lastRoomId);
                api.http.requests.room.join.setHand(false);
                api.http.requests.room.join.send(api.http.callbacks.room.join);
            }
        }
    }

    /**
     * Joins on the socket with the token from roomManager; its answer goes to acks.join. Without a
     * token, it logs and returns, leaving the socket connected but not joined, and no check is
     * armed because connectListener already cancelled it.
     */
    private void joinSocket() {
        String token = roomManager.getSocketToken();
        if (TextUtils.isEmpty(token)) {
            Logger.log("IM-Presenter", "socketJoin()->>token is null");
            return;
        }
        api.realtime.requests.join.setToken(token);
        api.realtime.requests.join.send(api.realtime.acks.join);
    }

    /**
     * Stores the new room and its server config, then drops a connected socket along with all
     * autoConnectHandler callbacks. A socket that is not yet connected is left as it is, and the
     * retry is scheduled in both cases.
     */
    private void replaceRoom(RoomState roomState, ServerConfig sc) {
        roomManager.enterRoom(roomState, sc);
        if (null != socket && socket.connected()) {
            autoConnectHandler.removeCallbacksAndMessages(null);
            socket.off();
            socket.disconnect();
            Logger.log("IM-Presenter", "on replace Room disconnect current socket");
        }
        autoConnectHandler.scheduleRetry();
    }

    /**
     * True from a successful "joinResp" (or "reconnectNtf") until "disconnectNtf".
     */
    private boolean socketJoined;
    /**
     * Room list polling period in ms, and its floor from the server's refreshRoomListFreq (none
     * until the global setting is read).
     */
    private int pollingInterval;
    /**
     * Starts at 0, so until the global setting arrives the floor only turns a negative interval
     * into 0.
     */
    private int minPollingInterval;

    /**
     * Set while a speak request awaits its answer, so getMicrophoneState reports REQUEST_SPEAKING;
     * cleared by the answer, by stopSpeak and by a socket disconnect.
     */
    private boolean requestingSpeak = false;
    /**
     * Set by stopSpeak and cleared by checkSpeakState; while it is set, sendVoice drops audio and
     * a late speak answer is ignored.
     */
    private volatile boolean audioBlocked;

    @Override
    public void setHttpTimeout(long connectTimeout, long readTimeout) {
        // The timeouts are set through a static call on ApiRequest, so they are not kept per
        // presenter.
        ApiRequest.setTimeouts(connectTimeout, readTimeout);
    }

    @Override
    public void loginBySecret(String secret, String userId) {
        api.http.requests.account.loginBySecret.setSecret(secret);
        api.http.requests.account.loginBySecret.setUserId(userId);
        api.http.requests.account.loginBySecret.dispatch(api.http.callbacks.account.loginBySecret, false);
    }

    @Override
    public void loginByToken(String openId, String token) {
        api.http.requests.account.loginByToken.setOpenId(openId);
        api.http.requests.account.loginByToken.setToken(token);
        api.http.requests.account.loginByToken.dispatch(api.http.callbacks.account.loginByToken, false);
    }

    @Override
    public void logout() {
        // The logout request is sent first, and local state is torn down at once without waiting
        // for its answer.
        api.http.requests.account.logout.send(api.http.callbacks.account.logout);

        if (roomManager.getMicrophoneState() == MicrophoneState.SELF_SPEAKING) {
            roomManager.stopSelfSpeaking();
            callback.onSelfSpeakStopped(StopSpeakType.BY_SOCKET_SERVER_DISCONNECT.ordinal());
        }
        stopPolling();
        roomManager.clearRoom();
        disconnectSocket();
        // With user null, pollingRunnable sends nothing and checkSocket only clears the room.
        user = null;
        clientId = null;
        callback.onDisconnected(false);
        callback.onSocketStateChanged(IResult.OK);
    }

    @Override
    public void createRoom(String roomName) {
        api.http.requests.room.create.setRoomName(roomName);
        api.http.requests.room.create.send(api.http.callbacks.room.create);
    }

    @Override
    public void joinRoom(String roomId, boolean isHand) {
        api.http.requests.room.join.setRoomId(roomId);
        api.http.requests.room.join.setHand(isHand);
        api.http.requests.room.join.send(api.http.callbacks.room.join);
    }

    @Override
    public void quitRoom(String roomId) {
        api.http.requests.room.quit.setRoomId(roomId);
        api.http.requests.room.quit.send(api.http.callbacks.room.quit);
    }

    @Override
    public void startPollingRoomList(int pollingInterval) {
        // Raises the interval to the server floor, e.g. 2000 requested with a 5000 floor gives
        // 5000; the restart then sends the first list request at once on a new thread.
        this.pollingInterval = pollingInterval > minPollingInterval ? pollingInterval : minPollingInterval;
        stopPolling();
        startPolling();
    }

    @Override
    public void stopPollingRoomList() {
        stopPolling();
    }

    @Override
    public void getRoomInfo(String roomId) {
        api.http.requests.room.info.setRoomId(roomId);
        api.http.requests.room.info.send(api.http.callbacks.room.info);
    }

    @Override
    public void getRoomMembers(String roomId, int page, int size) {
        api.http.requests.room.members.setRoomId(roomId);
        api.http.requests.room.members.setPage(page);
        api.http.requests.room.members.setSize(size);
        api.http.requests.room.members.send(api.http.callbacks.room.members);
    }

    @Override
    public void getUserInfo(String roomId, String openId) {
        api.http.requests.user.info.setRoomId(roomId);
        api.http.requests.user.info.setOpenId(openId);
        api.http.requests.user.info.send(api.http.callbacks.user.info);
    }

    @Override
    public void updateUserInfo(String nick, String avatar, String mobile) {
        api.http.requests.user.update.setNick(nick);
        api.http.requests.user.update.setAvatar(avatar);
        api.http.requests.user.update.setMobile(mobile);
        api.http.requests.user.update.send(api.http.callbacks.user.update);
    }

    @Override
    public void disconnect() {
        disconnectSocket();
        roomManager.setDisconnectedByUser(true);
        callback.onDisconnected(true);
        callback.onSocketStateChanged(IResult.OK);
    }

    /**
     * Checks in order: network, socket connection, then microphone. Self-speaking always blocks,
     * while another member speaking blocks only when isRequest is true. On success, it clears
     * audioBlocked so audio can flow again.
     */
    private IResult checkSpeakState(boolean isRequest) {
        if (!net.fennora.talkie.sdk.utils.DeviceInfo.isNetworkAvailable(context)) {
            return IResult.NETWORK_NO_CONNECT;
        }
        if (null == socket || !socket.connected()) {
            return IResult.SOCKET_NO_CONNECT;
        }
        MicrophoneState microState = roomManager.getMicrophoneState();
        if (microState == MicrophoneState.SELF_SPEAKING) {
            return IResult.STOP_SPEAK_BY_SELF_SPEAKING;
        }
        if (isRequest && microState == MicrophoneState.MEMBER_SPEAKING) {
            return IResult.STOP_SPEAK_BY_MEMBER_SPEAKING;
        }

        audioBlocked = false;
        return IResult.OK;
    }

    @Override
    public void requestSpeak() {
        // On failure, the result goes straight back with volume state -1 and priority 0, and
        // nothing is sent.
        IResult result = checkSpeakState(true);
        if (result.isOk()) {
            callback.onRequestSpeaking();
            // The global mute release is sent but not awaited; the speak request follows at once.
            if (roomManager.isGlobalMute()) {
                api.http.requests.setting.globalMute.setGMute(false);
                api.http.requests.setting.globalMute.send(api.http.callbacks.setting.globalMute);
            }
            // requestingSpeak is set before sending, so getMicrophoneState already reports the
            // request while the answer is pending.
            requestingSpeak = true;
            api.realtime.requests.speak.setType(0);
            api.realtime.requests.speak.send(api.realtime.speakAcks.createListener());
        } else {
            callback.onSpeakResult(result, -1, false, 0);
        }
    }

    @Override
    public void sendVoice(byte[] audio, float mul, long volume, int frequency) {
        if (audioBlocked)
            return;
        audioBlocked = false;
        // Each frame overwrites the shared voice request's audio and is sent at once.
        api.realtime.requests.voice.setAudio(audio);
        api.realtime.requests.voice.sendRequest();
    }

    /**
     * Time of the last pushed location in ms; reset to 0 on each successful socket join, so the
     * next update is pushed at once.
     */
    private long lastLocationTime;

    @Override
    public void updateLocation(double latitude, double longitude, double direction, float speed) {
        // The position is always stored on ApiRequest, even when nothing is pushed on the socket.
        ApiRequest.setLocation(latitude, longitude);

        try {
            if (roomManager.isLocationSharing()) {
                RoomState roomState = roomManager.getRoom();
                if (null != socket && socket.connected()) {
                    long now = System.currentTimeMillis();
                    // the room decides how often (in seconds) a position is pushed
                    if (now - lastLocationTime > roomState.getLocationReportRate() * 1000) {
                        String geoHashCode = GeoHashCode.fromLocation(latitude, longitude, 12).toHashString();
                        // An empty hash skips the push and leaves lastLocationTime unchanged, so
                        // the next update tries again.
                        if (!TextUtils.isEmpty(geoHashCode)) {
                            api.realtime.requests.location.setLocation(geoHashCode);
                            api.realtime.requests.location.setDirection(direction);
                            api.realtime.requests.location.setSpeed(speed);
                            api.realtime.requests.location.sendRequest();
                            lastLocationTime = now;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void renameRoom(String roomId, String roomName) {
        api.http.requests.room.rename.setRoomId(roomId);
        api.http.requests.room.rename.setRoomName(roomName);
        api.http.requests.room.rename.send(api.http.callbacks.room.rename);
    }

    @Override
    public void setGlobalMute(boolean mute) {
        api.http.requests.setting.globalMute.setGMute(mute);
        api.http.requests.setting.globalMute.send(api.http.callbacks.setting.globalMute);
    }

    @Override
    public void setLocationSharing(String roomId, boolean sharing) {
        api.http.requests.location.sharing.setRoomId(roomId);
        api.http.requests.location.sharing.setLocationSharing(sharing);
        api.http.requests.location.sharing.send(api.http.callbacks.location.sharing);
    }

    @Override
    public void setMemberLayer(String roomId, String openId, int layer) {
        api.http.requests.admin.layer.setRoomId(roomId);
        api.http.requests.admin.layer.setOpenId(openId);
        api.http.requests.admin.layer.setLayer(layer);
        api.http.requests.admin.layer.send(api.http.callbacks.admin.layer);
    }

    @Override
    public void banMember(String roomId, String openId, int hour) {
        api.http.requests.admin.ban.setRoomId(roomId);
        api.http.requests.admin.ban.setOpenId(openId);
        api.http.requests.admin.ban.setHour(hour);
        api.http.requests.admin.ban.send(api.http.callbacks.admin.ban);
    }

    @Override
    public void muteMember(String roomId, String openId, int hour) {
        api.http.requests.admin.mute.setRoomId(roomId);
        api.http.requests.admin.mute.setOpenId(openId);
        api.http.requests.admin.mute.setHour(hour);
        // Mute and unmute share one request object. setActionAdd or setActionRemove decides which
        // action it sends.
        api.http.requests.admin.mute.setActionAdd();
        api.http.requests.admin.mute.send(api.http.callbacks.admin.mute);
    }

    @Override
    public void unmuteMember(String roomId, String openId) {
        // Only roomId, openId and the remove action are set; the other fields of the shared
        // request keep their last values.
        api.http.requests.admin.mute.setRoomId(roomId);
        api.http.requests.admin.mute.setOpenId(openId);
        api.http.requests.admin.mute.setActionRemove();
        api.http.requests.admin.mute.send(api.http.callbacks.admin.mute);
    }

    @Override
    public void getGlobalSetting() {
        api.http.requests.user.globalSetting.send(api.http.callbacks.user.globalSetting);
    }

    @Override
    public int getMicrophoneState() {
        // A pending speak request takes precedence over the room manager's state.
        if (requestingSpeak) {
            return MicrophoneState.REQUEST_SPEAKING.ordinal();
        }
        return roomManager.getMicrophoneState().ordinal();
    }

    @Override
    public void stopSpeak(int type) {
        requestingSpeak = false;
        audioBlocked = true;
        roomManager.stopSelfSpeaking();
        callback.onSelfSpeakStopped(type);
        api.realtime.requests.stopSpeak.send(api.realtime.acks.stopSpeak);
    }

    @Override
    public void onUiStartSpeak(String openId) {
        Logger.logLevel(Log.INFO, "IM-Presenter", "onUiStartSpeak:{\"openId\":" + openId + "}");
        callback.onStartSpeak(openId);
    }


    @Override
    public void onUiStopSpeak(String openId) {
        Logger.logLevel(Log.INFO, "IM-Presenter", "onUiStopSpeak:{\"openId\":" + openId + "}");
        callback.onStopSpeak(openId);
    }

    @Override
    public void onUiStopSpeakByServer(String openId) {
        Logger.logLevel(Log.INFO, "IM-Presenter", "onUiStopSpeakByServer:{\"openId\":" + openId + "}");
        callback.onStopSpeakByServer(openId);
    }

    @Override
    public void onSpeakerInfo(UserInfo info) {
        roomManager.updateSpeaker(info);
    }

    @Override
    public void onVoiceReceived(String openId, byte[] audio, int frequency) {
        // Marks the sender as speaking before handing the audio on.
        roomManager.markSpeaking(openId);
        callback.onVoiceReceived(audio, frequency);
    }

    @Override
    public void onSpeakStopped(UserInfo info) {
        // A null info marks the stop with an empty openId.
        roomManager.markStopped(null == info ? "" : info.getOpenId());
    }

    @Override
    public void onMemberOnline(UserInfo info, int onlineCount, int totalCount) {
        // The callback fires only when the room manager returns a room for the update; a null
        // return drops the event silently.
        RoomState roomState = roomManager.updateOnMemberOnline(info, onlineCount, totalCount);
        if (null != roomState) {
            callback.onMemberOnline(info, roomState.getRoom());
        }
    }

    @Override
    public void onMemberOffline(UserInfo info, int onlineCount, int totalCount) {
        RoomState roomState = roomManager.updateOnMemberOffline(info, onlineCount, totalCount);
        if (null != roomState) {
            callback.onMemberOffline(info, roomState.getRoom());
        }
    }

    @Override
    public void onMemberLeave(UserInfo info, int onlineCount, int totalCount) {
        RoomState roomState = roomManager.updateOnMemberLeave(info, onlineCount, totalCount);
        if (null != roomState) {
            callback.onMemberLeave(info, roomState.getRoom());
        }
    }

    @Override
    public void onRoomRenamed(UserInfo info, String roomId, String name) {
        RoomState roomState = roomManager.setRoomName(roomId, name);
        if (null != roomState) {
            callback.onRoomRenamed(info, roomState.getRoom());
        }
    }

    @Override
    public void onMemberLocation(String openId, String geoHash, int speed, int direction) {
        // Decodes the geohash to its cell's centre, so reported coordinates are the centre and not
        // the sender's exact position; a hash that cannot be decoded is dropped.
        GeoHashCode cell = GeoHashCode.fromHashString(geoHash);
        GeoPoint point = cell == null ? null : cell.getCenterPoint();
        if (null != point) {
            callback.onMemberLocation(openId, point.getLatitude(), point.getLongitude(), speed, direction);
        }
    }

    @Override
    public void onLocationSharingStopped(UserInfo info) {
        // Both sharing events use the current room, not one matched by id; without info or a room,
        // nothing is reported.
        RoomState roomState = roomManager.getRoom();
        if (null != info && null != roomState) {
            callback.onLocationSharingChanged(info, roomState.getRoom(), false);
        }
    }

    @Override
    public void onLocationSharingStarted(UserInfo info) {
        RoomState roomState = roomManager.getRoom();
        if (null != info && null != roomState) {
            callback.onLocationSharingChanged(info, roomState.getRoom(), true);
        }
    }

    @Override
    public void onMemberLayerChanged(UserInfo info, int layer) {
        if (null == info)
            return;
        String openId = info.getOpenId();
        if (TextUtils.isEmpty(openId))
            return;
        // Looks up the room by the member's openId; null info, an empty openId or no matching room
        // drops the event.
        RoomState roomState = roomManager.getRoomForOther(openId);
        if (null != roomState) {
            callback.onMemberLayerChanged(info, roomState.getRoom(), layer);
        }
    }

    @Override
    public void onSelfLeft(String openId) {
        // With socketJoined false, checkSocket no longer rejoins the last room over HTTP.
        socketJoined = false;
    }

    @Override
    public void onSelfJoined() {
        socketJoined = true;
    }

    @Override
    public void onSelfKicked(String openId, String roomId) {
        callback.onSelfKicked(openId, roomId);
    }

    @Override
    public void onForceStopSpeak(int type, String openId, String roomId) {
        // Unlike stopSpeak, this neither sets audioBlocked nor clears requestingSpeak, and it
        // sends no stop request.
        roomManager.stopSelfSpeaking();
        callback.onForceStopSpeak(type, openId, roomId);
    }

    @Override
    public void onSelfLayerChanged(String openId, int layer) {
        if (!TextUtils.isEmpty(openId)) {
            RoomState roomState = roomManager.setSelfRole(openId, layer);
            if (null != roomState)
                callback.onSelfLayerChanged(openId, roomState.getRoomId(), layer);
        }
    }

    @Override
    public void onSelfMuted(String self, String from, int hour) {
        // The from argument is not passed on; only the muted openId, its room and the hour reach
        // the callback.
        if (!TextUtils.isEmpty(self)) {
            RoomState roomState = roomManager.getRoomForSelf(self);
            if (null != roomState) {
                callback.onSelfMuted(self, roomState.getRoomId(), hour);
            }
        }
    }

    @Override
    public void onSelfUnmuted(String self, String from) {
        if (!TextUtils.isEmpty(self)) {
            RoomState roomState = roomManager.getRoomForSelf(self);
            if (null != roomState)
                callback.onSelfUnmuted(self, roomState.getRoomId());
        }
    }

    @Override
    public void onSocketJoinResp(IResult result, int onlineCount, int totalCount) {
        // On success, marks the socket joined, lets the next location update go out at once and
        // stores the room sizes; onSocketJoined fires only if a room exists.
        if (result.isOk()) {
            socketJoined = true;
            lastLocationTime = 0;
            RoomState roomState = roomManager.updateRoomSize(onlineCount, totalCount);
            if (roomState != null) {
                callback.onSocketJoined(onlineCount, totalCount);
            }
        } else {
            // A socket that is already not connected is not closed here, but the check 200 ms
            // later is scheduled in both cases.
            if (null != socket && socket.connected()) {
                socket.off();
                socket.disconnect();
                Logger.log("IM-Presenter", "onSocketJoinRespError()->>  disconnect->>> result:" + result.errCode);
            }
            autoConnectHandler.scheduleCheckDelayed(200L);
        }
    }

    @Override
    public void onRequestSpeakResp(IResult result, int volumeState, UUID uuid) {
        // Cleared for any answer, including one that is ignored afterwards.
        requestingSpeak = false;
        // speaking was stopped meanwhile, the late answer is ignored
        if (audioBlocked)
            return;

        // Only an answer whose UUID equals the id of the latest speak request is dispatched;
        // answers to older requests, or with a null uuid, are dropped.
        if (null != uuid && uuid.equals(api.realtime.requests.speak.getRequestId())) {
            dispatchSpeakResult(result, volumeState);
        }
    }

    /**
     * Starts self speaking only on success but reports either way. Volume states above 2 are
     * shifted down by 2, e.g. 3 becomes 1 and 4 becomes 2, while 0 to 2 pass unchanged. Priority
     * defaults to 1 without a room; otherwise it is the room's voice rate.
     */
    private void dispatchSpeakResult(IResult result, int volumeState) {
        if (result.isOk()) {
            roomManager.startSelfSpeaking();
        }
        int playPriority = 1;
        RoomState roomState = roomManager.getRoom();
        if (null != roomState) {
            playPriority = roomState.getVoiceRate();
        }
        callback.onSpeakResult(result, volumeState > 2 ? (volumeState - 2) : volumeState, roomManager.isSelfOwner(), playPriority);
    }

    @Override
    public void onOwnerSpeakResp(IResult result, int volumeState) {
        // Owner answers skip the request id and audioBlocked checks and leave requestingSpeak as
        // it is.
        dispatchSpeakResult(result, volumeState);
    }

    @Override
    public void onLoginBySecretResp(IResult result, String openId, String cid) {
        if (result.isOk()) {
            user = new UserInfo(true);
            user.setOpenId(openId);
            clientId = cid;
        } else {
            user = null;
            clientId = null;
        }
        callback.onLoginBySecret(result, openId, cid);
    }

    @Override
    public void onLoginByTokenResp(IResult result, String openId, String cid) {
        if (result.isOk()) {
            user = new UserInfo(true);
            user.setOpenId(openId);
            clientId = cid;
        } else {
            user = null;
            clientId = null;
        }
        // Same state handling as the secret login, but only the result reaches the callback.
        callback.onLoginByToken(result);
    }

    @Override
    public void onCreateRoomResp(IResult result, ServerConfig sc, RoomState roomState) {
        if (result.isOk()) {
            replaceRoom(roomState, sc);
        }
        // The room is passed on even on failure whenever roomState is non-null.
        callback.onCreateRoom(result, null == roomState ? null : roomState.getRoom());
    }

    @Override
    public void onJoinRoomResp(IResult result, ServerConfig sc, RoomState roomState, boolean isHand) {
        if (result.isOk()) {
            replaceRoom(roomState, sc);
        }
        callback.onJoinRoom(result, null == roomState ? null : roomState.getRoom(), isHand);
    }

    @Override
    public void onQuitRoomResp(IResult result, String roomId) {
        // Stays empty unless the quit succeeded and the room manager left a room with that id;
        // only then is the socket closed.
        String leftRoomId = "";
        if (result.isOk()) {
            leftRoomId = roomManager.leaveRoomById(roomId);
            if (!TextUtils.isEmpty(leftRoomId)) {
                disconnectSocket();
                callback.onSocketStateChanged(IResult.OK);
            }
        }
        callback.onQuitRoom(result, leftRoomId, roomId);
    }

    @Override
    public void onRoomInfoResp(IResult result, RoomState roomState) {
        // Room state is stored only on success, but the room is passed on either way.
        if (result.isOk())
            roomManager.updateRoom(roomState);
        callback.onRoomInfo(result, roomState == null ? null : roomState.getRoom());
    }

    @Override
    public void onRoomListResp(IResult result, List<RoomInfo> roomInfos) {
        callback.onRoomList(result, roomInfos);
        // Each reply, success or not, reschedules the next poll, so the period runs from reply to
        // next request. After stopPolling, the handler is null and nothing is scheduled.
        if (null != pollingHandler) {
            pollingHandler.removeCallbacks(pollingRunnable);
            // The clamp is applied again because the floor may have risen since
            // startPollingRoomList, e.g. 3000 set earlier with a new 5000 floor polls every 5000
            // ms.
            pollingHandler.postDelayed(pollingRunnable, pollingInterval > minPollingInterval ? pollingInterval : minPollingInterval);
        }
    }

    @Override
    public void onRoomMembersResp(IResult result, String roomId, List<UserInfo> users, int total) {
        callback.onRoomMembers(result, users, total);
    }

    @Override
    public void onRenameRoomResp(IResult result, String roomId, String roomName) {
        if (result.isOk()) {
            roomManager.setRoomName(roomId, roomName);
        }
        callback.onRenameRoom(result);
    }

    @Override
    public void onUserInfoResp(IResult result, String roomId, UserInfo userInfo, boolean isRealTime) {
        // Only successful real-time lookups update the room's member record.
        if (isRealTime && result.isOk()) {
            roomManager.onRoomUser(roomId, userInfo);
        }
        callback.onUserInfo(result, userInfo);
    }

    @Override
    public void onUpdateUserInfoResp(IResult result, String nick, String avatar, String mobile) {
        callback.onUpdateUserInfo(result, nick, avatar, mobile);
    }

    @Override
    public void onGlobalMuteResp(IResult result, boolean mute) {
        if (result.isOk()) {
            roomManager.setGlobalMute(mute);
        }
        callback.onGlobalMute(result);
    }

    @Override
    public void onLocationSharingResp(IResult result, String roomId, boolean sharing) {
        if (result.isOk()) {
            roomManager.setLocationSharing(roomId, sharing);
        }
        callback.onLocationSharing(result);
    }

    @Override
    public void onSetMemberLayerResp(IResult result, String roomId, String openId) {
        callback.onSetMemberLayer(result);
    }

    @Override
    public void onBanMemberResp(IResult result, String roomId, String openId) {
        callback.onBanMember(result);
    }

    @Override
    public void onMuteMemberResp(IResult result, String roomId, String openId) {
        callback.onMuteMember(result);
    }

    @Override
    public void onUnmuteMemberResp(IResult result, String roomId, String openId) {
        callback.onUnmuteMember(result);
    }

    @Override
    public void onGlobalSettingResp(IResult result, PollingSetting interval, GlobalSetting setting) {
        // A reply without a context brings neither setting.
        if (result.isOk() && setting != null) {
            roomManager.setGlobalMute(setting.isGlobalMute());
            // The interval arrives in seconds and becomes the ms floor, e.g. 5 becomes 5000; it
            // takes effect at the next onRoomListResp or startPollingRoomList.
            minPollingInterval = interval.getPollingRoomListInterval() * 1000;
        }
        callback.onGlobalSetting(result, setting);
    }

    /**
     * Both fields are null while polling is stopped.
     */
    private HandlerThread pollingThread;
    private Handler pollingHandler;

    /**
     * Creates the thread and handler only when missing and posts the first run only for a new
     * handler, so a second call while running adds no parallel loop.
     */
    private void startPolling() {
        if (null == pollingThread) {
            pollingThread = new HandlerThread("Polling-Room-List");
            pollingThread.start();
        }
        if (null == pollingHandler) {
            pollingHandler = new Handler(pollingThread.getLooper());
            pollingHandler.post(pollingRunnable);
        }
    }

    private void stopPolling() {
        if (null != pollingThread) {
            // quit() discards queued runs; the next startPolling makes a fresh thread.
            pollingThread.quit();
            pollingThread = null;
        }
        if (null != pollingHandler) {
            pollingHandler.removeCallbacksAndMessages(null);
            pollingHandler = null;
        }
    }

    /**
     * Sends one list request when a user is logged in; it does not reschedule itself, since
     * onRoomListResp posts it again.
     */
    private Runnable pollingRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != user) {
                api.http.requests.room.list.send(api.http.callbacks.room.list);
            }
        }
    };

}
