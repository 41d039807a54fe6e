/*
 * Runs a group voice-talk session over HTTP requests and a socket.io socket. Outgoing calls set
 * fields on shared request objects under api and send them, and the on… methods take each reply,
 * update store and pass the result to the callback relay. Entering a room goes over HTTP. On
 * success onJoinRoomSuccess saves the room and endpoint and drops any live socket, connectSocket
 * opens a socket to the stored address, and on connect autoRequestConnect sends the token. Connect
 * errors and drops schedule a reconnect through autoConnectHandler. Talking is gated by
 * checkSpeakPermission and the volatile isSendingPaused flag, and while enabled a HandlerThread
 * polls the room list.
 */
package net.fennora.talkie.im;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.text.TextUtils;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.List;
import java.util.UUID;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.IRoomAroundInfo;
import net.fennora.talkie.im.bean.IRoomSnapshot;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.bean.Pagination;
import net.fennora.talkie.im.bean.Permission;
import net.fennora.talkie.im.bean.RoomListConfig;
import net.fennora.talkie.im.bean.UserListPayload;
import net.fennora.talkie.im.bean.UserListResult;
import net.fennora.talkie.im.bean.ServerEndpoint;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.utils.SpUtil;

//with socket.io
class ImPresenter extends BasePresenter {

    /**
     * connectSocket creates this socket once and reuses it across reconnects. onStop sets it to
     * null so the next connectSocket builds a new one; disconnect, closeRoom and onNotConnected
     * only close it and keep the object.
     */
    private Socket socket;

    ImPresenter(Context context, ImService.CallbackRelay callback) {
        super(context, callback);
    }

    @Override
    public void onStart() {
        // Clears state without a login; with one, rejoins the latest room (onNotConnected).
        onNotConnected();
    }

    @Override
    public void onStop() {
        // Polling stops first, then the socket is detached and closed. Nulling the field
        // afterwards means a later connectSocket makes a fresh socket with fresh options.
        stopRefreshRoomList();
        initNetworkState();
        socket = null;
    }

    private void initNetworkState() {
        // With no socket this does nothing. off() runs before disconnect() so disconnectListener
        // is already gone when the close happens. A planned close therefore neither clears the
        // manual-close flag nor schedules a reconnect.
        if (socket != null) {
            socket.off();
            socket.disconnect();
            ImLogger.warn("IM-Presenter", "disconnectWebSocket by initiative");
        }
    }

    @Override
    public Socket getSocket() {
        return socket;
    }

    private void showResultError(IResult result) {
        // Error results shown to the user in this class all pass through here. onGMuteSet,
        // onInvitePermissionSet and onLocationSharingSet call it for successful results as well.
        autoConnectHandler.handleResult(result);
    }

    /**
     * Without a login the state is cleared and the socket closed. With one, the latest room is
     * joined again over HTTP, which reconnects the socket with fresh parameters; not after the
     * user closed the room.
     */
    @Override
    public synchronized void onNotConnected() {
        //判断用户是否在登陆状态
        if (!SpUtil.isOnLogin(context)) {
            store.clearAll();
            initNetworkState();
        } else if (!store.isManualClose() && !TextUtils.isEmpty(store.getLatestRoomId())) {
            // The old socket is closed before the HTTP enter, so a successful reply reaches
            // onJoinRoomSuccess with no old connection still serving events. The rejoin passes
            // isByInputRoomId false, and onWsConnectedByHand uses that flag to keep a failure off
            // screen.
            initNetworkState();
            enterRoomRequest(store.getLatestRoomId(), false, false, null);
        }
    }

    @Override
    protected void connectSocket() {
        // Without an active, available network, or with no stored address, the method returns
        // quietly and schedules no check or reconnect.
        final NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            return;
        }
        String socketAddress = store.getSocketAddress();
        if (TextUtils.isEmpty(socketAddress)) {
            return;
        }
        try {
            ImLogger.warn("IM-Presenter", "WebSocket address: " + socketAddress);
            if (socket == null) {
                // A new socket gets a 5000 ms connection timeout. A reused one has every listener
                // removed first, so the registrations below are not added twice for the same
                // event.
                IO.Options options = new IO.Options();
                options.timeout = 5000;
                socket = IO.socket(socketAddress, options);
            } else {
                socket.off();
            }
        } catch (URISyntaxException e1) {
            ImLogger.warn("IM-Presenter", "WebSocket URISyntaxException address:" + socketAddress);
            // A malformed stored address is logged and rethrown unchecked to the caller. It is not
            // retried.
            throw new RuntimeException(e1);
        }
        //Socket.listener
        socket.on("connect_error", connectErrorListener)
                .on("connect", connectListener)
                .on("disconnect", disconnectListener);
        //WebSocket.listener
        socket.on(api.ws.listeners.startSpeak.getEventName(), api.ws.listeners.startSpeak)
                .on(api.ws.listeners.speaker.getEventName(), api.ws.listeners.speaker)
                .on(api.ws.listeners.speaking.getEventName(), api.ws.listeners.speaking)
                .on(api.ws.listeners.stopSpeak.getEventName(), api.ws.listeners.stopSpeak)
                .on(api.ws.listeners.memberJoined.getEventName(), api.ws.listeners.memberJoined)
                .on(api.ws.listeners.memberLeft.getEventName(), api.ws.listeners.memberLeft)
                .on(api.ws.listeners.memberOnline.getEventName(), api.ws.listeners.memberOnline)
                .on(api.ws.listeners.memberOffline.getEventName(), api.ws.listeners.memberOffline)
                .on(api.ws.listeners.memberKicked.getEventName(), api.ws.listeners.memberKicked)
                .on(api.ws.listeners.roomNameChanged.getEventName(), api.ws.listeners.roomNameChanged)
                .on(api.ws.listeners.roomDestinationChanged.getEventName(), api.ws.listeners.roomDestinationChanged)
                .on(api.ws.listeners.location.getEventName(), api.ws.listeners.location)
                .on(api.ws.listeners.closeLocationSharing.getEventName(), api.ws.listeners.closeLocationSharing)
                .on(api.ws.listeners.openLocationSharing.getEventName(), api.ws.listeners.openLocationSharing)
                .on(api.ws.listeners.userAliasNameChanged.getEventName(), api.ws.listeners.userAliasNameChanged)
                .on(api.ws.listeners.publishNotice.getEventName(), api.ws.listeners.publishNotice)
                .on(api.ws.pushListeners.disconnect.getEventName(), api.ws.pushListeners.disconnect)
                .on(api.ws.pushListeners.kickUser.getEventName(), api.ws.pushListeners.kickUser)
                .on(api.ws.pushListeners.stopSpeak.getEventName(), api.ws.pushListeners.stopSpeak)
                .on(api.ws.commands.globalSpeak.getEvent(), api.ws.commands.globalSpeak)
                .on(api.ws.commands.stopSpeak.getEvent(), api.ws.commands.stopSpeak)
        ;
        // All listeners are attached before connect() so that no early event is missed. The check
        // scheduled next is cancelled by whichever of connect, connect_error or disconnect fires
        // first.
        socket.connect();
        ImLogger.warn("IM-Presenter", "Socket start connecting ------>>>>>>>>>>>>>>>>>>>>>>>>");
        autoConnectHandler.scheduleSocketCheck();
    }

    /**
     * The listener detaches itself, so one failed attempt schedules one reconnect; connectSocket
     * registers it again on the next attempt. Every argument passed with the error is logged.
     */
    private Emitter.Listener connectErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (socket != null) {
                socket.off(Socket.EVENT_CONNECT_ERROR, this);
            }
            for (Object obj : args) {
                ImLogger.warn("IM-Presenter", "Socket Connect Error ------>>>>>>>>>>>>>>>>>>>>>>>> obj:" + obj);
            }
            autoConnectHandler.cancelSocketCheck();
            autoConnectHandler.scheduleReconnect();
        }
    };
    /**
     * The listener detaches itself after the first successful connect, then stops the pending
     * socket check and sends the token through autoRequestConnect.
     */
    private Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (socket != null) {
                socket.off(Socket.EVENT_CONNECT, this);
            }
            ImLogger.warn("IM-Presenter", "Socket Connect Success ------>>>>>>>>>>>>>>>>>>>>>>>>");
            autoConnectHandler.cancelSocketCheck();
            autoRequestConnect();
        }
    };
    /**
     * Every listener is dropped, room events included, so this socket handles nothing more until
     * connectSocket registers them again. onSpeakStateChanged(6) is sent only when getOnlineCount
     * returns 2. The manual-close flag is cleared so onNotConnected may rejoin, and onHandUpResult
     * gets false here, where closeRoom and disconnect pass true.
     */
    private Emitter.Listener disconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (socket != null) {
                socket.off();
            }
            ImLogger.warn("IM-Presenter", "Socket Disconnect ------>>>>>>>>>>>>>>>>>>>>>>>>");
            if (store.getOnlineCount() == 2) {
                callback.onSpeakStateChanged(6);
            }
            store.setManualClose(false);
            callback.onHandUpResult(IResult.SUCCESS, false);
            autoConnectHandler.cancelSocketCheck();
            autoConnectHandler.scheduleReconnect();
        }
    };

    /**
     * Runs for both create and enter replies. The room and endpoint go into the store with the
     * value 2. If the room pages its members, page 0 is loaded at the room's page size with struct
     * 1. A socket that is still connected is detached and closed without its disconnect listener
     * running, so no reconnect is queued for it. One that is only connecting is left alone.
     * Auto-connect is then stopped and state 0 reported.
     */
    private void onJoinRoomSuccess(IRoom room, ServerEndpoint params) {
        store.setRoom(room, params, 2);
        //刷新房间列表
        if (null != room && room.isMemberPaging()) {
            loadRoomList(room.getRoomId(), 0, room.getPageSize(), 1, false, null);
        }
        if (null != socket && socket.connected()) {
            socket.off();
            socket.disconnect();
            ImLogger.warn("IM-Presenter", "onHttpJoinSuccess2ConnectSocket()->>  disconnect->>>>>>>>>>>>>>>>>>>>>>>>");
        }
        autoConnectHandler.stopAutoConnect();
        callback.onConnectionStateChanged(0);
    }

    @Override
    public void autoRequestConnect() {
        // Runs from connectListener once the socket is up. Without a stored token nothing is sent
        // and nothing is retried here. Otherwise the token goes onto the shared autoConnect
        // request before the send.
        String token = store.getToken();
        if (TextUtils.isEmpty(token)) {
            ImLogger.warn("IM-Presenter", "autoReqConnect()->>token:" + token);
            return;
        }
        api.ws.requests.autoConnect.setToken(token);
        api.ws.requests.autoConnect.send(api.ws.commands.autoConnect);
    }

    /**
     * Codes are checked in order: 3, 4, 5, then 0 for granted. Only a grant updates
     * lastRequestTime. For example, after a grant at t=1000 ms, a call at 1400 gives 3 and a call
     * at 1500 passes, because 500 is not below 500. Code 4 comes from a room permission that
     * forbids speaking. Code 5 comes only on the non-owner path, when the online count isn't 1.
     */
    private int checkSpeakPermission(boolean isOwner) {
        long now = System.currentTimeMillis();
        if (now - lastRequestTime < 500L) {
            return 3;
        }
        IRoom room = store.getCurrentRoom();
        if (room != null) {
            Permission p = room.getPermission();
            if (p != null && !p.canSpeak()) {
                return 4;
            }
        }
        if (!isOwner && store.getOnlineCount() != 1) {
            return 5;
        }
        // Clearing the pause lets sendAudio send frames and lets onReqSpeakResp report errors
        // again. setState sets it back to true.
        isSendingPaused = false;
        lastRequestTime = now;
        callback.onSpeakStart();
        return 0;
    }

    /**
     * A single shared task, so at most one retry is pending. onRoomUsersFiltered removes it from
     * autoConnectHandler before posting it again.
     */
    private RoomRefreshTask roomRefreshTask = new RoomRefreshTask();

    private class RoomRefreshTask implements Runnable {
        /**
         * Empty means cancelled. run compares it with the current room, so a retry for a room the
         * user has since left does nothing.
         */
        private String roomId;

        void setRoomId(String _roomId) {
            roomId = _roomId;
        }

        @Override
        public void run() {
            IRoom room = store.getCurrentRoom();
            if (room != null && room.isMemberPaging() && !TextUtils.isEmpty(roomId) && TextUtils.equals(room.getRoomId(), roomId)) {
                // Passing true as isTryAgainRequest makes onRoomUsersFiltered skip the UI callback
                // for this retry's result.
                loadRoomList(roomId, 0, room.getPageSize(), 1, true, null);
            }
        }
    }

    /**
     * Restarts the room-list poll. stopRefreshRoomList has just set both fields to null, so each
     * call makes a new thread named Socket-Refresh-Room-List and a handler on its looper, and
     * posts refreshRunnable at once.
     */
    private void unregisterNetworkReceiver() {
        stopRefreshRoomList();
        if (refreshThread == null) {
            refreshThread = new HandlerThread("Socket-Refresh-Room-List");
            refreshThread.start();
        }
        if (refreshHandler == null) {
            refreshHandler = new Handler(refreshThread.getLooper());
            refreshHandler.post(refreshRunnable);
        }
    }

    /**
     * Quitting the looper ends the poll thread. Clearing and nulling the handler also makes
     * onUserSettings stop posting the next round. With nothing running, the call does nothing.
     */
    private void stopRefreshRoomList() {
        if (refreshThread != null) {
            refreshThread.quit();
            refreshThread = null;
        }
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
    }

    private HandlerThread refreshThread;
    private Handler refreshHandler;
    /**
     * Runs on the poll thread and sends refreshList only while a login exists. onUserSettings
     * posts it again after a delay for as long as refreshHandler is set, and that is what keeps
     * the poll repeating.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (SpUtil.isOnLogin(context)) {
                api.http.requests.room.refreshList.send(api.http.commands.room.refreshList);
            }
        }
    };

    /**
     * Time in ms of the last granted speak request. Only checkSpeakPermission writes it, and only
     * when it grants.
     */
    private long lastRequestTime = 0;
    /**
     * Id for the next audio frame. sendAudio keeps it within 0..1073741822.
     */
    private int sequence = 0;
    /**
     * Written by setState and checkSpeakPermission and read by sendAudio and onReqSpeakResp.
     * Volatile makes those writes visible across threads.
     */
    private volatile boolean isSendingPaused;

    @Override
    public void login(String appId, String userId) throws RemoteException {
        api.http.requests.account.login.setAppId(appId);
        api.http.requests.account.login.setUserId(userId);
        api.http.requests.account.login.send(api.http.commands.account.login);
    }

    @Override
    public void setUserInfo(IUser self) throws RemoteException {
        store.onSelfChanged(self);
    }

    @Override
    public void createRoom(String name, ReadyCallback ready) {
        api.http.requests.room.create.setName(name);
        api.http.requests.room.create.send(api.http.commands.room.create, ready);
    }

    /**
     * Creates a room with these members already in it, and enters it as create does.
     */
    @Override
    public void createRoomWithUsers(String name, long[] invitedUsers, ReadyCallback ready) {
        api.http.requests.room.createWithUsers.setName(name);
        api.http.requests.room.createWithUsers.setUsers(invitedUsers);
        api.http.requests.room.createWithUsers.send(api.http.commands.room.createWithUsers, ready);
    }

    /**
     * Joins the room without raising a hand; the result comes as onEnterRoomResult.
     */
    @Override
    public void joinRoom(String roomId, ReadyCallback ready) {
        enterRoomRequest(roomId, false, false, ready);
    }

    /**
     * The room entered becomes the current one.
     */
    @Override
    public void setCurrentRoom(String roomId) {
        enterRoomRequest(roomId, false, false, null);
    }

    @Override
    public void enterRoom(String roomId, boolean isHand, boolean isByInputRoomId, ReadyCallback ready) {
        enterRoomRequest(roomId, isHand, isByInputRoomId, ready);
    }

    @Override
    public void setHandUp(String roomId, boolean isHand, ReadyCallback ready) {
        enterRoomRequest(roomId, isHand, false, ready);
    }

    /**
     * Every entry path comes here: joinRoom, setCurrentRoom, enterRoom, setHandUp and the rejoin
     * in onNotConnected. All three fields are set on each call, so no value from an earlier entry
     * is carried into this one.
     */
    private void enterRoomRequest(String roomId, boolean isHand, boolean isByInputRoomId, ReadyCallback ready) {
        api.http.requests.room.enter.setRoomId(roomId);
        api.http.requests.room.enter.setHand(isHand);
        api.http.requests.room.enter.setByInputRoomId(isByInputRoomId);
        api.http.requests.room.enter.send(api.http.commands.room.enter, ready);
    }

    @Override
    public void leaveRoom(String roomId, ReadyCallback ready) {
        api.http.requests.room.leave.setRoomId(roomId);
        api.http.requests.room.leave.send(api.http.commands.room.leave);
    }

    @Override
    public void closeRoom(String roomId, ReadyCallback ready) {
        //离开房间,关闭socket
        store.setManualClose(true);
        // A connect or check still pending would reopen the room.
        autoConnectHandler.removeCallbacksAndMessages(null);
        // onHandUpResult gets true here. initNetworkState then closes the socket without
        // disconnectListener running, so manualClose stays true, no reconnect is scheduled, and
        // onNotConnected will not rejoin.
        callback.onHandUpResult(IResult.SUCCESS, true);
        initNetworkState();
    }

    @Override
    public int getCountByType(int type) {
        // checkSpeakPermission(false) also applies the online-count check. A non-zero code is
        // returned unchanged and nothing is sent. On 0, a global mute is lifted first, then the
        // speak request goes out with a new session object.
        int result = checkSpeakPermission(false);
        if (result == 0) {
            if (store.isGMute()) {
                api.http.requests.settings.gMute.setMute(false);
                api.http.requests.settings.gMute.send(api.http.commands.settings.gMute);
            }
            api.ws.requests.speak.setType(type);
            api.ws.requests.speak.send(api.ws.commandFactory.createSession());
        }
        return result;
    }

    @Override
    public int getCount() {
        // Owner path: the online-count check is skipped. Otherwise this works as getCountByType,
        // but it sends globalSpeak and takes no type.
        int result = checkSpeakPermission(true);
        if (result == 0) {
            if (store.isGMute()) {
                api.http.requests.settings.gMute.setMute(false);
                api.http.requests.settings.gMute.send(api.http.commands.settings.gMute);
            }
            api.ws.requests.globalSpeak.send(api.ws.commands.globalSpeak);
        }
        return result;
    }

    @Override
    public void sendAudio(byte[] data, float mul, long volume) {
        // Frames are dropped from the moment setState pauses sending until the next granted speak
        // request clears the flag.
        if (isSendingPaused) {
            return;
        }
        isSendingPaused = false;
        api.ws.requests.audio.setAudio(data);
        api.ws.requests.audio.setId(sequence++);
        // The multiplier is cut to its whole part before sending, so 1.7 goes out as 1.0 and -0.5
        // as 0.0.
        api.ws.requests.audio.setMultiplier((float) (int) mul);
        api.ws.requests.audio.setVolume(volume);
        api.ws.requests.audio.setTime(System.currentTimeMillis());
        api.ws.requests.audio.send();
        // The id is used first, then incremented, then wrapped. After frame 1073741822 the counter
        // reaches 1073741823, the modulo makes it 0, and the next frame is 0.
        sequence = sequence % 1073741823;
    }

    private long lastLocationTime;

    @Override
    public void reportLocation(final double latitude, final double longitude, String location, double direction, float speed) {
        // The module-wide position is updated before any check, so it stays current even when
        // nothing is sent to the room.
        ImModule.setLocation(latitude, longitude);
        try {
            if (store.isCurrentRoomOpen()) {
                IRoom room = store.getCurrentRoom();
                if (null != socket && socket.connected()) {
                    long time = System.currentTimeMillis();
                    // Reports are throttled per room. With a frequency of 5, a report goes out
                    // only once more than 5000 ms have passed since the last one sent, so a gap of
                    // exactly 5000 ms waits. lastLocationTime moves only when a report is actually
                    // sent.
                    if (time - lastLocationTime > room.getLocationReportFreq() * 1000) {
                        api.ws.requests.location.setLocation(location);
                        api.ws.requests.location.setDirection(direction);
                        api.ws.requests.location.setSpeed(speed);
                        api.ws.requests.location.send();
                        lastLocationTime = time;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception thrown while checking or sending is printed and swallowed, so the
            // caller never sees it.
            e.printStackTrace();
        }
    }

    @Override
    public void setState(int state) {
        // Sending is paused before the stop is sent, so sendAudio drops later frames and
        // onReqSpeakResp ignores late replies.
        isSendingPaused = true;
        store.notifyUsersChanged();
        callback.onSpeakStateChanged(state);
        api.ws.requests.stopSpeak.send(api.ws.commands.stopSpeak);
    }

    @Override
    public void renameRoom(String roomId, String name, ReadyCallback ready) {
        api.http.requests.room.rename.setRoomId(roomId);
        api.http.requests.room.rename.setName(name);
        api.http.requests.room.rename.send(api.http.commands.room.rename);
    }

    @Override
    public void subscribeRoom(String roomId, ReadyCallback ready) {
        api.http.requests.subscription.subscribe.setRoomId(roomId);
        api.http.requests.subscription.subscribe.setLocationSharing(true);
        api.http.requests.subscription.subscribe.send(api.http.commands.subscription.subscribe);
    }

    @Override
    public void unsubscribeRoom(String roomId, ReadyCallback ready) {
        // This uses the same request as subscribeRoom, with location sharing false.
        // onLocationSharingSet picks the pause callback from that flag.
        api.http.requests.subscription.subscribe.setRoomId(roomId);
        api.http.requests.subscription.subscribe.setLocationSharing(false);
        api.http.requests.subscription.subscribe.send(api.http.commands.subscription.subscribe);
    }

    @Override
    public void refreshRoom(String roomId, ReadyCallback ready) {
        api.http.requests.room.users.setRoomId(roomId);
        api.http.requests.room.users.reset();
        api.http.requests.room.users.send(api.http.commands.room.users);
    }

    @Override
    public void requestRoomUsers(String roomId, int struct, boolean isSelfRefresh, ReadyCallback ready) {
        api.http.requests.room.users.setRoomId(roomId);
        api.http.requests.room.users.setStruct(struct);
        api.http.requests.room.users.setRefresh(isSelfRefresh);
        api.http.requests.room.users.send(api.http.commands.room.users);
    }

    @Override
    public void requestSpeakers(String roomId, int struct, ReadyCallback ready) throws RemoteException {
        api.http.requests.room.speakers.setRoomId(roomId);
        api.http.requests.room.speakers.setStruct(struct);
        api.http.requests.room.speakers.send(api.http.commands.room.speakers);
    }

    @Override
    public void updateRoomInfo(String roomId, String location, String name, String district, ReadyCallback ready) {
        api.http.requests.room.info.setRoomId(roomId);
        api.http.requests.room.info.setName(name);
        api.http.requests.room.info.setLocation(location);
        api.http.requests.room.info.setArea(district);
        api.http.requests.room.info.send(api.http.commands.room.info);
    }

    @Override
    public void setRoomAlias(String roomId, String name, ReadyCallback ready) {
        api.http.requests.subscription.alias.setRoomId(roomId);
        api.http.requests.subscription.alias.setAliasName(name);
        api.http.requests.subscription.alias.send(api.http.commands.subscription.alias);
    }

    @Override
    public void addRoomUsers(String roomId, long[] users, ReadyCallback ready) {
        api.http.requests.room.addUsers.setRoomId(roomId);
        api.http.requests.room.addUsers.setUsers(users);
        api.http.requests.room.addUsers.send(api.http.commands.room.addUsers, ready);
    }

    /**
     * Adds one user to the room; the result comes as addRoomUsers' does.
     */
    @Override
    public void inviteUser(String roomId, long userId, ReadyCallback ready) {
        addRoomUsers(roomId, new long[]{userId}, ready);
    }

    @Override
    public void registerRoomCallback(ReadyCallback ready) {
        // Turns the global mute on. onGMuteSet, given true, reports it as onCloseRoomResult; the
        // matching unregister call, given false, is reported as onSubscribeRoomResult.
        api.http.requests.settings.gMute.setMute(true);
        api.http.requests.settings.gMute.send(api.http.commands.settings.gMute);
    }

    @Override
    public void unregisterRoomCallback(ReadyCallback ready) {
        api.http.requests.settings.gMute.setMute(false);
        api.http.requests.settings.gMute.send(api.http.commands.settings.gMute);
    }

    @Override
    public void registerUserCallback(ReadyCallback ready) {
        // Allows invites from strangers. onInvitePermissionSet, given true, answers with
        // onUnsubscribeRoomResult, and given false, from the unregister call, with
        // onAddRoomUsersResult.
        api.http.requests.settings.allowStranger.setAllowInvite(true);
        api.http.requests.settings.allowStranger.send(api.http.commands.settings.allowStranger);
    }

    @Override
    public void unregisterUserCallback(ReadyCallback ready) {
        api.http.requests.settings.allowStranger.setAllowInvite(false);
        api.http.requests.settings.allowStranger.send(api.http.commands.settings.allowStranger);
    }

    @Override
    public void createRoomWithInvitees(String name, long[] invitedUsers, ReadyCallback ready) {
        api.http.requests.room.createWithInvitees.setName(name);
        api.http.requests.room.createWithInvitees.setUsers(invitedUsers);
        api.http.requests.room.createWithInvitees.send(api.http.commands.room.createWithInvitees, ready);
    }

    @Override
    public void grantSpeaker(String roomId, long userId, ReadyCallback ready) {
        api.http.requests.member.grant.setRoomId(roomId);
        api.http.requests.member.grant.buildRequest();
        api.http.requests.member.grant.setUserIds(new long[]{userId});
        api.http.requests.member.grant.send(api.http.commands.member.grant, ready);
    }

    /**
     * Takes the user out of the room over the socket; the result comes as onRemoveUserResult.
     */
    @Override
    public void removeUser(String roomId, long userId, ReadyCallback ready) {
        api.ws.requests.removeUser.setRoomId(roomId);
        api.ws.requests.removeUser.setUserId(userId);
        api.ws.requests.removeUser.sendWithCallback(api.ws.commands.removeUser, ready);
    }

    /**
     * Lifts a removal, so the user may enter the room again; the result comes as
     * onGrantSpeakerResult.
     */
    @Override
    public void enterRoomForUser(long userId, String roomId, ReadyCallback ready) {
        api.ws.requests.readmit.setRoomId(roomId);
        api.ws.requests.readmit.setUserId(userId);
        api.ws.requests.readmit.sendWithCallback(api.ws.commands.readmit, ready);
    }

    /**
     * Makes a manager an ordinary member again; the result comes as onRevokeSpeakerResult.
     */
    @Override
    public void revokeSpeaker(String roomId, long userId, ReadyCallback ready) {
        api.ws.requests.revokeManager.setRoomId(roomId);
        api.ws.requests.revokeManager.setUserId(userId);
        api.ws.requests.revokeManager.sendWithCallback(api.ws.commands.revokeManager, ready);
    }

    /**
     * Hands the room to another member; the result comes as onRoomOwnerChanged.
     */
    @Override
    public void transferOwnership(long userId, String roomId, long toUserId, ReadyCallback ready) {
        api.ws.requests.owner.setRoomId(roomId);
        api.ws.requests.owner.setUserId(toUserId);
        api.ws.requests.owner.sendWithCallback(api.ws.commands.owner, ready);
    }

    @Override
    public void muteUser(String roomId, long userId, ReadyCallback ready) {
        silence(roomId, userId, "add", api.http.commands.member.mute, ready);
    }

    @Override
    public void unmuteUser(String roomId, long userId, ReadyCallback ready) {
        silence(roomId, userId, "remove", api.http.commands.member.unmute, ready);
    }

    /**
     * Mute and unmute share this one request. Only the action word and the handler that gets the
     * reply differ.
     */
    private void silence(String roomId, long userId, String action, BaseResponseHandler result, ReadyCallback ready) {
        api.http.requests.member.silence.setRoomId(roomId);
        api.http.requests.member.silence.setUserIds(new long[]{userId});
        api.http.requests.member.silence.setAction(action);
        api.http.requests.member.silence.send(result, ready);
    }

    /** The layer asked for last, reported with the result. */
    private int requestedLayer;

    @Override
    public void setUserLayer(String roomId, long userId, int layer, ReadyCallback ready) {
        // Saved before the send so that onSetManager can report it. A second call made before the
        // first reply overwrites it, and both replies then report the later layer.
        requestedLayer = layer;
        api.http.requests.member.layer.setRoomId(roomId);
        // Clearing first keeps users from an earlier call out of this request, so only this user
        // and layer go with it.
        api.http.requests.member.layer.clearManagers();
        api.http.requests.member.layer.putManager(userId, layer);
        api.http.requests.member.layer.send(api.http.commands.member.layer, ready);
    }

    @Override
    public void searchRoom(String roomId, String keyword, ReadyCallback ready) {
        api.http.requests.query.search.setRoomId(roomId);
        api.http.requests.query.search.setKeyword(keyword);
        // Searches always ask for the first page of ten results.
        api.http.requests.query.search.setPage(0);
        api.http.requests.query.search.setSize(10);
        api.http.requests.query.search.send(api.http.commands.query.search, ready);
    }

    @Override
    public void sendInvite(long inviteUserId, long invitedUserId, ReadyCallback ready) {
        api.http.requests.room.invite.setInvitedUserId(invitedUserId);
        api.http.requests.room.invite.send(api.http.commands.room.invite, ready);
    }

    @Override
    public void sendMessage(String roomId, String content, int type, ReadyCallback ready) {
        api.http.requests.room.notice.setRoomId(roomId);
        api.http.requests.room.notice.setContent(content);
        api.http.requests.room.notice.send(api.http.commands.room.notice);
    }

    @Override
    public void queryStatus(ReadyCallback ready) {
        api.http.requests.room.status.send(api.http.commands.room.status, ready);
    }

    @Override
    public void requestSpeakingInfo(long userId, String roomId, int struct, boolean isRequestSpeakingInfo, ReadyCallback ready) {
        api.http.requests.query.speakingInfo.setUserId(userId);
        api.http.requests.query.speakingInfo.setRoomId(roomId);
        api.http.requests.query.speakingInfo.setRequestSpeakingInfo(isRequestSpeakingInfo);
        api.http.requests.query.speakingInfo.setStruct(struct);
        api.http.requests.query.speakingInfo.send(api.http.commands.query.speakingInfo, ready);
    }

    @Override
    public void updateMapView(String roomId, float speed, float direction, boolean isAll, String[] rect, float zoom, ReadyCallback ready) {
        api.http.requests.room.mapView.setRoomId(roomId);
        // Whether the store has this room open sets the hide-abroad flag; loadRoomList and
        // openRoom derive it the same way.
        api.http.requests.room.mapView.setHideAbroad(store.isRoomOpen(roomId));
        api.http.requests.room.mapView.setSpeed(speed);
        api.http.requests.room.mapView.setDirection(direction);
        api.http.requests.room.mapView.setAll(isAll);
        api.http.requests.room.mapView.setRangeRect(rect);
        api.http.requests.room.mapView.setZoom(zoom);
        api.http.requests.room.mapView.send(api.http.commands.room.mapView, ready);
    }

    @Override
    public void loadRoomList(String roomId, int page, int size, int struct, boolean isTryAgainRequest, ReadyCallback ready) {
        // Within this class it is called on join, after member changes and by the retry task, each
        // time for page 0 with struct 1.
        api.http.requests.room.memberPage.setRoomId(roomId);
        api.http.requests.room.memberPage.setHideAbroad(store.isRoomOpen(roomId));
        api.http.requests.room.memberPage.setPage(page);
        api.http.requests.room.memberPage.setSize(size);
        api.http.requests.room.memberPage.setTryAgainRequest(isTryAgainRequest);
        api.http.requests.room.memberPage.setStruct(struct);
        api.http.requests.room.memberPage.send(api.http.commands.room.memberPage);
    }

    @Override
    public void switchRoom(String queryRoomId, String currentRoomId, ReadyCallback ready) {
        api.http.requests.query.switchRoom.setQueryRoomId(queryRoomId);
        api.http.requests.query.switchRoom.setCurrentRoomId(currentRoomId);
        api.http.requests.query.switchRoom.send(api.http.commands.query.switchRoom, ready);
    }

    @Override
    public void openRoom(String roomId, ReadyCallback ready) {
        api.http.requests.room.open.setRoomId(roomId);
        api.http.requests.room.open.setHideAbroad(store.isRoomOpen(roomId));
        api.http.requests.room.open.send(api.http.commands.room.open, ready);
    }

    /**
     * The whole room, as the server describes it (struct 2); the result comes as requestSpeakers'
     * does.
     */
    @Override
    public void getRoomInfo(String roomId, ReadyCallback ready) throws RemoteException {
        requestSpeakers(roomId, 2, ready);
    }

    @Override
    public void pauseRoom(String roomId, ReadyCallback ready) throws RemoteException {
        api.http.requests.room.pause.setRoomId(roomId);
        api.http.requests.room.pause.send(api.http.commands.room.pause, ready);
    }

    @Override
    public void setLocation(double latitude, double longitude) {
        ImModule.setLocation(latitude, longitude);
    }

    @Override
    public void setEnabled(boolean isOnOff) {
        // true restarts the room-list poll through unregisterNetworkReceiver; false stops it.
        if (isOnOff) {
            unregisterNetworkReceiver();
        } else {
            stopRefreshRoomList();
        }
    }

    @Override
    public void disconnect() {
        // Logout path: polling stops, the store is cleared and the socket is closed quietly.
        // Unlike onStop, the socket field is kept, so the next connectSocket reuses it after
        // removing its listeners.
        ImLogger.warn("IM-Presenter", "loginOut()");
        stopRefreshRoomList();
        store.clearAll();
        callback.onHandUpResult(IResult.SUCCESS, true);
        initNetworkState();
    }

    @Override
    public void updateUser(IUser user, long userId) {
        store.onUserJoined(user);
    }

    @Override
    public void onSpeakData(long userId, byte[] binary, int id, double m) {
        store.removeUserById(userId);
        callback.onAudioReceived(binary);
    }

    @Override
    public void onSpeakStopped(long userId) {
        store.clearUsers(userId);
    }

    @Override
    public void onJoinResp(IResult result) {
        // After a successful socket join, the cached members are cleared and fetched again for the
        // current room with struct 1 and refresh false.
        if (result.isSuccess()) {
            store.clearMembers();
            IRoom room = store.getCurrentRoom();
            if (room != null) {
                requestRoomUsers(room.getRoomId(), 1, false, null);
            }
        }
    }

    /**
     * Passes a send error to the UI unless sending is paused or the UUID belongs to another request.
     */
    @Override
    public void onReqSpeakResp(IResult result, int time, UUID uuid) {
        if (isSendingPaused) {
            return;
        }
        if (uuid == null || !uuid.equals(api.ws.requests.speak.getUuid())) {
            return;
        }
        reportResult(result, time);
    }

    @Override
    public void onReqOwnerSpeakResp(IResult result, int time) {
        // Unlike onReqSpeakResp, there is no pause or UUID check, so every owner-speak reply is
        // reported.
        reportResult(result, time);
    }

    @Override
    public void onStopSpeakResp(IResult result) {
        store.notifyRoomUpdated();
        callback.onUserInfoResult(result);
    }

    @Override
    public void onUserStartSpeak(IUser user) {
        if (user != null) {
            ImLogger.printJson(4, "IM-Presenter", "onUiStartSpeak", user.toJson());
            IRoom room = store.getCurrentRoom();
            long userId = user.getUserId();
            // A user id of 0 is never fetched. A speaker missing from the store is fetched with
            // isRequestSpeakingInfo true, and onUserState, given true, stores the user instead of
            // reporting it. The UI is told of the speaker at once in either case.
            if (room != null && userId != 0) {
                IUser speakingUser = store.getUserById(userId);
                if (speakingUser == null) {
                    //没有数据自动拉取
                    requestSpeakingInfo(userId, room.getRoomId(), 0, true, null);
                }
            }
        }
        callback.onUserSpeaking(user);
    }

    @Override
    public void onToken(IResult result, String token, String tuId) {
        // The token and user id are saved only on success; the UI gets the result either way.
        // onRoomUsersFiltered later parses this saved user id.
        if (result.isSuccess()) {
            //将Token和UserId保存到SharedPreferences
            SpUtil.putUserId(context, tuId);
            SpUtil.put(context, "X-TOKEN", token);
        }
        callback.onLoginResult(result, token, tuId);
    }

    @Override
    public void onWsConnected(IResult result, ServerEndpoint params, IRoom room) {
        if (result.isSuccess()) {
            onJoinRoomSuccess(room, params);
        }
        callback.onCreateRoomResult(result, room);
    }

    @Override
    public void onWsConnectedByHand(IResult result, ServerEndpoint params, IRoom room, boolean isHand, boolean isByInputRoomId) {
        if (result.isSuccess()) {
            onJoinRoomSuccess(room, params);
        } else {
            // Only a failed entry by typed room id is shown to the user. Other failures reach only
            // onEnterRoomResult.
            if (isByInputRoomId) {
                showResultError(result);
            }
        }
        callback.onEnterRoomResult(result, room, isHand);
    }

    @Override
    public void onRoomLeft(IResult result, String roomId) {
        String currentRoomId = "";
        if (result.isSuccess()) {
            // store.leaveRoom returns a room id, and the socket is closed when that id is
            // non-empty. On failure currentRoomId stays empty, and the UI still gets both ids.
            currentRoomId = store.leaveRoom(roomId);
            if (!TextUtils.isEmpty(currentRoomId)) {
                initNetworkState();
            }
        }
        callback.onLeaveRoomResult(result, currentRoomId, roomId);
    }

    @Override
    public void onRoomJoined(IResult result, int struct, boolean isRefresh, IRoom room) {
        if (result.isSuccess()) {
            store.updateCurrentRoom(room, struct);
        }
        callback.onRefreshRoomResult(result, room, isRefresh);
    }

    @Override
    public void onRoomLoaded(IResult result, int struct, IRoom room) {
        if (result.isSuccess()) {
            store.updateCurrentRoom(room, struct);
        }
        callback.onRoomClosed(result, room);
    }

    @Override
    public void onUserSettings(IResult result, RoomListConfig config) {
        // The store is updated only from a good reply that carries a config. The snapshots are
        // sent in every case, from whatever the store holds at that point.
        if (result.isSuccess() && config != null) {
            store.restoreRooms(config.getPublicRooms(), config.getPrivateRooms(), config.getShareTemplate());
            store.setGMute(config.isGroupMuted());
            store.setGAllowToBeInvitedByStranger(config.isInvitable());
        }
        callback.onRoomSnapshotsResult(result, store.getRoomSnapshots());
        if (refreshHandler != null) {
            // With no config, or an interval of 0, the poll repeats after 5000 ms. An interval of
            // 30000 gives 30 s. Nothing is posted once the poll has been stopped.
            long delay = config == null ? 0 : config.getRefreshIntervalMillis();
            if (delay == 0) delay = 5000;
            refreshHandler.postDelayed(refreshRunnable, delay);
        }
    }

    @Override
    public void onRoomSnapshots(IResult result, List<IRoom> rooms) {
        callback.onLoadRoomListResult(result, rooms);
    }

    @Override
    public void onRoomUsersFiltered(IResult result, String roomId, boolean isTryAgainRequest, UserListResult info) {
        // Any retry still pending is cancelled first, so a reply that arrives in time prevents a
        // second load.
        roomRefreshTask.setRoomId("");
        autoConnectHandler.removeCallbacks(roomRefreshTask);
        List<IUser> members = null;
        // selfId stays 0 when no user id is saved or it isn't a number. The parse error is only
        // printed.
        long selfId = 0;
        try {
            String userId = SpUtil.getUserId(context);
            if (!TextUtils.isEmpty(userId)) {
                selfId = Long.parseLong(userId);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (result.isSuccess() && info != null) {
            members = info.getUsers();
            store.updateMembers(roomId, info.getTotal(), members, selfId);
        } else {
            // A failed or empty reply schedules a fresh load of page 0 for this room after 2000
            // ms. The task skips it if the room is no longer current.
            roomRefreshTask.setRoomId(roomId);
            autoConnectHandler.postDelayed(roomRefreshTask, 2000);
        }
        // Results of retries never reach the UI. Only the first request's result does, even when
        // it failed.
        if (!isTryAgainRequest) callback.onRoomMembersResult(result, members, info == null ? null : info.getPagination());
    }

    @Override
    public void onSimpleResult(IResult result) {
        // The UI callback runs first, with no room. Then success shows a toast, and failure has
        // its message replaced for codes -24, -21 and -10 before showResultError receives it.
        callback.onCreateRoomWithInviteesResult(result, null);
        if (result.isSuccess()) {
            autoConnectHandler.showToast("已发出邀请");
        } else {
            switch (result.code) {
                case -24:
                    result.message = "对方拒绝陌生人私聊";
                    break;
                case -21:
                    result.message = "对方拒绝陌生人私聊";
                    break;
                case -10:
                    result.message = "该用户群数量已达上限,暂无法邀请";
                    break;
                default:
                    break;
            }
            showResultError(result);
        }
    }

    @Override
    public void onRoomMemberIds(IResult result, String roomId, long[] userIds) {
        callback.onRoomInfoResult(result, roomId, (IRoom) null);
        if (result.code == -24) {
            result.message = "对方拒绝陌生人邀请";
        }
        // On success, and only for the current room, the members are fetched again as a refresh,
        // and the first paged list is reloaded when the room pages its members. onKickUser does
        // the same.
        if (result.isSuccess()) {
            IRoom room = store.getCurrentRoom();
            if (room != null && room.getRoomId().equals(roomId)) {
                requestRoomUsers(roomId, 1, true, null);
                if (room.isMemberPaging()) {
                    loadRoomList(roomId, 0, room.getPageSize(), 1, false, null);
                }
            }
        } else {
            switch (result.code) {
                case -24:
                    result.message = "对方拒绝陌生人邀请";
                    break;
                case -19:
                    result.message = "该用户已被踢出房间,暂无法邀请";
                    break;
                case -10:
                    result.message = "该用户群数量已达上限,暂无法邀请";
                    break;
                default:
                    break;
            }
            showResultError(result);
        }
    }

    @Override
    public void onInviteRoomSnapshots(IResult result, long invitedUserId, List<IRoomSnapshot> rooms) {
        // Only success reaches the UI callback. A failure goes only to showResultError, and codes
        // -24 and -21 get one shared message.
        if (result.isSuccess()) {
            callback.onSendInviteResult(result, invitedUserId, rooms);
        } else {
            switch (result.code) {
                case -24:
                    result.message = "对方拒绝陌生人拉入群组";
                    break;
                case -21:
                    result.message = "对方拒绝陌生人拉入群组";
                    break;
                default:
                    break;
            }
            showResultError(result);
        }
    }

    @Override
    public void onRoomNameSet(IResult result, String roomId, String name) {
        if (result.isSuccess()) {
            store.renameRoom(roomId, name);
        }
        callback.onRenameRoomResult(result, roomId, name);
    }

    @Override
    public void onRoomInfo(IResult result, String roomId, String location, String name, String district) {
        if (result.isSuccess()) {
            store.updateRoomLocation(roomId, location, name, district);
        }
        callback.onUpdateRoomInfoResult(result);
    }

    @Override
    public void onRoomNotice(IResult result, String roomId, int type, String content) {
        if (result.isSuccess()) {
            store.updateRoomContent(roomId, content, type);
        }
        callback.onSendMessageResult(result, roomId, content, type);
    }

    @Override
    public void onRoomAround(IResult result, IRoomAroundInfo info) {
        callback.onRoomAroundInfoResult(result, info);
    }

    @Override
    public void onUserState(IResult result, String roomId, int struct, IUser user, boolean isRequestSpeakingInfo) {
        // true marks a background speaker lookup from onUserStartSpeak: a good result only updates
        // the room's user in the store, and the UI hears nothing. Otherwise the result goes
        // straight to the UI.
        if (isRequestSpeakingInfo) {
            if (result.isSuccess()) {
                store.updateRoomUser(roomId, user);
            }
        } else {
            callback.onUserResult(result, user);
        }

    }

    @Override
    public void onRoomSetInfo(IResult result, UserListPayload info) {
        Pagination pagination = null;
        List<IUser> members = null;
        // Both stay null unless the reply succeeded and carried data.
        if (result.isSuccess() && info != null) {
            pagination = info.getPagination();
            members = info.getMembers();
        }
        callback.onRoomUsersResult(result, pagination, members);
    }

    @Override
    public void onRoomDetail(IResult result, IRoom room) {
        callback.onRoomUpdated(result, room);
    }

    @Override
    public void onGMuteSet(IResult result, boolean isGMute) {
        // The result goes to showResultError every time. The store changes only on success, and
        // the UI is told only when the code is 0, with the flag choosing onCloseRoomResult or
        // onSubscribeRoomResult.
        showResultError(result);
        if (result.isSuccess()) {
            store.setGMute(isGMute);
        }
        if (result.code == 0) {
            if (isGMute) {
                callback.onCloseRoomResult(result);
            } else {
                callback.onSubscribeRoomResult(result);
            }
        }
    }

    @Override
    public void onInvitePermissionSet(IResult result, boolean isGAllowToBeInvitedByStranger) {
        // Follows the same order as onGMuteSet: showResultError first, store on success, and the
        // UI only on code 0, with the flag choosing the callback.
        showResultError(result);
        if (result.isSuccess()) {
            store.setGAllowToBeInvitedByStranger(isGAllowToBeInvitedByStranger);
        }
        if (result.code == 0) {
            if (isGAllowToBeInvitedByStranger) {
                callback.onUnsubscribeRoomResult(result);
            } else {
                callback.onAddRoomUsersResult(result);
            }
        }

    }

    @Override
    public void onRoomAliasSet(IResult result, String roomId, String name) {
        if (result.isSuccess()) {
            store.setRoomName(roomId, name);
        }
        callback.onSetRoomAliasResult(result, roomId, name);
    }

    @Override
    public void onLocationSharingSet(IResult result, String roomId, boolean isLocationSharing) {
        // Unlike onGMuteSet, the UI is told on failure too. The flag alone picks the open or the
        // pause callback.
        showResultError(result);
        if (result.isSuccess()) {
            store.setRoomEnabled(roomId, isLocationSharing);
        }
        if (isLocationSharing) {
            callback.onOpenRoomResult(result, roomId);
        } else {
            callback.onPauseRoomResult(result, roomId);
        }
    }

    @Override
    public void onKickUser(IResult result, String roomId, long userId) {
        // The UI is told first. Then, if the current room is the one that changed, its members and
        // first paged list are fetched again.
        callback.onInviteUserResult(result, roomId, userId, null);
        if (result.isSuccess()) {
            IRoom room = store.getCurrentRoom();
            if (room != null && room.getRoomId().equals(roomId)) {
                requestRoomUsers(roomId, 1, true, null);
                if (room.isMemberPaging()) {
                    loadRoomList(roomId, 0, room.getPageSize(), 1, false, null);
                }
            }
        }
    }

    /**
     * The server moved this user's talk to another connection.
     */
    @Override
    public void onUserDisconnected(long userId) {
        callback.onLoggedOut();
    }

    @Override
    public void onKickUserResp(IResult result, String roomId, long userId, IRoom room) {
        callback.onRemoveUserResult(result);
    }

    @Override
    public void onCancelKickUserSideEffectResp(IResult result) {
        callback.onGrantSpeakerResult(result);
    }

    @Override
    public void onRemoveRoomManagerResp(IResult result) {
        callback.onRevokeSpeakerResult(result);
    }

    @Override
    public void onSetRoomOwnerResp(IResult result) {
        callback.onRoomOwnerChanged(result, store.getCurrentRoom());
    }

    @Override
    public void onMuteUser(IResult result) {
        callback.onMuteUserResult(result);
    }

    @Override
    public void onUnmuteUser(IResult result) {
        callback.onUnmuteUserResult(result);
    }

    @Override
    public void onSetManager(IResult result, ServerEndpoint params, IRoom room) {
        // The layer reported is the one setUserLayer saved last, not a value read from this reply.
        callback.onSetUserLayerResult(result, requestedLayer);
    }

    /**
     * The members openRoom asked for (those online now).
     */
    @Override
    public void onRoomUsers(IResult result, String roomId, UserListResult info) {
        // A missing payload or user list is reported as size 0 with a null list.
        List<IUser> members = info == null ? null : info.getUsers();
        callback.onRoomMemberListResult(result, roomId, members == null ? 0 : members.size(), members);
    }

    @Override
    public void onRoomMembers(IResult result, String roomId, int size, List<IUser> members) {
        callback.onRoomMemberListResult(result, roomId, size, members);
    }
}
