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

import net.fennora.talkie.sdk.broadcast.base.BroadcastCallback;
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
 * Base for the service: the auth values, the network watcher, the request/handler objects (api)
 * and the room and reconnect modules. The concrete presenter implements the ActionService calls
 * and every callback; only registerCallback, unregisterCallback and onStopResult have empty
 * defaults here.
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
     * Both default to 5000. setTimeouts here does not change them, and ModuleHolder.setTimeouts
     * writes to ApiRequest, not to these fields.
     */
    int connectTimeout = 5000;
    int readTimeout = 5000;

    protected ImService.CallbackForwarder callback;

    ModuleHolder sdkModules;
    Api api;
    RoomManager roomManager;
    AutoConnectHandler autoConnectHandler;

    private BroadcastReceiver networkReceiver;
    private String networkType;
    private ConnectivityManager connectivityManager;

    /**
     * Order matters: sdkModules receives this before roomManager, autoConnectHandler and ready
     * are set, so module constructors must not rely on them. Logger.init runs last, after all
     * modules are built.
     */
    BasePresenter(Context context, ImService.CallbackForwarder callback) {
        this.context = context;
        this.callback = callback;
        sdkModules = new ModuleHolder(this);
        api = new Api(sdkModules);
        roomManager = new RoomManager(context, this);
        autoConnectHandler = new AutoConnectHandler(this);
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
     * Keeps networkType current and asks autoConnectHandler for a check only when a network
     * appears or its type changes. For example, WIFI to NULL is only logged. NULL to MOBILE and
     * MOBILE to WIFI each schedule one check. MOBILE to MOBILE does nothing.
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
                    autoConnectHandler.scheduleCheck();
                } else if (!TextUtils.equals(networkType, type)) {
                    Logger.log("IM-Presenter", "网络状态改变: " + networkType + " -> " + type);
                    networkType = type;
                    autoConnectHandler.scheduleCheck();
                }
            }
        }
    }

    /**
     * Only the network watcher starts here.
     */
    void start() {
        initNetworkState();
    }

    void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * The receiver is unregistered before release runs.
     */
    void stop() {
        unregisterNetworkReceiver();
        release();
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

    /** Opens the socket to the current room (AutoConnectHandler's retry). */
    abstract void connectWebSocket();

    /** Teardown when the service stops. */
    public abstract void release();

    /** Re-checks the connection after a drop, a timeout or a network change. */
    abstract void checkSocket();

    @Override
    public void registerCallback(ActionCallback callback) throws RemoteException {
    }

    @Override
    public void unregisterCallback() throws RemoteException {
    }


    @Override
    public void onStopResult(IResult result) {
    }
}
