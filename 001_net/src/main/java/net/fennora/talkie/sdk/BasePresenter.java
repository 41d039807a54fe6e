package net.fennora.talkie.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;

import net.fennora.talkie.sdk.broadcast2.BroadcastCallback;
import net.fennora.talkie.sdk.bean.GlobalSetting;
import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.bean.RoomInfo;
import net.fennora.talkie.sdk.bean.UserInfo;
import net.fennora.talkie.sdk.request.RequestContext;
import net.fennora.talkie.sdk.response.ResponseCallback;
import net.fennora.talkie.sdk.notify.base.NotifyCallback;
import net.fennora.talkie.sdk.im.request.SocketSource;
import net.fennora.talkie.sdk.im.response.listener.ResponseAction;

/**
 * Base for the service. Every ActionService call and every callback has an empty default here, and
 * getConnectionState returns -1, so a subclass overrides only what it handles. onPeerSpeaking from
 * UserEventListener has no body here, so each concrete subclass must supply it.
 */
abstract class BasePresenter extends ActionService.Stub
        implements RequestContext, ResponseCallback, BroadcastCallback,
        NotifyCallback, SocketSource, ResponseAction, UserEventListener {

    Context context;
    UserInfo user;
    String clientId;
    private String projectId;

    /**
     * Set true at the end of the constructor. Nothing in this class clears it.
     */
    boolean ready;

    /**
     * Both default to 5000. setTimeouts here does not change them, and ModuleHolder.reportTraffic
     * writes to ApiRequest, not to these fields.
     */
    int connectTimeout = 5000;
    int readTimeout = 5000;

    protected ImService.CallbackForwarder callback;

    ModuleHolder sdkModules;
    RoomManager connectionModule;
    AutoConnectHandler callbackModule;

    private BroadcastReceiver networkReceiver;
    private String networkType;
    private ConnectivityManager connectivityManager;

    /**
     * Order matters: sdkModules receives this before connectionModule, callbackModule and ready
     * are set, so module constructors must not rely on them. Logger.init runs last, after all
     * modules are built.
     */
    BasePresenter(Context context, ImService.CallbackForwarder callback) {
        this.context = context;
        this.callback = callback;
        sdkModules = new ModuleHolder(this);
        connectionModule = new RoomManager(context, this);
        callbackModule = new AutoConnectHandler(this);
        ready = true;
        Logger.init(context);
    }

    /**
     * "NULL" marks no usable network, and both isNetworkAvailable and the receiver compare against
     * it. The receiver is registered only while the field is null, so a repeated start does not
     * register it twice.
     */
    private void initNetworkState() {
        NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
        networkType = info != null && info.isAvailable() ? info.getTypeName() : "NULL";
        Logger.log("IM-Presenter", "初始化网络状态: " + networkType);
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
            context.registerReceiver(networkReceiver,
                    new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    /**
     * Clearing the field makes a repeated stop do nothing and lets a later start register again.
     */
    private void unregisterNetworkReceiver() {
        if (context != null && networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * Looked up once and then cached. Requires context to be non-null.
     */
    ConnectivityManager getConnectivityManager() {
        if (connectivityManager == null) {
            connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }

    /**
     * Keeps networkType current and asks callbackModule for a check only when a network appears or
     * its type changes. For example, WIFI to NULL is only logged. NULL to MOBILE and MOBILE to
     * WIFI each schedule one check. MOBILE to MOBILE does nothing.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Locks on the class, so events for all presenter instances are handled one at a time.
            synchronized (BasePresenter.class) {
                String action = intent.getAction();
                // The action match ignores case. Any other action is dropped.
                if (TextUtils.isEmpty(action) ||
                        !action.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
                    return;
                }
                NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
                if (info == null || !info.isAvailable()) {
                    if (!TextUtils.equals(networkType, "NULL")) {
                        Logger.log("IM-Presenter",
                                "网络状态改变: " + networkType + " -> " + "NULL");
                        networkType = "NULL";
                    }
                    return;
                }

                String type = info.getTypeName();
                if (TextUtils.equals(networkType, "NULL")) {
                    Logger.log("IM-Presenter", "网络状态改变: NULL -> " + type);
                    networkType = type;
                    callbackModule.scheduleCheck();
                } else if (!TextUtils.equals(networkType, type)) {
                    Logger.log("IM-Presenter", "网络状态改变: " + networkType + " -> " + type);
                    networkType = type;
                    callbackModule.scheduleCheck();
                }
            }
        }
    }

    /**
     * Only the network watcher starts here. onStarted is not called from this class.
     */
    void start() {
        initNetworkState();
    }

    void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * The receiver is unregistered before onStopped runs.
     */
    void stop() {
        unregisterNetworkReceiver();
        onStopped();
    }

    /**
     * Until start sets networkType it is null, so this returns true before start.
     */
    final boolean isNetworkAvailable() {
        return !TextUtils.equals(networkType, "NULL");
    }

    @Override
    public final Context getContext() {
        return context;
    }

    /**
     * Returns "0" when there is no user or its openId is empty, so the result is never null.
     */
    @Override
    public final String getUserIdValue() {
        return user == null ? "0" : TextUtils.isEmpty(user.getOpenId()) ? "0" : user.getOpenId();
    }

    /**
     * Never null: an unset or empty clientId gives "".
     */
    @Override
    public final String getToken() {
        return TextUtils.isEmpty(clientId) ? "" : clientId;
    }

    @Override
    public final String getProject() {
        return TextUtils.isEmpty(projectId) ? "" : projectId;
    }

    abstract void onReset();

    protected abstract void onStopped();

    public abstract void onStarted();

    @Override
    public void registerCallback(ActionCallback callback) throws RemoteException {
    }

    @Override
    public void unregisterCallback() throws RemoteException {
    }


    @Override
    public void onPeerOffline(String openId) {
    }

    @Override
    public void onPeerOnline(String openId) {
    }

    @Override
    public void onStartSpeak(UserInfo user) {
    }

    @Override
    public void onSpeaking(String openId, byte[] binary, int frequency) {
    }

    @Override
    public void onStopSpeak(UserInfo user) {
    }

    @Override
    public void onMemberOnline(UserInfo user, int online, int total) {
    }

    @Override
    public void onMemberLeft(UserInfo user, int online, int total) {
    }

    @Override
    public void onMemberOffline(UserInfo user, int online, int total) {
    }

    @Override
    public void onRoomNameChanged(UserInfo user, String roomId, String name) {
    }

    @Override
    public void onLocation(String openId, String geoHash, int speed, int direction) {
    }

    @Override
    public void onLocationSharingClosed(UserInfo user) {
    }

    @Override
    public void onLocationSharingOpened(UserInfo user) {
    }

    @Override
    public void onLayerChanged(UserInfo user, int layer) {
    }

    @Override
    public void onDisconnected(String openId) {
    }

    @Override
    public void onReconnected() {
    }

    @Override
    public void onKickedFromRoom(String openId, String roomId) {
    }

    @Override
    public void onStopSpeakNotify(int type, String openId, String roomId) {
    }

    @Override
    public void onLayerChangedNotify(String openId, int layer) {
    }

    @Override
    public void onSilenced(String self, String from, int hour) {
    }

    @Override
    public void onUnsilenced(String self, String from) {
    }

    @Override
    public void onJoinResponse(IResult result, int online, int total) {
    }

    @Override
    public void onSpeakResponse(IResult result, int time, UUID uuid) {
    }

    @Override
    public void onOwnerSpeakResponse(IResult result, int time) {
    }

    @Override
    public void onStopSpeakResponse(IResult result) {
    }
}
