/*
 * Keeps one client per process that binds to ImService, wraps the returned binder in a
 * RoomActionProxy and passes a subset of the service's events to a single EmptyRoomListener on the
 * main thread. init must run first: it collects device config and starts the bind, and the proxy
 * only exists once onServiceConnected fires. A login made before then is held in pendingLogin and
 * sent from onServiceConnected. Recording starts when a speak-info result succeeds and stops on
 * any speak-state change; recorded frames go out through the proxy, while received audio goes to
 * the VoicePlayer unless a phone call is ringing or active. release tears all of this down and
 * clears the singleton, so the next getInstance builds a fresh client.
 */
package net.fennora.talkie.im;

import android.app.Activity;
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
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

import net.fennora.talkie.common.device.AppConfig;
import net.fennora.talkie.im.IImAction;
import net.fennora.talkie.im.IImCallback;
import net.fennora.talkie.im.EmptyRoomListener;
import net.fennora.talkie.im.ImService;
import net.fennora.talkie.im.RoomActionProxy;
import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.IRoomAroundInfo;
import net.fennora.talkie.im.bean.IRoomSnapshot;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.bean.Pagination;
import net.fennora.talkie.im.player.VoicePlayer;
import net.fennora.talkie.im.voice.VoiceRecorder;
import net.fennora.talkie.utils.DebugLog;
import net.fennora.talkie.utils.SpUtil;

final class TalkieClient2 {

    private static final String TAG = TalkieClient2.class.getSimpleName();
    /**
     * Holds the application context. Being non-null is also the bound flag: bindService refuses to
     * run while it is set, and unbindService only acts when it is.
     */
    private Context context;
    private static TalkieClient2 instance;
    /**
     * Null until onServiceConnected runs and again after release. Each forwarding method checks
     * it, so calls made while unbound are silently dropped, except login, which is deferred.
     */
    private RoomActionProxy remote;
    private VoiceRecorder recorder;
    private TelephonyManager telephonyManager;
    /**
     * Written by the phone-state listener and read on the binder thread in onAudioReceived and by
     * getStatus. It stays false until the first call-state callback arrives.
     */
    private boolean inCall;
    private VoicePlayer audioPlayer;
    /**
     * Bound to the main looper, so every listener callback and the error toast run on the UI
     * thread whatever thread raised them.
     */
    private Handler handler;
    /**
     * The only listener. A new setCallback replaces it, and posted runnables read it when they
     * run, not when they were posted.
     */
    private EmptyRoomListener callback;

    private TalkieClient2() {
        // Runs on every construction, including the fresh instance built after release, so debug
        // logging is switched off again each time.
        DebugLog.setDebugEnabled(false);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lazily builds the client under the class lock. After release sets instance to null, the next
     * call returns a new client with a new main-thread handler.
     */
    static TalkieClient2 getInstance() {
        if (instance == null) {
            synchronized (TalkieClient2.class) {
                if (instance == null)
                    instance = new TalkieClient2();
            }
        }
        return instance;
    }

    /**
     * Config is collected before binding. A second init while still bound ends in bindService's
     * guard, so nothing is bound twice.
     */
    final void init(Context context) {
        AppConfig.collect(context);
        bindService(context);
    }

    /**
     * Unbinds first, which also clears context so a later init can bind again. It then stops
     * playback and recording, stops call-state updates and releases the proxy. Finally it drops
     * queued callbacks and clears the listener and the singleton.
     */
    final void release() {
        unbindService();
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer = null;
        }
        if (recorder != null) {
            recorder.stopRecording();
            recorder = null;
        }
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
        if (remote != null) {
            remote.release();
            remote = null;
        }
        if (handler != null) {
            // Passing null removes every pending runnable on this handler, so listener events
            // already queued from binder threads are not delivered after release.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (callback != null) callback = null;
        instance = null;
    }

    private void bindService(Context context) {
        // A non-null context means a bind was already made. The call is logged and ignored, so the
        // phone listener, player and recorder are not created a second time.
        if (this.context != null) {
            DebugLog.errorIfNotEmpty(TAG, "service is bind return");
            return;
        }
        // Only the application context is kept, so the binding and later toasts do not keep the
        // caller's Activity alive.
        this.context = context.getApplicationContext();
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // From here on, call-state changes reach phoneStateListener and toggle inCall.
        this.telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        this.audioPlayer = new VoicePlayer(context);
        this.recorder = new VoiceRecorder(context, recorderCallback);
        Intent intent = new Intent(this.context, ImService.class);
        // The stored user is sent to the service as the "self" extra only when the loader returns
        // one. Otherwise the intent carries no user.
        IUser user = UserInfoLoader.load(this.context);
        if (user != null) intent.putExtra("self", user);
        // BIND_AUTO_CREATE starts the service if needed. The connection arrives later through
        // onServiceConnected, so remote is still null when this method returns.
        this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindService() {
        if (this.context == null) {
            DebugLog.errorIfNotEmpty(TAG, "service no bind return");
            return;
        }
        this.context.unbindService(serviceConnection);
        this.context = null;
    }

    boolean isLoggedIn(Activity activity) {
        return SpUtil.isOnLogin(activity);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The raw binder is wrapped in the proxy, and imCallback is registered at once so no
            // service event is missed.
            remote = new RoomActionProxy(IImAction.Stub.asInterface(iBinder));
            remote.registerListener(imCallback);
            // A login made before the service was bound goes out now.
            if (pendingLogin != null) {
                login(pendingLogin[0], pendingLogin[1]);
                pendingLogin = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * Does nothing before init or after release, when no player exists.
     */
    void setVolume(float volume) {
         if (audioPlayer != null) audioPlayer.setVolume(volume);
    }

    /**
     * There is a single slot. Passing a new listener replaces the old one rather than adding to
     * it.
     */
    final synchronized void setCallback(EmptyRoomListener callback) {
        this.callback = callback;
    }

    final synchronized void clearCallback() {
        this.callback = null;
    }

    // While a phone call is ringing or active, incoming audio is dropped and the state is reported.
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // OFFHOOK and RINGING fall through to the same branch, so each of these reports sets
            // inCall and sends state 5 again. IDLE only clears the flag and sends no state.
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    inCall = true;
                    sendState(5);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    inCall = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns null before init and after release, because context is only set while bound.
     */
    String getUserId() {
        if (this.context != null) {
            return SpUtil.getUserId(this.context);
        }
        return null;
    }

    /** The app id and user id of a login made while unbound. */
    private String[] pendingLogin;

    /**
     * While unbound, only the latest request is kept, because a later call overwrites
     * pendingLogin. Once bound, the user id is stored only if none is stored yet, so an id saved
     * earlier is kept even when a different userId logs in. The login is then sent through the
     * proxy.
     */
    void login(String key, String userId) {
        if (remote == null) {
            pendingLogin = new String[]{key, userId};
        } else {
            String oid = SpUtil.getUserId(context);
            if (TextUtils.isEmpty(oid)) {
                SpUtil.putUserId(context, userId);
            }
            remote.login(key, userId);
        }
    }

    void joinRoom(String id) {
        if (remote != null) remote.joinRoomById(id);
    }

    void leaveRoom(String id) {
        if (remote != null) remote.leaveRoomById(id);
    }

    /**
     * A phone call overrides the query: it returns 1 for any type. Unbound, it returns -1.
     * Otherwise the proxy's count for that type is returned.
     */
    int getStatus(int type) {
        if (inCall) return 1;
        if (remote != null) return remote.getCountByType(type);
        return -1;
    }

    void updateLocation(double lat, double lng, String geoHash, double accuracy, float speed) {
        if (remote != null) remote.reportLocation(lat, lng, geoHash, accuracy, speed);
    }

    void sendState(int state) {
        if (remote != null) remote.setState(state);
    }


    private IImCallback.Listener imCallback = new IImCallback.Listener() {

        @Override
        public void onConnectionStateChanged(final int state) throws RemoteException {
            // Binder callbacks arrive off the main thread, so each forwarded event is posted to
            // the handler. callback is checked inside run, so a listener cleared in between
            // receives nothing.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onConnectionStateChanged(state);
                }
            });
        }

        @Override
        public void onLoginResult(IResult result, final String token, final String tuId) throws RemoteException {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onLoginResult(result, token, tuId);
                }
            });
        }

        // This and the other callbacks with empty bodies consume the event here. Nothing reaches
        // the listener and no state changes.
        @Override
        public void onCreateRoomResult(IResult result, final IRoom room) throws RemoteException {
        }

        @Override
        public void onJoinRoomResult(IResult result, String roomId) throws RemoteException {

        }

        @Override
        public void onLeaveRoomResult(IResult result, String currentRoomId, String leaveRoomId) throws RemoteException {

        }

        @Override
        public void onLoggedOut() throws RemoteException {

        }

        @Override
        public void onRoomSpeakInfoResult(final IResult result, final int time, final boolean isOwner, final String roomName, final String roomMembers, final int voiceRate) throws RemoteException {
            // Recording starts on the binder thread before the listener hears of the result.
            // isOwner is passed through to the recorder, and a failed result starts nothing but is
            // still forwarded.
            if (result.isSuccess()) recorder.startRecording(isOwner);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null)
                        callback.onRoomSpeakInfoResult(result, time, isOwner, roomName, roomMembers, voiceRate);
                }
            });
        }

        @Override
        public void onSpeakStateChanged(final int state) throws RemoteException {
            // Every speak-state change stops recording, whatever the state value, and only then is
            // the listener told.
            if (recorder != null) recorder.stopRecording();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onSpeakStateChanged(state);
                }
            });
        }

        @Override
        public void onUserInfoResult(IResult result) throws RemoteException {

        }

        @Override
        public void onUserSpeaking(final IUser user) throws RemoteException {
            // Playback is resumed before the listener learns who is speaking, so audio frames that
            // follow have a running player.
            audioPlayer.resume();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onUserSpeaking(user);
                }
            });
        }

        @Override
        public void onAudioReceived(byte[] audio) throws RemoteException {
            // Frames that arrive during a call or after release are discarded, not buffered. That
            // part of the stream is lost, and playback resumes with the next frame after the call
            // ends.
            if (inCall || audioPlayer == null) return;
            audioPlayer.writeAudio(audio);
        }

        @Override
        public void onAudioEnd() throws RemoteException {
            // The player is stopped before the end is reported to the listener on the main thread.
            audioPlayer.stop();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onAudioEnd();
                }
            });
        }

        @Override
        public void onMemberJoined(IUser user, int onlineMember, int totalMember, IRoom room) throws RemoteException {

        }

        @Override
        public void onMemberLeft(IUser user, int onlineMember, int totalMember, IRoom room) throws RemoteException {

        }

        @Override
        public void onEnterRoomResult(IResult result, final IRoom room, final boolean isHand) throws RemoteException {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onEnterRoomResult(result, room, isHand);
                }
            });
        }

        @Override
        public void onHandUpResult(IResult result, boolean isHand) throws RemoteException {

        }

        @Override
        public void onMemberOnline(IUser user, int onlineMember, int totalMember, IRoom room) throws RemoteException {

        }

        @Override
        public void onMemberOffline(IUser user, int onlineMember, int totalMember, IRoom room) throws RemoteException {

        }

        @Override
        public void onRoomNameChanged(IResult result, IRoom room, String name, IUser user) throws RemoteException {

        }

        @Override
        public void onRenameRoomResult(IResult result, String roomId, String name) throws RemoteException {

        }

        @Override
        public void onRoomInfoChanged(IResult result, IRoom room, String location, String name, String district, IUser user) throws RemoteException {

        }

        @Override
        public void onMemberCountChanged(IUser user, int onlineMember, int totalMember) throws RemoteException {

        }

        @Override
        public void onSpeakStart() throws RemoteException {

        }

        @Override
        public void onUpdateRoomInfoResult(IResult result) throws RemoteException {

        }

        @Override
        public void onUserLocationChanged(final IUser user, final String location, final double direction, final double speed) throws RemoteException {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onUserLocationChanged(user, location, direction, speed);
                }
            });
        }

        @Override
        public void onRefreshRoomResult(IResult result, IRoom room, boolean isSelfRefresh) throws RemoteException {

        }

        @Override
        public void onRoomSnapshotsResult(final IResult result, final List<IRoomSnapshot> rooms) throws RemoteException {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onRoomSnapshotsResult(result, rooms);
                }
            });
        }

        @Override
        public void onUserInfoChanged(IUser user) throws RemoteException {

        }

        @Override
        public void onUserStopSpeaking(IUser user) throws RemoteException {

        }

        @Override
        public void onSetRoomAliasResult(IResult result, String roomId, String name) throws RemoteException {

        }

        @Override
        public void onUserRemoved(IUser user) throws RemoteException {

        }

        @Override
        public void onOpenRoomResult(IResult result, String roomId) throws RemoteException {

        }

        @Override
        public void onPauseRoomResult(IResult result, String roomId) throws RemoteException {

        }

        @Override
        public void onSpeakStop() throws RemoteException {

        }

        @Override
        public void onRoomsChanged() throws RemoteException {

        }

        @Override
        public void onRoomInfoResult(IResult result, String roomId, IRoom room) throws RemoteException {

        }

        @Override
        public void onCloseRoomResult(IResult result) throws RemoteException {

        }

        @Override
        public void onSubscribeRoomResult(IResult result) throws RemoteException {

        }

        @Override
        public void onUnsubscribeRoomResult(IResult result) throws RemoteException {

        }

        @Override
        public void onAddRoomUsersResult(IResult result) throws RemoteException {

        }

        @Override
        public void onCreateRoomWithUsersResult(IResult result, IRoom room) throws RemoteException {

        }

        @Override
        public void onCreateRoomWithInviteesResult(IResult result, IRoom room) throws RemoteException {

        }

        @Override
        public void onRemoveUserResult(IResult result) throws RemoteException {

        }

        @Override
        public void onMuteUserResult(IResult result) throws RemoteException {

        }

        @Override
        public void onUnmuteUserResult(IResult result) throws RemoteException {

        }

        @Override
        public void onGrantSpeakerResult(IResult result) throws RemoteException {

        }

        @Override
        public void onSetUserLayerResult(IResult result, int layer) {

        }

        @Override
        public void onInviteUserResult(IResult result, String roomId, long userId, IRoom room) {

        }

        @Override
        public void onRevokeSpeakerResult(IResult result) throws RemoteException {

        }

        @Override
        public void onRoomUsersResult(IResult result, Pagination pagination, List<IUser> users) throws RemoteException {

        }

        @Override
        public void onSendInviteResult(IResult result, long invitedUserId, List<IRoomSnapshot> rooms) {

        }

        @Override
        public void onSearchRoomResult(IResult result, List<IRoom> rooms) throws RemoteException {

        }

        @Override
        public void onSendMessageResult(IResult result, String roomId, String content, int type) throws RemoteException {

        }

        @Override
        public void onMessageReceived(String roomId, String content, int type, long createdAt) throws RemoteException {

        }

        @Override
        public void onRoomUpdated(IResult result, IRoom room) throws RemoteException {

        }

        @Override
        public void onSpeakingTimeResult(IResult result, int time) throws RemoteException {

        }

        @Override
        public void onUserRoomEvent(int type, long userId, String roomId) throws RemoteException {
            // Any user room event sends state 3, whatever its type, user or room. None of these
            // values reach the listener.
            sendState(3);
        }

        @Override
        public void onRoomMemberListResult(IResult result, String roomId, int size, List<IUser> members) throws RemoteException {

        }

        @Override
        public void onRoomAroundInfoResult(IResult result, IRoomAroundInfo info) throws RemoteException {

        }

        @Override
        public void onUserResult(IResult result, IUser user) throws RemoteException {

        }

        @Override
        public void onRoomMembersResult(IResult result, List<IUser> members, Pagination pagination) throws RemoteException {

        }

        @Override
        public void onLoadRoomListResult(IResult result, List<IRoom> rooms) throws RemoteException {

        }

        @Override
        public void onRoomClosed(IResult result, IRoom room) throws RemoteException {

        }

        @Override
        public void onRoomOwnerChanged(IResult result, IRoom room) throws RemoteException {

        }

    };

    /**
     * The recorder's events go straight to the service as audio frames or states. Only onError
     * touches the UI.
     */
    private VoiceRecorder.Callback recorderCallback = new VoiceRecorder.Callback() {

        @Override
        public void onFrame(byte[] data, float mul, float volume) {
            // The volume is scaled by 100 and truncated toward zero before sending, so 1.5f becomes
            // 150 and 0.999f becomes 99.
            if (remote != null) remote.sendAudio(data, mul, (long) (volume * 100f));
        }

        @Override
        public void onSilence() {
            DebugLog.errorIfNotEmpty(TAG, "onAutoStop()->>>>");
            // A silence detected by the recorder is reported to the service as state 4. The
            // recorder itself is not stopped here.
            sendState(4);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onError(int errno) {
            // A toast must be shown from a looper thread, so it is posted to the main handler. It
            // uses the stored application context, and errno is not shown.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

}
