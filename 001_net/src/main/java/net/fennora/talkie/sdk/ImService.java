package net.fennora.talkie.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import net.fennora.talkie.sdk.bean.GlobalSetting;
import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.bean.RoomInfo;
import net.fennora.talkie.sdk.bean.UserInfo;

/**
 * Bound service that exposes the presenter to other processes through ActionService and relays its
 * events to a single registered ActionCallback. The presenter exists only between onCreate and
 * onDestroy.
 */
public class ImService extends Service {

    private BasePresenter core;
    /**
     * Single listener slot. It is written by registerCallback and unregisterCallback, which run on
     * binder threads for cross-process calls, and read by the forwarder.
     */
    private ActionCallback callback;

    @Override
    public void onCreate() {
        super.onCreate();
        // The forwarder is handed in at construction, so events raised before any client registers
        // are dropped, not queued.
        core = new ImPresenter(this, new CallbackForwarder());
        core.start();
    }

    /**
     * Adapts presenter events to the remote callback, and every method follows one rule. With no
     * registered client the event is discarded. A RemoteException, raised for example when the
     * client's process has died, is printed and swallowed so it never propagates back into the
     * presenter. The failing callback stays registered afterwards.
     */
    class CallbackForwarder extends ActionCallback.Listener {

        @Override
        public void onLogin(IResult result, String openId, String token) {
            try {
                if (callback != null) {
                    callback.onLogin(result, openId, token);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResult(IResult result) {
            try {
                if (callback != null) {
                    callback.onResult(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomResult(IResult result, RoomInfo room) {
            try {
                if (callback != null) {
                    callback.onRoomResult(result, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomSwitched(IResult result, String currentRoomId, String leaveRoomId) {
            try {
                if (callback != null) {
                    callback.onRoomSwitched(result, currentRoomId, leaveRoomId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConnected() {
            try {
                if (callback != null) {
                    callback.onConnected();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSpeakAllowed(IResult result, int time, boolean isOwner, int voiceRate) {
            try {
                if (callback != null) {
                    callback.onSpeakAllowed(result, time, isOwner, voiceRate);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStatusChanged(int status) {
            try {
                if (callback != null) {
                    callback.onStatusChanged(status);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMessage(String message) {
            try {
                if (callback != null) {
                    callback.onMessage(message);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAudio(byte[] audio, int sampleRate) {
            try {
                if (callback != null) {
                    // An oversized buffer fails with TransactionTooLargeException, which is a
                    // RemoteException, so it is dropped here like any other failed delivery.
                    callback.onAudio(audio, sampleRate);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPeerLeft(String peerId) {
            try {
                if (callback != null) {
                    callback.onPeerLeft(peerId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPeerJoined(String peerId) {
            try {
                if (callback != null) {
                    callback.onPeerJoined(peerId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserEntered(UserInfo user, RoomInfo room) {
            try {
                if (callback != null) {
                    callback.onUserEntered(user, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLocationSharingChanged(UserInfo owner, RoomInfo room, boolean selected) {
            try {
                if (callback != null) {
                    callback.onLocationSharingChanged(owner, room, selected);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserLayerChanged(UserInfo operator, RoomInfo room, int layer) {
            try {
                if (callback != null) {
                    callback.onUserLayerChanged(operator, room, layer);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onHandResult(IResult result, RoomInfo room, boolean selected) {
            try {
                if (callback != null) {
                    callback.onHandResult(result, room, selected);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onHandChanged(boolean selected) {
            try {
                if (callback != null) {
                    callback.onHandChanged(selected);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserUpdated(UserInfo profile, RoomInfo room) {
            try {
                if (callback != null) {
                    callback.onUserUpdated(profile, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserJoined(UserInfo joiner, RoomInfo room) {
            try {
                if (callback != null) {
                    callback.onUserJoined(joiner, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserLeft(UserInfo leaver, RoomInfo room) {
            try {
                if (callback != null) {
                    callback.onUserLeft(leaver, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLocationUpdate(String openId, double latitude, double longitude, int speed, int direction) {
            try {
                if (callback != null) {
                    // Speed and direction arrive here as int, while reportLocation sends direction
                    // as double and speed as float.
                    callback.onLocationUpdate(openId, latitude, longitude, speed, direction);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomsListed(IResult result, List<RoomInfo> rooms) {
            try {
                if (callback != null) {
                    // The list is parceled into the transaction, so a very long list is bound by
                    // the same binder size limit as audio.
                    callback.onRoomsListed(result, rooms);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomInfo(IResult result, RoomInfo room) {
            try {
                if (callback != null) {
                    callback.onRoomInfo(result, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUsersListed(IResult result, List<UserInfo> users, int total) {
            try {
                if (callback != null) {
                    callback.onUsersListed(result, users, total);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserInfo(IResult result, UserInfo user) {
            try {
                if (callback != null) {
                    callback.onUserInfo(result, user);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProfileUpdated(IResult result, String nickName, String avatar, String mobile) {
            try {
                if (callback != null) {
                    callback.onProfileUpdated(result, nickName, avatar, mobile);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSpeakStarted(IResult result) {
            try {
                if (callback != null) {
                    callback.onSpeakStarted(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSpeakStopped(IResult result) {
            try {
                if (callback != null) {
                    callback.onSpeakStopped(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onRoomCreated(IResult result) {
            try {
                if (callback != null) {
                    callback.onRoomCreated(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomJoined(IResult result) {
            try {
                if (callback != null) {
                    callback.onRoomJoined(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onRoomLeft(IResult result) {
            try {
                if (callback != null) {
                    callback.onRoomLeft(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onKicked(IResult result) {
            try {
                if (callback != null) {
                    callback.onKicked(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSettingChanged(IResult result) {
            try {
                if (callback != null) {
                    callback.onSettingChanged(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSettingLoaded(IResult result, GlobalSetting setting) {
            try {
                if (callback != null) {
                    callback.onSettingLoaded(result, setting);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEvent(int code, String operator, String room) {
            try {
                if (callback != null) {
                    callback.onEvent(code, operator, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLayerEvent(String operator, String peer, int layer) {
            try {
                if (callback != null) {
                    callback.onLayerEvent(operator, peer, layer);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPeerEvent(String operator, String peer) {
            try {
                if (callback != null) {
                    callback.onPeerEvent(operator, peer);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onHourEvent(String operator, String peer, int hour) {
            try {
                if (callback != null) {
                    callback.onHourEvent(operator, peer, hour);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPeerStateEvent(String userId, String roomId) {
            try {
                if (callback != null) {
                    callback.onPeerStateEvent(userId, roomId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onCountChanged(int onlineSize, int totalSize) {
            try {
                if (callback != null) {
                    callback.onCountChanged(onlineSize, totalSize);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(IResult result) {
            try {
                if (callback != null) {
                    callback.onFailure(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed. The restart may
     * pass a null intent, which does no harm because the intent is ignored. Recreation runs
     * onCreate again, so the fresh presenter starts with no callback registered.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops the presenter before clearing it. Binder calls that arrive afterwards see null and
        // return without acting.
        if (core != null) {
            core.stop();
            core = null;
        }
        super.onDestroy();
    }


    @Override
    public IBinder onBind(Intent intent) {
        // The system calls onBind once per distinct intent. Later clients binding with an equal
        // intent get the cached binder without reaching here, so only the first PROJECT_ID for
        // that intent is applied.
        if (core != null) {
            // getStringExtra yields null when the extra is absent, and that null is passed on
            // unchanged.
            core.setProjectId(intent.getStringExtra("PROJECT_ID"));
        }
        return binder;
    }

    /**
     * Created with the service instance, before onCreate, which is why every method tolerates a
     * null core.
     */
    private ActionService.Stub binder = new ActionService.Stub() {

        @Override
        public void reportTraffic(long connect, long read) throws RemoteException {
            if (core != null) {
                core.reportTraffic(connect, read);
            }
        }

        @Override
        public void login(String secret, String userId) throws RemoteException {
            // When core is null the call returns normally and no callback follows, so a client
            // cannot tell a dropped request from one still pending.
            if (core != null) {
                core.login(secret, userId);
            }
        }

        @Override
        public void loginWithToken(String openId, String token) throws RemoteException {
            if (core != null) {
                core.loginWithToken(openId, token);
            }
        }

        @Override
        public void connect() throws RemoteException {
            if (core != null) {
                core.connect();
            }
        }

        @Override
        public void setDisplayName(String name) throws RemoteException {
            if (core != null) {
                core.setDisplayName(name);
            }
        }

        @Override
        public void raiseHand(String roomId, boolean isHand) throws RemoteException {
            if (core != null) {
                core.raiseHand(roomId, isHand);
            }
        }

        @Override
        public void joinRoom(String roomId) throws RemoteException {
            if (core != null) {
                core.joinRoom(roomId);
            }
        }

        @Override
        public void setPollingInterval(int interval) throws RemoteException {
            if (core != null) {
                core.setPollingInterval(interval);
            }
        }

        @Override
        public void disconnect() throws RemoteException {
            if (core != null) {
                core.disconnect();
            }
        }

        @Override
        public void leaveRoom(String roomId) throws RemoteException {
            if (core != null) {
                core.leaveRoom(roomId);
            }
        }

        @Override
        public void queryMembers(String roomId, int page, int size) throws RemoteException {
            if (core != null) {
                core.queryMembers(roomId, page, size);
            }
        }

        @Override
        public void kickMember(String roomId, String openId) throws RemoteException {
            if (core != null) {
                core.kickMember(roomId, openId);
            }
        }

        @Override
        public void updateProfile(String nick, String avatar, String mobile) throws RemoteException {
            if (core != null) {
                core.updateProfile(nick, avatar, mobile);
            }
        }

        @Override
        public void startSpeak() throws RemoteException {
            if (core != null) {
                core.startSpeak();
            }
        }

        @Override
        public void stopSpeak() throws RemoteException {
            if (core != null) {
                core.stopSpeak();
            }
        }

        @Override
        public void sendAudio(byte[] audio, float mul, long volume, int frequency) throws RemoteException {
            if (core != null) {
                core.sendAudio(audio, mul, volume, frequency);
            }
        }

        @Override
        public void setAudioType(int type) throws RemoteException {
            if (core != null) {
                core.setAudioType(type);
            }
        }

        @Override
        public void reportLocation(double latitude, double longitude, double direction, float speed) throws RemoteException {
            if (core != null) {
                core.reportLocation(latitude, longitude, direction, speed);
            }
        }

        @Override
        public void renameRoom(String roomId, String name) throws RemoteException {
            if (core != null) {
                core.renameRoom(roomId, name);
            }
        }

        @Override
        public void setGlobalMute(boolean isGlobalMute) throws RemoteException {
            if (core != null) {
                core.setGlobalMute(isGlobalMute);
            }
        }

        @Override
        public void setLocationSharing(String roomId, boolean locationSharing) throws RemoteException {
            if (core != null) {
                core.setLocationSharing(roomId, locationSharing);
            }
        }

        @Override
        public void changeLayer(String roomId, String openId, int layer) throws RemoteException {
            if (core != null) {
                core.changeLayer(roomId, openId, layer);
            }
        }

        @Override
        public void muteUser(String roomId, String openId, int hour) throws RemoteException {
            // hour is forwarded as given, with no range check here; banUser does the same.
            if (core != null) {
                core.muteUser(roomId, openId, hour);
            }
        }

        @Override
        public void banUser(String roomId, String openId, int hour) throws RemoteException {
            if (core != null) {
                core.banUser(roomId, openId, hour);
            }
        }

        @Override
        public void grantPriority(String roomId, String openId) throws RemoteException {
            if (core != null) {
                core.grantPriority(roomId, openId);
            }
        }

        @Override
        public void refresh() throws RemoteException {
            if (core != null) {
                core.refresh();
            }
        }

        @Override
        public int getState() throws RemoteException {
            if (core != null) {
                return core.getState();
            }
            return -1;
        }


        @Override
        public void registerCallback(ActionCallback callback) throws RemoteException {
            // Replaces any earlier registration without notice, so only the last client to
            // register receives events. No death link is set here, so a dead client's callback
            // stays until it is replaced or unregistered.
            ImService.this.callback = callback;
        }

        @Override
        public void unregisterCallback() throws RemoteException {
            // Takes no argument and clears the slot whoever registered it, so one client can
            // silence another's callback.
            ImService.this.callback = null;
        }
    };

}
