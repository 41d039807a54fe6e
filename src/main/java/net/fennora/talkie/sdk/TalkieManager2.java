/*
 * Process-wide entry point that binds to ImService and bridges the app to the ActionService
 * interface it returns, wrapped in ActionWrapper. init binds the service, starts listening to
 * phone call state and creates the audio player and recorder; until onServiceConnected sets the
 * remote client, commands are dropped, login methods return false, and only HTTP timeouts are
 * buffered for later. Service events arrive on remoteListener, which mostly reposts them to the
 * main thread and hands them to the registered NoOpCallback; speak results start or stop voice
 * capture directly, and received voice goes straight to the player unless a phone call is active.
 * Captured frames flow back to the service through the recorder callback. release tears everything
 * down and resets the singleton, so the next getInstance builds a new manager that needs init
 * again.
 */
package net.fennora.talkie.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.util.List;

import net.fennora.talkie.sdk.audio.AudioCapture;
import net.fennora.talkie.sdk.audio.AudioPlayer;
import net.fennora.talkie.sdk.bean.GlobalSetting;
import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.bean.RoomInfo;
import net.fennora.talkie.sdk.bean.UserInfo;
import net.fennora.talkie.sdk.constants.StopSpeakType;

final class TalkieManager2 {

    /**
     * Double-checked lazy holder: the volatile field makes a fully built value visible to other
     * threads, and create runs under the lock only when value is null.
     */
    abstract static class LazyHolder<T> {
        private volatile T value = null;
        final T get() {
            if (value == null) {
                synchronized (this) {
                    if (value == null) {
                        value = create();
                    }
                }
            }
            return value;
        }
        abstract T create();
        /**
         * After reset the next get calls create again, producing a new instance rather than
         * reviving the old one.
         */
        final void reset() {
            synchronized (this) {
                if (value != null) {
                    value = null;
                }
            }
        }
    }

    /**
     * Singleton source for getInstance; release calls holder.reset so a later getInstance yields a
     * fresh, uninitialized manager.
     */
    private static final LazyHolder<TalkieManager2> holder = new LazyHolder<TalkieManager2>() {
        @Override
        protected TalkieManager2 create() {
            return new TalkieManager2();
        }
    };

    /**
     * Non-null marks this manager as initialized; init returns early while it is set and
     * unbindImService clears it.
     */
    private Context appContext;

    // 语音处理
    private ActionWrapper remoteClient;
    private TelephonyManager telephonyManager;

    private AudioPlayer audioPlayer;
    private AudioCapture voiceRecorder;

    // 是否处于通话状态
    private boolean phoneCallActive;
    /**
     * Main-looper handler onto which service callbacks are reposted, so the app callback runs on
     * the UI thread.
     */
    private Handler mainHandler;

    // 状态回调
    private NoOpCallback sessionCallback;

    // 连接延迟及读超时配置
    private long pendingConnectTimeout = -1;
    /**
     * Together with pendingConnectTimeout, holds timeouts given before the service connected; -1
     * in both means none were given and onServiceConnected then skips setHttpTimeout.
     */
    private long pendingReadTimeout = -1;

    static TalkieManager2 getInstance() {
        return holder.get();
    }

    private TalkieManager2() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * A second init is ignored even with a different projectId, because appContext is already set.
     */
    final void init(Context context, String projectId) {
        if (appContext != null) {
            return;
        }
        // The application context is kept for binding, so the binding does not tie the manager to
        // an Activity's lifetime.
        appContext = context.getApplicationContext();
        bindImService(projectId);
        // 电话状态监听
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Call-state events drive phoneCallActive, which gates speak requests and incoming voice
        // playback.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        audioPlayer = new AudioPlayer(context);
        voiceRecorder = new AudioCapture(context, recorderListener);
    }

    private void bindImService(String projectId) {
        Intent intent = new Intent(appContext, ImService.class);
        intent.putExtra("PROJECT_ID", projectId);
        // BIND_AUTO_CREATE starts ImService if needed; the remote client becomes usable only once
        // onServiceConnected runs.
        appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindImService() {
        if (appContext == null) {
            return;
        }
        // Nulling appContext after unbinding lets a repeated call return early instead of
        // unbinding twice.
        appContext.unbindService(serviceConnection);
        appContext = null;
    }

    /**
     * Order matters: audio stops first, the service callback is unregistered before unbinding, and
     * pending main-thread posts are removed so queued callbacks do not run after teardown.
     */
    final void release() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
        if (voiceRecorder != null) {
            voiceRecorder.release();
            voiceRecorder = null;
        }
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
        if (remoteClient != null) {
            remoteClient.unregisterCallback();
            remoteClient = null;
        }
        if (mainHandler != null) {
            // remove all callbacks and messages
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (sessionCallback != null) {
            sessionCallback = null;
        }
        unbindImService();
        // Resetting last means getInstance afterwards creates a new manager that must be
        // initialized again.
        holder.reset();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // From here on every forwarding method reaches the service instead of being a no-op.
            remoteClient = new ActionWrapper(ActionService.Stub.asInterface(service));

            // Buffered timeouts are applied before the listener is registered and before onReady,
            // so work started by the app from onReady already uses them.
            if (pendingConnectTimeout != -1 || pendingReadTimeout != -1) {
                remoteClient.setHttpTimeout(pendingConnectTimeout, pendingReadTimeout);
            }

            // 注册消息回调
            remoteClient.registerCallback(remoteListener);
            // 初始化成功
            if (sessionCallback != null) {
                // onReady is delivered on the binder connection's thread and only if a callback
                // was set before the connection completed.
                sessionCallback.onReady();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Replaces any earlier callback; posted runnables read the field when they run, so a callback
     * cleared in between receives nothing.
     */
    final synchronized void setCallback(NoOpCallback callback) {
        this.sessionCallback = callback;
    }

    final synchronized void clearCallback() {
        this.sessionCallback = null;
    }

    // 通话状态监听
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and off-hook both count as an active call: speaking is stopped with the
            // BY_PHONE ordinal; returning to idle clears the flag but does not resume speaking.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    phoneCallActive = true;
                    stopSpeakBy(StopSpeakType.BY_PHONE.ordinal());
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    phoneCallActive = false;
                    break;
                default:
                    break;
            }
        }
    };

    // 设置消息连接、消息读超时时间
    void setConnectTimeouts(long connectTimeout, long readTimeout) {
        // Before the service connects the values are only stored; later calls after connecting go
        // straight to the service and do not update the stored values.
        if (remoteClient == null) {
            this.pendingConnectTimeout = connectTimeout;
            this.pendingReadTimeout = readTimeout;
        } else {
            remoteClient.setHttpTimeout(connectTimeout, readTimeout);
        }
    }

    /**
     * 登录
     */
    boolean login(String appSecret, String userId) {
        // true only means the request was forwarded; the outcome arrives through onLoginBySecret.
        // false means the service is not connected yet.
        if (remoteClient != null) {
            // The result comes back through onLoginBySecret on the main thread.
            remoteClient.loginBySecret(appSecret, userId);
            return true;
        }
        return false;
    }

    /**
     * 刷新登录
     */
    boolean loginWithToken(String openId, String token) {
        // As with login, false only means the service is not connected yet; the result arrives
        // through onLoginByToken.
        if (remoteClient != null) {
            remoteClient.loginByToken(openId, token);
            return true;
        }
        return false;
    }

    /**
     * 登出
     */
    void logout() {
        if (remoteClient != null) {
            remoteClient.logout();
        }
    }

    /**
     * 获取全局设置
     */
    void getGlobalSetting() {
        // No value is returned here; the setting arrives later through onGlobalSetting.
        if (remoteClient != null) {
            remoteClient.getGlobalSetting();
        }
    }

    /**
     * 创建房间
     *
     * @param roomName 房间名
     */
    void createRoom(String roomName) {
        if (remoteClient != null) {
            remoteClient.createRoom(roomName);
        }
    }

    /**
     * 退出房间
     *
     * @param roomId 房间Id
     */
    void leaveRoom(String roomId) {
        if (remoteClient != null) {
            remoteClient.quitRoom(roomId);
        }
    }

    /**
     * 设置间隔时间
     *
     * @param intervalSeconds 间隔时间
     */
    void startPollingRoomList(int intervalSeconds) {
        if (remoteClient != null) {
            remoteClient.startPollingRoomList(intervalSeconds);
        }
    }

    void stopPollingRoomList() {
        if (remoteClient != null) {
            remoteClient.stopPollingRoomList();
        }
    }

    /**
     * 进入房间
     *
     * @param roomId 房间Id
     */
    void joinRoom(String roomId) {
        if (remoteClient != null) {
            remoteClient.joinRoom(roomId, true);
        }
    }

    void disconnect() {
        if (remoteClient != null) {
            remoteClient.disconnect();
        }
    }

    /**
     * 获取房间信息
     */
    void getRoomInfo(String roomId) {
        if (remoteClient != null) {
            remoteClient.getRoomInfo(roomId);
        }
    }

    /**
     * 根据房间分页获得用户列表
     *
     * @param roomId   房间Id
     * @param page     所需第几页
     * @param pageSize 每页大小
     */
    void getRoomUsers(String roomId, int page, int pageSize) {
        if (remoteClient != null) {
            remoteClient.getRoomMembers(roomId, page, pageSize);
        }
    }

    /**
     * 获取用户信息
     *
     * @param roomId 房间Id
     * @param openId 当前选中的用户openId
     */
    void getUserInfo(String roomId, String openId) {
        if (remoteClient != null) {
            remoteClient.getUserInfo(roomId, openId);
        }
    }

    /**
     * 更新用户属性信息
     */
    void updateProfile(String nick, String avatar, String mobile) {
        if (remoteClient != null) {
            remoteClient.updateUserInfo(nick, avatar, mobile);
        }
    }

    /**
     * 申请话权
     */
    void requestSpeak() {
        // During a phone call the service is never contacted and STOP_SPEAK_BY_PHONE is reported
        // synchronously on the caller's thread, while normal results arrive later on the main
        // thread through onSpeakResult.
        if (phoneCallActive) {
            if (this.sessionCallback != null) {
                this.sessionCallback.onSpeakResult(IResult.STOP_SPEAK_BY_PHONE, 0, false, 0);
            }
        } else {
            if (remoteClient != null) {
                remoteClient.requestSpeak();
            }
        }
    }

    /**
     * 停止说话
     *
     * @param type 停止说话的类型（见 StopSpeakType ）
     */
    void stopSpeakBy(int type) {
        // type is a StopSpeakType ordinal; this path is shared by the phone listener, the silence
        // timeout and onForceStopSpeak.
        if (remoteClient != null) {
            remoteClient.stopSpeak(type);
        }
    }

    /**
     * 上传位置相关
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    void uploadLocation(double latitude, double longitude, double direction, float speed) {
        if (remoteClient != null) {
            remoteClient.updateLocation(latitude, longitude, direction, speed);
        }
    }

    /**
     * 设置播放音量
     *
     * @param volume 音量
     */
    void setPlaybackVolume(float volume) {
        // Volume is applied to the local player only; the service is not told.
        if (audioPlayer != null) {
            audioPlayer.setVolume(volume);
        }
    }

    /**
     * 更改房间名
     *
     * @param roomId   房间Id
     * @param roomName 房间名
     */
    void renameRoom(String roomId, String roomName) {
        if (remoteClient != null) {
            remoteClient.renameRoom(roomId, roomName);
        }
    }

    /**
     * 设置全局禁言
     */
    void setGlobalMute(boolean mute) {
        if (remoteClient != null) {
            remoteClient.setGlobalMute(mute);
        }
    }

    /**
     * 是否分享位置信息
     *
     * @param roomId  房间Id
     * @param enabled 是否位置共享
     */
    void setLocationSharing(String roomId, boolean enabled) {
        if (remoteClient != null) {
            remoteClient.setLocationSharing(roomId, enabled);
        }
    }

    /**
     * 设置用户级别
     *
     * @param roomId 房间Id
     * @param openId 当前选中的用户openId
     * @param level  级别
     */
    void setUserRole(String roomId, String openId, int level) {
        if (remoteClient != null) {
            remoteClient.setMemberLayer(roomId, openId, level);
        }
    }

    /**
     * 踢出某个用户
     *
     * @param roomId 房间Id
     * @param openId 当前选中的用户openId
     * @param hours  小时数
     */
    void banMember(String roomId, String openId, int hours) {
        if (remoteClient != null) {
            remoteClient.banMember(roomId, openId, hours);
        }
    }

    /**
     * 禁言某个用户
     *
     * @param roomId 房间Id
     * @param openId 当前选中的用户openId
     * @param hours  小时数
     */
    void muteMember(String roomId, String openId, int hours) {
        if (remoteClient != null) {
            remoteClient.muteMember(roomId, openId, hours);
        }
    }

    /**
     * 解除某个用户的禁言
     *
     * @param roomId 房间Id
     * @param openId 当前选中的用户openId
     */
    void unmuteMember(String roomId, String openId) {
        if (remoteClient != null) {
            remoteClient.unmuteMember(roomId, openId);
        }
    }

    /**
     * -1 means the service is not connected; otherwise the state comes from the service.
     */
    int getMicrophoneState() {
        if (remoteClient != null) {
            return remoteClient.getMicrophoneState();
        }
        return -1;
    }

    /**
     * Each handler reposts to mainHandler and checks sessionCallback only when the runnable runs,
     * so a callback cleared in between is skipped.
     */
    private ActionCallback.Listener remoteListener = new ActionCallback.Listener() {

        @Override
        public void onLoginBySecret(IResult code, final String openId, final String tokenId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onLoginBySecret(code, openId, tokenId);
                    }
                }
            });
        }

        @Override
        public void onLoginByToken(final IResult code) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onLoginByToken(code);
                    }
                }
            });
        }

        @Override
        public void onCreateRoom(final IResult code, final RoomInfo roomInfo) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onCreateRoom(code, roomInfo);
                    }
                }
            });
        }

        @Override
        public void onQuitRoom(final IResult code, final String leftRoomId, final String roomId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onQuitRoom(code, leftRoomId, roomId);
                    }
                }
            });
        }

        @Override
        public void onRequestSpeaking() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onRequestSpeaking();
                    }
                }
            });
        }

        @Override
        public void onSpeakResult(final IResult code, final int state, final boolean isOwner, final int voiceRate) {
            // Capture starts here, before the app is notified, and only for a successful result;
            // isOwner is passed through to the recorder.
            if (code.isOk() && voiceRecorder != null) {
                voiceRecorder.startCapture(isOwner);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onSpeakResult(code, state, isOwner, voiceRate);
                    }
                }
            });
        }

        @Override
        public void onSelfSpeakStopped(final int type) {
            // Capture stops before the app hears about it, whatever the stop type.
            if (voiceRecorder != null) {
                voiceRecorder.stopCapture();
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onSelfSpeakStopped(type);
                    }
                }
            });
        }

        @Override
        public void onJoinRoom(final IResult code, final RoomInfo roomInfo, final boolean isHand) throws RemoteException {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onJoinRoom(code, roomInfo, isHand);
                    }
                }
            });
        }

        @Override
        public void onSocketJoined(final int onlineCount, final int totalCount) throws RemoteException {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onSocketJoined(onlineCount, totalCount);
                    }
                }
            });
        }

        @Override
        public void onSocketStateChanged(final IResult code) throws RemoteException {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onSocketStateChanged(code);
                    }
                }
            });
        }

        @Override
        public void onStartSpeak(final String openId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onStartSpeak(openId);
                    }
                }
            });
        }

        @Override
        public void onVoiceReceived(final byte[] data, int type) {
            // Voice is dropped during a phone call or after release; otherwise it is queued for
            // playback on the calling thread without a main-thread hop.
            if (phoneCallActive || audioPlayer == null) {
                return;
            }
            audioPlayer.enqueue(data, type);
        }

        @Override
        public void onStopSpeak(final String openId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onStopSpeak(openId);
                    }
                }
            });
        }

        @Override
        public void onStopSpeakByServer(final String openId) throws RemoteException {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onStopSpeakByServer(openId);
                    }
                }
            });
        }

        @Override
        public void onMemberOnline(final UserInfo userInfo, final RoomInfo roomInfo) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onMemberOnline(userInfo, roomInfo);
                    }
                }
            });
        }

        @Override
        public void onMemberOffline(final UserInfo userInfo, final RoomInfo roomInfo) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onMemberOffline(userInfo, roomInfo);
                    }
                }
            });
        }

        @Override
        public void onMemberLeave(final UserInfo userInfo, final RoomInfo roomInfo) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onMemberLeave(userInfo, roomInfo);
                    }
                }
            });
        }

        @Override
        public void onLocationSharingChanged(final UserInfo userInfo, final RoomInfo roomInfo, final boolean enabled) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onLocationSharingChanged(userInfo, roomInfo, enabled);
                    }
                }
            });
        }

        @Override
        public void onMemberLayerChanged(final UserInfo userInfo, final RoomInfo roomInfo, final int layer) throws RemoteException {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onMemberLayerChanged(userInfo, roomInfo, layer);
                    }
                }
            });
        }

        @Override
        public void onDisconnected(final boolean isHand) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onDisconnected(isHand);
                    }
                }
            });
        }

        @Override
        public void onRoomRenamed(final UserInfo userInfo, final RoomInfo roomInfo) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onRoomRenamed(userInfo, roomInfo);
                    }
                }
            });
        }

        @Override
        public void onMemberLocation(final String openId, final double latitude, final double longitude,
                                   final int speed, final int direction) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onMemberLocation(openId, latitude, longitude, speed, direction);
                    }
                }
            });
        }

        @Override
        public void onRoomList(final IResult code, final List<RoomInfo> roomInfos) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onRoomList(code, roomInfos);
                    }
                }
            });
        }

        @Override
        public void onRoomInfo(final IResult code, final RoomInfo roomInfo) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onRoomInfo(code, roomInfo);
                    }
                }
            });
        }

        @Override
        public void onRoomMembers(final IResult code, final List<UserInfo> userInfos, final int total) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onRoomMembers(code, userInfos, total);
                    }
                }
            });
        }

        @Override
        public void onUserInfo(final IResult code, final UserInfo userInfo) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onUserInfo(code, userInfo);
                    }
                }
            });
        }

        @Override
        public void onUpdateUserInfo(final IResult code, final String nick, final String avatar, final String mobile) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onUpdateUserInfo(code, nick, avatar, mobile);
                    }
                }
            });
        }

        @Override
        public void onRenameRoom(final IResult code) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onRenameRoom(code);
                    }
                }
            });
        }

        @Override
        public void onLocationSharing(final IResult code) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onLocationSharing(code);
                    }
                }
            });
        }

        @Override
        public void onGlobalMute(final IResult code) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onGlobalMute(code);
                    }
                }
            });
        }

        @Override
        public void onSetMemberLayer(final IResult code) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onSetMemberLayer(code);
                    }
                }
            });
        }

        @Override
        public void onBanMember(final IResult code) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onBanMember(code);
                    }
                }
            });
        }

        @Override
        public void onMuteMember(final IResult code) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onMuteMember(code);
                    }
                }
            });
        }

        @Override
        public void onUnmuteMember(final IResult code) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onUnmuteMember(code);
                    }
                }
            });
        }

        @Override
        public void onGlobalSetting(final IResult code, final GlobalSetting setting) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onGlobalSetting(code, setting);
                    }
                }
            });
        }

        @Override
        public void onForceStopSpeak(int type, String openId, String roomId) {
            // Only the type is used; openId and roomId are ignored and the app gets no callback
            // here.
            stopSpeakBy(type);
        }

        @Override
        public void onSelfLayerChanged(final String openId, final String callerOpenId, final int layer) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onSelfLayerChanged(openId, callerOpenId, layer);
                    }
                }
            });
        }

        @Override
        public void onSelfKicked(final String openId, final String roomId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onSelfKicked(openId, roomId);
                    }
                }
            });
        }

        @Override
        public void onSelfMuted(final String roomId, final String openId, final int hours) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onSelfMuted(roomId, openId, hours);
                    }
                }
            });
        }

        @Override
        public void onSelfUnmuted(final String roomId, final String openId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionCallback != null) {
                        sessionCallback.onSelfUnmuted(roomId, openId);
                    }
                }
            });
        }
    };
    /**
     * Frames from the recorder go back to the service; start and stop need no action here.
     */
    private AudioCapture.Callback recorderListener = new AudioCapture.Callback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        // 录音数据，音量按百分比传给服务
        @Override
        public void onFrame(byte[] amrFrame, float gain, float level, int frequency) {
            // Frames produced before the service connects are discarded.
            if (remoteClient != null) {
                // gain is passed through unchanged. level is sent as a whole percentage, truncated
                // toward zero: 0.456 becomes 45.
                remoteClient.sendVoice(amrFrame, gain, (long) (level * 100), frequency);
            }
        }

        // The error code is not used; any recorder error shows the same permission toast on the
        // main thread.
        @Override
        public void onError(int code) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onSilenceTimeout() {
            // Silence during capture ends the turn with the BY_AUTO ordinal through the same path
            // as a manual stop.
            stopSpeakBy(StopSpeakType.BY_AUTO.ordinal());
        }
    };
}
