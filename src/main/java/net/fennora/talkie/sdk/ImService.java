/*
 * Hosts the presenter inside an Android service and connects it to client code in both directions.
 * Client requests enter through the ActionService stub held in binder. Each request is dropped
 * when no presenter exists and otherwise handed to the presenter unchanged. Results and pushed
 * events go the other way through CallbackForwarder, which hands each one to the single stored
 * ActionCallback. The shared state is the presenter reference, which lifecycle methods set and
 * clear and binder threads read, and the callback slot, which binder threads set and clear. The
 * presenter is created in onCreate, before onBind can give it a project id.
 */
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

    /**
     * Only onCreate and onDestroy write this field, while every binder method and onBind read it.
     * A null value turns each request into a no-op, and getMicrophoneState returns -1 instead.
     */
    private BasePresenter core;
    /**
     * Single listener slot. It is written by registerCallback and unregisterCallback, which run on
     * binder threads for cross-process calls, and read by the forwarder.
     */
    private ActionCallback callback;

    @Override
    public void onCreate() {
        // Service lifecycle methods run on the main thread, and the system calls onBind only after
        // onCreate, so the presenter exists and is started before the first binding is served.
        super.onCreate();
        // The forwarder is handed in at construction, so events raised before any client registers
        // are dropped, not queued.
        core = new ImPresenter(this, new CallbackForwarder());
        // start is paired with the single stop call in onDestroy. A restart under START_STICKY
        // makes a new service instance, which builds and starts its own presenter.
        core.start();
    }

    /**
     * Adapts presenter events to the remote callback, and every method follows one rule. With no
     * registered client the event is discarded. A RemoteException, raised for example when the
     * client's process has died, is printed and swallowed so it never propagates back into the
     * presenter. The failing callback stays registered afterwards. Each method reads the slot
     * once, so an unregister on another thread cannot empty it between the check and the call.
     */
    class CallbackForwarder extends ActionCallback.Listener {

        /**
         * Runs on whatever thread the presenter raises the event from, as do all the forwarding
         * methods below; nothing here switches threads.
         */
        @Override
        public void onLoginBySecret(IResult result, String openId, String token) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onLoginBySecret(result, openId, token);
                }
            } catch (RemoteException e) {
                // Only RemoteException is caught. An unchecked exception thrown by the callback
                // itself is not caught here and reaches the presenter's calling thread.
                e.printStackTrace();
            }
        }

        @Override
        public void onLoginByToken(IResult result) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onLoginByToken(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCreateRoom(IResult result, RoomInfo room) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onCreateRoom(result, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Two room ids travel together, leftRoomId before roomId. Both are strings, so swapping
         * them here would still compile and go unnoticed.
         */
        @Override
        public void onQuitRoom(IResult result, String leftRoomId, String roomId) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onQuitRoom(result, leftRoomId, roomId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRequestSpeaking() {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onRequestSpeaking();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * state, isOwner and voiceRate keep the order they came in. state and voiceRate are both
         * int, so swapping them would still compile.
         */
        @Override
        public void onSpeakResult(IResult result, int state, boolean isOwner, int voiceRate) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onSpeakResult(result, state, isOwner, voiceRate);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * type is forwarded as an int with no check, just as the binder's stopSpeak forwards its
         * own int type.
         */
        @Override
        public void onSelfSpeakStopped(int type) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onSelfSpeakStopped(type);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStartSpeak(String openId) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onStartSpeak(openId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVoiceReceived(byte[] audio, int frequency) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    // An oversized buffer fails with TransactionTooLargeException, which is a
                    // RemoteException, so it is dropped here like any other failed delivery.
                    callback.onVoiceReceived(audio, frequency);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStopSpeak(String openId) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onStopSpeak(openId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStopSpeakByServer(String openId) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onStopSpeakByServer(openId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * user and room are passed on exactly as the presenter supplies them. The service keeps no
         * member list of its own, so this event and onMemberOffline update nothing here.
         */
        @Override
        public void onMemberOnline(UserInfo user, RoomInfo room) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onMemberOnline(user, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLocationSharingChanged(UserInfo user, RoomInfo room, boolean isSharing) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onLocationSharingChanged(user, room, isSharing);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * layer is passed as given. setMemberLayer in the binder also forwards its int layer with
         * no range check.
         */
        @Override
        public void onMemberLayerChanged(UserInfo user, RoomInfo room, int layer) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onMemberLayerChanged(user, room, layer);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * isHand is returned to the client exactly as received from the presenter, with no check
         * here.
         */
        @Override
        public void onJoinRoom(IResult result, RoomInfo room, boolean isHand) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onJoinRoom(result, room, isHand);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * The service takes no action of its own on this or any other event. On a disconnect the
         * presenter stays started and the callback stays registered, so what follows is left to
         * the client.
         */
        @Override
        public void onDisconnected(boolean byUser) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onDisconnected(byUser);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMemberLeave(UserInfo user, RoomInfo room) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onMemberLeave(user, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Not the same event as onRenameRoom below. This one carries the user and room, while
         * onRenameRoom carries only a result.
         */
        @Override
        public void onRoomRenamed(UserInfo user, RoomInfo room) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onRoomRenamed(user, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMemberOffline(UserInfo user, RoomInfo room) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onMemberOffline(user, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * speed comes before direction in this signature, the reverse of the direction, speed
         * order taken by the binder's updateLocation. Both are int here, so a swap would compile
         * unnoticed.
         */
        @Override
        public void onMemberLocation(String openId, double latitude, double longitude, int speed, int direction) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    // Speed and direction arrive here as int, while reportLocation sends direction
                    // as double and speed as float.
                    callback.onMemberLocation(openId, latitude, longitude, speed, direction);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomList(IResult result, List<RoomInfo> rooms) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    // The list is parceled into the transaction, so a very long list is bound by
                    // the same binder size limit as audio.
                    callback.onRoomList(result, rooms);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomInfo(IResult result, RoomInfo room) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onRoomInfo(result, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * total is forwarded separately from users and is never compared with the list size here.
         * An empty list passes through like any other.
         */
        @Override
        public void onRoomMembers(IResult result, List<UserInfo> users, int total) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onRoomMembers(result, users, total);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserInfo(IResult result, UserInfo user) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onUserInfo(result, user);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * nick, avatar and mobile are three strings in a fixed order, the same order the binder's
         * updateUserInfo takes them in. A reorder in one place would compile without error.
         */
        @Override
        public void onUpdateUserInfo(IResult result, String nick, String avatar, String mobile) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onUpdateUserInfo(result, nick, avatar, mobile);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRenameRoom(IResult result) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onRenameRoom(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLocationSharing(IResult result) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onLocationSharing(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onGlobalMute(IResult result) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onGlobalMute(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSetMemberLayer(IResult result) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onSetMemberLayer(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onBanMember(IResult result) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onBanMember(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMuteMember(IResult result) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onMuteMember(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUnmuteMember(IResult result) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onUnmuteMember(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onGlobalSetting(IResult result, GlobalSetting setting) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onGlobalSetting(result, setting);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onForceStopSpeak(int type, String openId, String roomId) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onForceStopSpeak(type, openId, roomId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSelfLayerChanged(String openId, String roomId, int layer) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onSelfLayerChanged(openId, roomId, layer);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSelfKicked(String openId, String roomId) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onSelfKicked(openId, roomId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * hour is forwarded without a range check, like the hour the binder's muteMember hands to
         * the presenter.
         */
        @Override
        public void onSelfMuted(String openId, String roomId, int hour) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onSelfMuted(openId, roomId, hour);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSelfUnmuted(String userId, String roomId) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onSelfUnmuted(userId, roomId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }


        /**
         * Both counts pass unchanged. Nothing here requires onlineSize to be at most totalSize.
         */
        @Override
        public void onSocketJoined(int onlineSize, int totalSize) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onSocketJoined(onlineSize, totalSize);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSocketStateChanged(IResult result) {
            ActionCallback callback = ImService.this.callback;
            try {
                if (callback != null) {
                    callback.onSocketStateChanged(result);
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
            // The forwarder never reads core, so any event the presenter raises while stopping
            // still goes to whatever callback is registered.
            core.stop();
            core = null;
        }
        // The callback field is not cleared on destroy. It is dropped together with this service
        // instance.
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
        // The same Stub instance is returned for every bind, so all bound clients share this
        // presenter and the one callback slot.
        return binder;
    }

    /**
     * Created with the service instance, before onCreate, which is why every method tolerates a
     * null core.
     */
    private ActionService.Stub binder = new ActionService.Stub() {

        // connect and read are forwarded unchanged. Their units and how zero or negative values
        // are handled are left to the presenter.
        @Override
        public void setHttpTimeout(long connect, long read) throws RemoteException {
            if (core != null) {
                core.setHttpTimeout(connect, read);
            }
        }

        @Override
        public void loginBySecret(String secret, String userId) throws RemoteException {
            // When core is null the call returns normally and no callback follows, so a client
            // cannot tell a dropped request from one still pending.
            if (core != null) {
                core.loginBySecret(secret, userId);
            }
        }

        @Override
        public void loginByToken(String openId, String token) throws RemoteException {
            if (core != null) {
                core.loginByToken(openId, token);
            }
        }

        @Override
        public void logout() throws RemoteException {
            if (core != null) {
                core.logout();
            }
        }

        // name is not checked for null or empty here.
        @Override
        public void createRoom(String name) throws RemoteException {
            if (core != null) {
                core.createRoom(name);
            }
        }

        @Override
        public void joinRoom(String roomId, boolean isHand) throws RemoteException {
            if (core != null) {
                core.joinRoom(roomId, isHand);
            }
        }

        @Override
        public void quitRoom(String roomId) throws RemoteException {
            if (core != null) {
                core.quitRoom(roomId);
            }
        }

        // interval is forwarded without validation, zero and negative values included.
        @Override
        public void startPollingRoomList(int interval) throws RemoteException {
            if (core != null) {
                core.startPollingRoomList(interval);
            }
        }

        @Override
        public void stopPollingRoomList() throws RemoteException {
            if (core != null) {
                core.stopPollingRoomList();
            }
        }

        @Override
        public void getRoomInfo(String roomId) throws RemoteException {
            if (core != null) {
                core.getRoomInfo(roomId);
            }
        }

        // page and size go through unchecked. Stub methods run on binder pool threads, so the
        // presenter may receive several such calls at the same time.
        @Override
        public void getRoomMembers(String roomId, int page, int size) throws RemoteException {
            if (core != null) {
                core.getRoomMembers(roomId, page, size);
            }
        }

        @Override
        public void getUserInfo(String roomId, String openId) throws RemoteException {
            if (core != null) {
                core.getUserInfo(roomId, openId);
            }
        }

        @Override
        public void updateUserInfo(String nick, String avatar, String mobile) throws RemoteException {
            if (core != null) {
                core.updateUserInfo(nick, avatar, mobile);
            }
        }

        // Only the presenter is asked to disconnect. The service keeps running and the callback
        // stays registered.
        @Override
        public void disconnect() throws RemoteException {
            if (core != null) {
                core.disconnect();
            }
        }

        @Override
        public void requestSpeak() throws RemoteException {
            if (core != null) {
                core.requestSpeak();
            }
        }

        // For a caller in another process, audio arrives inside the transaction, so the binder
        // size limit noted for onVoiceReceived applies on the way in too. mul, volume and
        // frequency pass through unchecked.
        @Override
        public void sendVoice(byte[] audio, float mul, long volume, int frequency) throws RemoteException {
            if (core != null) {
                core.sendVoice(audio, mul, volume, frequency);
            }
        }

        @Override
        public void stopSpeak(int type) throws RemoteException {
            if (core != null) {
                core.stopSpeak(type);
            }
        }

        // The presenter call matches its arguments by position, so direction must stay before
        // speed here if either signature changes.
        @Override
        public void updateLocation(double latitude, double longitude, double direction, float speed) throws RemoteException {
            if (core != null) {
                core.updateLocation(latitude, longitude, direction, speed);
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
        public void setMemberLayer(String roomId, String openId, int layer) throws RemoteException {
            if (core != null) {
                core.setMemberLayer(roomId, openId, layer);
            }
        }

        @Override
        public void banMember(String roomId, String openId, int hour) throws RemoteException {
            // hour is forwarded as given, with no range check here; banUser does the same.
            if (core != null) {
                core.banMember(roomId, openId, hour);
            }
        }

        // The presenter decides the unit and limits of hour. This layer forwards any int, zero and
        // negative included.
        @Override
        public void muteMember(String roomId, String openId, int hour) throws RemoteException {
            if (core != null) {
                core.muteMember(roomId, openId, hour);
            }
        }

        @Override
        public void unmuteMember(String roomId, String openId) throws RemoteException {
            if (core != null) {
                core.unmuteMember(roomId, openId);
            }
        }

        @Override
        public void getGlobalSetting() throws RemoteException {
            if (core != null) {
                core.getGlobalSetting();
            }
        }

        // The only stub method that hands data straight back to the caller. A caller gets -1 while
        // the presenter is absent, before onCreate or after onDestroy; otherwise the presenter's
        // value comes back unchanged.
        @Override
        public int getMicrophoneState() throws RemoteException {
            if (core != null) {
                return core.getMicrophoneState();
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
