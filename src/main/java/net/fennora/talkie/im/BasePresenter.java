/*
 * Serves the IImAction binder interface and receives socket notify, broadcast and room callbacks,
 * keeping room state in an IStore and reporting changes to the service's CallbackRelay. The
 * constructor builds ImModule, ImApi, IStore and AutoConnectHandler around this object. start()
 * reads and reports the current network, then registers a connectivity receiver before calling the
 * subclass's onStart; stop() unregisters it before onStop. Network changes trigger reconnects
 * through the AutoConnectHandler. Member, room and location events first update the store or the
 * current room, then go to the relay. Socket access, connecting and the lifecycle hooks are
 * abstract, and most interface methods have empty bodies here.
 */
package net.fennora.talkie.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;
import android.text.TextUtils;

import io.socket.client.Socket;

import java.util.List;
import java.util.UUID;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.IRoomAroundInfo;
import net.fennora.talkie.im.bean.IRoomSnapshot;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.bean.RoomListConfig;
import net.fennora.talkie.im.bean.ServerEndpoint;
import net.fennora.talkie.im.bean.UserListPayload;
import net.fennora.talkie.im.bean.UserListResult;
import net.fennora.talkie.im.response.ImCallback;
import net.fennora.talkie.im.client.socket.broadcast.base.BroadcastCallback;
import net.fennora.talkie.im.client.socket.notify.base.NotifyCallback;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.socket.request.base.SocketHolder;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.utils.SpUtil;

abstract class BasePresenter extends IImAction.Stub implements ImCallback, BroadcastCallback, NotifyCallback, SocketHolder, RoomCallback, PresenterHost {

    /**
     * Android context passed to the store, the logger and receiver registration, and returned by
     * getContext for PresenterHost users.
     */
    protected Context context;
    /**
     * Relay that receives connection, member, room, location and audio events from this class.
     */
    protected ImService.CallbackRelay callback;
    ImModule module;
    ImApi api;
    IStore store;
    AutoConnectHandler autoConnectHandler;
    /**
     * Non-null only while registered. start registers it once and stop clears it, so repeated
     * start or stop calls neither register twice nor unregister twice.
     */
    private BroadcastReceiver networkReceiver;
    /**
     * Type name of the active network, or the sentinel "NULL" when none is available. The receiver
     * compares against it to detect transitions.
     */
    private String networkType;
    private ConnectivityManager connectivityManager;

    BasePresenter(Context context, ImService.CallbackRelay callback) {
        this.context = context;
        this.callback = callback;
        // ImApi is built on the module, so the module must be created first. Both the module and
        // the store get this presenter as their callback target.
        module = new ImModule(this);
        api = new ImApi(module);
        store = new IStore(context, this);
        autoConnectHandler = new AutoConnectHandler(this);
        ImLogger.init(context);
    }

    /**
     * isConnected relies on this method, and a null return counts as not connected.
     */
    @Override
    public abstract Socket getSocket();

    @Override
    public abstract void onNotConnected();

    public abstract void autoRequestConnect();

    /** Opens the socket to the current room's address. */
    protected abstract void connectSocket();

    // Hook for subclasses; does nothing by default.
    protected void prepare() {

    }

    /**
     * The network state is read and reported before onStart, so the relay gets an initial state of
     * -1 or 0 before any subclass start work runs.
     */
    public void start() {
        initNetworkState();
        onStart();
    }

    private void initNetworkState() {
        NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
        // When there is no active network, or it is not available, the sentinel "NULL" is stored
        // in place of a type name such as "WIFI".
        networkType = (info != null && info.isAvailable()) ? info.getTypeName() : "NULL";
        ImLogger.warn("IM-Presenter", "初始化网络状态: " + networkType);
        // -1 reports no network and 0 reports a network present. This says nothing about whether
        // the socket is connected.
        callback.onConnectionStateChanged(TextUtils.equals(networkType, "NULL") ? -1 : 0);
        // The null check stops a second start without a stop from registering a second receiver.
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
            context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Looked up once and cached, because both initNetworkState and the receiver query it.
     */
    ConnectivityManager getConnectivityManager() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }

    // Tracks the active network type and triggers a reconnect when it becomes available or changes.
    private class NetworkChangeReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // Locks on the class object, so the receivers of all BasePresenter instances run one
            // at a time while they read and update networkType.
            synchronized (BasePresenter.class) {
                String action = intent.getAction();
                // Only CONNECTIVITY_ACTION is handled. The match ignores case, and a null or empty
                // action is skipped.
                if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
                    if (info != null && info.isAvailable()) {
                        String name = info.getTypeName();
                        // Coming back from no network records the new type and reconnects.
                        // Example: networkType is "NULL" and WIFI arrives, so networkType becomes
                        // WIFI and reconnect runs.
                        if (TextUtils.equals(networkType, "NULL")) {
                            ImLogger.warn("IM-Presenter", "网络状态改变: NULL -> " + name);
                            networkType = name;
                            autoConnectHandler.reconnect();
                        } else if (!TextUtils.equals(networkType, name)) {
                            ImLogger.warn("IM-Presenter", "网络状态改变: " + networkType + " -> " + name);
                            networkType = name;
                            autoConnectHandler.reconnect();
                        }
                    } else if (!TextUtils.equals(networkType, "NULL")) {
                        ImLogger.warn("IM-Presenter", "网络状态改变: " + networkType + " -> " + "NULL");
                        networkType = "NULL";
                        callback.onConnectionStateChanged(-1);
                    }
                }
            }
        }
    }

    protected abstract void onStart();

    /**
     * The receiver is unregistered before onStop, so a network change cannot start a reconnect
     * while the subclass is stopping.
     */
    public void stop() {
        unregisterNetworkReceiver();
        onStop();
    }

    private void unregisterNetworkReceiver() {
        // Does nothing when the context is null or no receiver is registered. Clearing the field
        // lets a later start register again.
        if (context != null && networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    protected abstract void onStop();

    @Override
    public final Context getContext() {
        return context;
    }

    /**
     * Builds the speaking-result report from the current room. A successful result first refreshes
     * the self status in the store.
     */
    final void reportResult(IResult result, int time) {
        if (result.isSuccess()) {
            store.refreshSelfStatus();
        }
        // Defaults used when there is no current room: empty name and title, and frequency 1.
        String roomName = "";
        String title = "";
        int freq = 1;
        IRoom room = store.getCurrentRoom();
        if (room != null) {
            // Uses the room id when the room has no display name.
            roomName = TextUtils.isEmpty(room.getRoomName()) ? room.getRoomId() : room.getRoomName();
            title = room.getTitle();
            freq = room.getVoiceFreq();
        }
        // Times above 2 are reduced by 2, for example 5 becomes 3. A time of 2 or less is passed
        // unchanged, so both 3 and 1 report as 1.
        callback.onRoomSpeakInfoResult(result, time > 2 ? time - 2 : time, store.isSelfAdmin(), roomName, title, freq);
    }

    /**
     * This IImAction method and most below it have empty bodies here, so a call does nothing
     * unless a subclass overrides it.
     */
    @Override
    public void login(String appId, String userId) throws RemoteException {

    }

    @Override
    public void setUserInfo(IUser self) throws RemoteException {

    }

    @Override
    public void createRoom(String name, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void joinRoom(String roomId, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void enterRoom(String roomId, boolean isHand, boolean isByInputRoomId, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void leaveRoom(String roomId, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void setHandUp(String roomId, boolean isHand, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void closeRoom(String roomId, ReadyCallback ready) throws RemoteException {

    }

    /**
     * Returns -1 unless overridden, and getCount below does the same.
     */
    @Override
    public int getCountByType(int type) throws RemoteException {
        return -1;
    }

    @Override
    public int getCount() throws RemoteException {
        return -1;
    }

    @Override
    public void sendAudio(byte[] data, float mul, long volume) throws RemoteException {

    }

    @Override
    public void reportLocation(double latitude, double longitude, String location, double direction, float speed) throws RemoteException {

    }

    @Override
    public void setState(int state) throws RemoteException {

    }

    @Override
    public void renameRoom(String roomId, String name, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void subscribeRoom(String roomId, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void unsubscribeRoom(String roomId, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void registerCallback(ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void unregisterCallback(ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void refreshRoom(String roomId, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void requestRoomUsers(String roomId, int struct, boolean isSelfRefresh, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void requestSpeakers(String roomId, int struct, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void updateRoomInfo(String roomId, String location, String name, String district, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void setRoomAlias(String roomId, String name, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void addRoomUsers(String roomId, long[] users, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void registerRoomCallback(ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void unregisterRoomCallback(ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void registerUserCallback(ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void unregisterUserCallback(ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void createRoomWithUsers(String name, long[] invitedUsers, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void createRoomWithInvitees(String name, long[] invitedUsers, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void inviteUser(String roomId, long userId, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void setUserLayer(String roomId, long userId, int layer, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void removeUser(String roomId, long userId, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void muteUser(String roomId, long userId, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void unmuteUser(String roomId, long userId, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void grantSpeaker(String roomId, long userId, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void revokeSpeaker(String roomId, long userId, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void searchRoom(String roomId, String keyword, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void sendInvite(long inviteUserId, long invitedUserId, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void getRoomInfo(String roomId, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void sendMessage(String roomId, String content, int type, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void enterRoomForUser(long userId, String roomId, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void transferOwnership(long userId, String roomId, long toUserId, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void queryStatus(ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void requestSpeakingInfo(long userId, String roomId, int struct, boolean isRequestSpeakingInfo, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void updateMapView(String roomId, float speed, float direction, boolean isAll, String[] rect, float zoom, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void loadRoomList(String roomId, int page, int size, int struct, boolean isTryAgainRequest, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void switchRoom(String queryRoomId, String currentRoomId, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void openRoom(String roomId, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void pauseRoom(String roomId, ReadyCallback ready) throws RemoteException {

    }

    @Override
    public void setLocation(double latitude, double longitude) throws RemoteException {

    }

    /**
     * Whether the room's socket is connected.
     */
    @Override
    public boolean isConnected() {
        return getSocket() != null && getSocket().connected();
    }

    @Override
    public void setEnabled(boolean isOnOff) throws RemoteException {

    }

    @Override
    public void disconnect() throws RemoteException {

    }

    @Override
    public IRoom getCurrentRoom() throws RemoteException {
        return store.getCurrentRoom();
    }

    @Override
    public List<IRoomSnapshot> getRoomSnapshots() throws RemoteException {
        return store.getRoomSnapshots();
    }

    /**
     * Returns the store instance this presenter uses itself.
     */
    @Override
    public IStore getStore() throws RemoteException {
        return store;
    }

    @Override
    public void setCurrentRoom(String roomId) throws RemoteException {

    }

    @Override
    public void registerListener(IImCallback callback) throws RemoteException {

    }

    @Override
    public void release() throws RemoteException {

    }

    /**
     * The ImCallback response handlers from here on are empty. Only the notify and broadcast
     * handlers that have bodies change state.
     */
    @Override
    public void onUserSettings(IResult result, RoomListConfig config) {

    }

    @Override
    public void onUserState(IResult result, String roomId, int struct, IUser user, boolean isRequestSpeakingInfo) {

    }

    @Override
    public void onRoomSetInfo(IResult result, UserListPayload info) {

    }

    @Override
    public void onRoomInfo(IResult result, String roomId, String location, String name, String district) {

    }

    @Override
    public void onSetManager(IResult result, ServerEndpoint params, IRoom room) {

    }

    @Override
    public void onRoomSnapshots(IResult result, List<IRoom> rooms) {

    }

    @Override
    public void onReqOwnerSpeakResp(IResult result, int time) {

    }

    @Override
    public void onSetLayerResp(IResult result) {

    }

    @Override
    public void onComplete(IResult result) {

    }

    @Override
    public void onSearchUserResp(IResult result, List<IUser> users) {

    }

    @Override
    public void onCreateRoomResp(IResult result, IRoom room) {

    }

    @Override
    public void onJoinRoomResp(IResult result, IRoom room) {

    }

    @Override
    public void onRemoveRoomManagerResp(IResult result) {

    }

    @Override
    public void onSetGRefuseToBeInvitedByStrangerResp(IResult result) {

    }

    /**
     * The store is updated first. The relay then gets the user, both member counts and the store's
     * current room.
     */
    @Override
    public void onMemberJoined(IUser user, int onlineMember, int totalMember) {
        store.updateUserOnline(user, onlineMember, totalMember);
        callback.onMemberJoined(user, onlineMember, totalMember, store.getCurrentRoom());
    }

    @Override
    public void onSimpleResult(IResult result) {

    }

    @Override
    public void onUserDisconnected(long userId) {

    }


    /**
     * Acts only when the kicked room is the current room: shows a toast through the auto-connect
     * handler, drops the room from the store and tells the relay the room list changed. A kick
     * from any other room is ignored.
     */
    @Override
    public void onKicked(long userId, String roomId) {
        IRoom room = store.getCurrentRoom();
        if (room != null && roomId.equals(room.getRoomId())) {
            autoConnectHandler.showToast("你已被请离房间");
            store.removeRoom(roomId);
            callback.onRoomsChanged();
        }
    }

    @Override
    public void onMemberLeft(long userId, int onlineMember, int totalMember) {
        // The relay gets the user that the store's removal call returns for this id.
        IUser user = store.removeOnlineUser(userId, onlineMember, totalMember);
        callback.onMemberLeft(user, onlineMember, totalMember, store.getCurrentRoom());
    }

    @Override
    public void onMemberOnline(IUser user, int onlineMember, int totalMember) {
        store.updateUserOnline(user, onlineMember, totalMember);
        callback.onMemberOnline(user, onlineMember, totalMember, store.getCurrentRoom());
    }

    @Override
    public void onMemberOffline(long userId, int onlineMember, int totalMember) {
        // Same pattern as onMemberLeft: the user returned by the store call is the one passed to
        // the relay.
        IUser user = store.addOnlineUser(userId, onlineMember, totalMember);
        callback.onMemberOffline(user, onlineMember, totalMember, store.getCurrentRoom());
    }

    @Override
    public void onRoomRenamed(String roomId, String name, long userId) {
        // The relay is called only when the store returns a room for this id. The acting user is
        // looked up by id in that room.
        IRoom room = store.renameRoom(roomId, name);
        if (room != null) {
            callback.onRoomNameChanged(IResult.SUCCESS, room, name, room.getUser(userId));
        }
    }

    @Override
    public void onRoomDestinationChanged(String roomId, String location, String name, String district, long userId) {
        // Same shape as onRoomRenamed, applied to location, name and district.
        IRoom room = store.updateRoomLocation(roomId, location, name, district);
        if (room != null) {
            callback.onRoomInfoChanged(IResult.SUCCESS, room, location, name, district, room.getUser(userId));
        }
    }

    /**
     * Skips the kick when it targets this device's own stored user id. A missing stored id skips
     * the update. A non-numeric id is caught and printed, so nothing changes.
     */
    @Override
    public void onMemberKicked(long userId, int onlineMember, int totalMember) {
        try {
            String self = SpUtil.getUserId(context);
            if (self != null && userId != Long.parseLong(self)) {
                IUser user = store.removeOnlineUser(userId, onlineMember, totalMember);
                callback.onMemberCountChanged(user, onlineMember, totalMember);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismissRoomResp(IResult result, String roomId) {

    }

    @Override
    public void onRoomDetail(IResult result, IRoom room) {

    }

    @Override
    public void onRoomAround(IResult result, IRoomAroundInfo info) {

    }

    @Override
    public void onOpenLocationSharingResp(IResult result, String roomId) {

    }

    @Override
    public void onKickUserResp(IResult result, String roomId, long userId, IRoom room) {

    }

    @Override
    public void onGUnmuteResp(IResult result) {

    }

    @Override
    public void onSpeakStarted(long userId) {

    }

    @Override
    public void onChangeDestinationResp(IResult result, String roomId, String location, String name, String district) {

    }

    @Override
    public void onRoomMemberIds(IResult result, String roomId, long[] userIds) {

    }

    @Override
    public void onRoomNameSet(IResult result, String roomId, String name) {

    }

    @Override
    public void onRoomUsersFiltered(IResult result, String roomId, boolean isTryAgainRequest, UserListResult info) {

    }

    @Override
    public void onUserLocation(long userId, String geoHash, double direction, double speed) {
        // Location updates apply only to the current room and are dropped when there is none.
        IRoom room = store.getCurrentRoom();
        if (room != null) {
            IUser user = room.updateUserLocation(userId, geoHash, direction, speed);
            callback.onUserLocationChanged(user, geoHash, direction, speed);
        }
    }

    @Override
    public void onSpeakData(long userId, byte[] binary, int id, double m) {

    }

    @Override
    public void onLocationSharingClosed(long userId) {
        // The user is looked up in the current room and reported as having stopped speaking.
        // Without a current room nothing is reported.
        IRoom room = store.getCurrentRoom();
        if (room != null) {
            IUser user = room.getUser(userId);
            callback.onUserStopSpeaking(user);
        }
    }

    /**
     * Same rule and lookup as onLocationSharingClosed.
     */
    @Override
    public void onLocationSharingOpened(long userId) {
        IRoom room = store.getCurrentRoom();
        if (room != null) {
            IUser user = room.getUser(userId);
            callback.onUserRemoved(user);
        }
    }

    @Override
    public void onUserAliasNameChanged(long userId, String name) {
        // The relay reports, as changed user info, the user that the store returns for this id and
        // alias.
        callback.onUserInfoChanged(store.addUser(userId, name));
    }

    @Override
    public void onUserRemoved(long userId) {
        // Logs at level 4 and signals the end of audio to the relay. The user id is only logged.
        ImLogger.printLevel(4, "IM-Presenter", "onUiStopSpeak:{\"userId\":" + userId + "}");
        this.callback.onAudioEnd();
    }

    @Override
    public void onStopSpeak(int type, long userId, String roomId) {
        // The store is told users changed before the event is forwarded with its type, user and
        // room.
        store.notifyUsersChanged();
        callback.onUserRoomEvent(type, userId, roomId);
    }

    @Override
    public void onNoticePublished(String roomId, String content, int type, long createdAt) {
        // findCurrentRoom decides whether the notice applies. When it returns a room, that room's
        // notice content, type and update time are set before the relay is told.
        IRoom room = store.findCurrentRoom(roomId);
        if (room != null) {
            room.setNoticeContent(content);
            room.setNoticeType(type);
            room.setNoticeUpdateTime(createdAt);
            callback.onMessageReceived(roomId, content, type, createdAt);
        }
    }

    @Override
    public void onReqConnectResp(IResult result) {

    }

    @Override
    public void onJoinResp(IResult result) {

    }

    @Override
    public void onUnmuteUser(IResult result) {

    }

    @Override
    public void onMuteUser(IResult result) {

    }

    @Override
    public void onSetRoomOwnerResp(IResult result) {

    }

    @Override
    public void onSetGAllowToBeInvitedByStrangerResp(IResult result) {

    }

    @Override
    public void onStopSpeakResp(IResult result) {

    }

    @Override
    public void onCancelKickUserSideEffectResp(IResult result) {

    }

    @Override
    public void onAddRoomManagerResp(IResult result) {

    }

    @Override
    public void onCloseLocationSharingResp(IResult result, String roomId) {

    }

    @Override
    public void onChangeRoomNameResp(IResult result, String roomId, String name) {

    }

    @Override
    public void onOfflineResp(IResult result) {

    }

    @Override
    public void onRoomNotice(IResult result, String roomId, int type, String content) {

    }

    @Override
    public void onOnlineResp(IResult result, IRoom room, boolean selfAction) {

    }

    @Override
    public void onMuteResp(IResult result) {

    }

    @Override
    public void onCanInviteRoomListResp(IResult result, long invitedUserId, List<IRoomSnapshot> rooms) {

    }

    @Override
    public void onUnmuteResp(IResult result) {

    }

    @Override
    public void onInvitePermissionSet(IResult result, boolean isGAllowToBeInvitedByStranger) {

    }

    @Override
    public void onGetLayerResp(IResult result, int layer) {

    }

    @Override
    public void onReqSpeakResp(IResult result, int time, UUID uuid) {

    }

    @Override
    public void onCreateOfflineRoomWithUsersResp(IResult result, IRoom room) {

    }

    @Override
    public void onRoomUsers(IResult result, String roomId, UserListResult info) {

    }

    @Override
    public void onSetNoticeResp(IResult result, String roomId, String content, int type) {

    }

    @Override
    public void onInviteUsersResp(IResult result, IRoom room) {

    }

    @Override
    public void onRoomListResp(IResult result, List<IRoom> rooms) {

    }

    @Override
    public void onKickUser(IResult result, String roomId, long userId) {

    }

    @Override
    public void onRoomMembers(IResult result, String roomId, int size, List<IUser> members) {

    }

    @Override
    public void onGMuteResp(IResult result) {

    }

    @Override
    public void onLeaveRoomResp(IResult result, String roomId) {

    }

    @Override
    public void onToken(IResult result, String token, String tuId) {

    }

    @Override
    public void onRoomLeft(IResult result, String roomId) {

    }

    @Override
    public void onCreateRoomWithUsersResp(IResult result, IRoom room) {

    }

    @Override
    public void onRoomAliasSet(IResult result, String roomId, String name) {

    }

    @Override
    public void onWsConnectedByHand(IResult result, ServerEndpoint params, IRoom room, boolean isHand, boolean isByInputRoomId) {

    }

    @Override
    public void onWsConnected(IResult result, ServerEndpoint params, IRoom room) {

    }

    @Override
    public void onSetAliasNameResp(IResult result, String roomId, String name) {

    }

    @Override
    public void onRoomLoaded(IResult result, int struct, IRoom room) {

    }

    @Override
    public void onRoomJoined(IResult result, int struct, boolean isRefresh, IRoom room) {

    }

    @Override
    public void onRoomDetailResp(IResult result, IRoom room) {

    }
}
