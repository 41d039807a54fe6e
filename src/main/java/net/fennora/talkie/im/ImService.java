/*
 * Bridges client processes to a presenter that does the real IM work, in both directions. Incoming
 * IImAction calls from clients go through the binder stub, which forwards each call unchanged to
 * impl when impl exists and otherwise drops it or returns a default. Outgoing events from the
 * presenter reach CallbackRelay, which forwards each one to the listener stored in callback. The
 * two directions share only impl, callback and the static appContext. The required order is
 * onCreate, which builds impl, then onBind, which starts impl and passes the bind intent's user;
 * events reach a client only after it calls registerListener.
 */
package net.fennora.talkie.im;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.IRoomAroundInfo;
import net.fennora.talkie.im.bean.IRoomSnapshot;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.bean.Pagination;

/**
 * Bound service that exposes the IImAction binder. Requests from clients are delegated to the
 * presenter built in onCreate. Events from that presenter are relayed to at most one client
 * IImCallback.
 */
public class ImService extends Service {

    private static final String TAG = ImService.class.getSimpleName();
    /**
     * Static, so any code in the process can read it. It holds the application context rather than
     * the Service, so holding it does not keep this Service instance alive. It is null before
     * onCreate and again after onDestroy.
     */
    public static Context appContext;
    /**
     * Presenter that receives every forwarded call. It is null before onCreate and after
     * onDestroy, which is why each binder method checks it before use.
     */
    private BasePresenter impl;
    /**
     * The only client listener. registerListener overwrites it and release sets it to null; every
     * CallbackRelay method reads it when an event arrives.
     */
    private IImCallback callback;

    // region override
    @Override
    public IBinder onBind(Intent intent) {
        // The system calls onBind only after onCreate, so impl is already set when the presenter
        // starts. The client's own user rides on the bind intent as "self".
        impl.start();
        try {
            impl.setUserInfo((IUser) intent.getParcelableExtra("self"));
        } catch (RemoteException e) {
            // The exception is printed and bind goes on, so the client still gets the binder even
            // if passing the user failed.
            e.printStackTrace();
        }
        // The same stub instance goes to every client. Android calls onBind once for each distinct
        // Intent and caches the returned binder, so impl.start() runs once per distinct intent,
        // not once per connecting client.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before the presenter is built on the next line, in case the presenter reads
        // it while being constructed.
        appContext = getApplicationContext();
        // The relay is an inner class, so it reads this service's callback field each time an
        // event fires. A listener registered after construction is therefore still reached.
        impl = new ImPresenter(this, new CallbackRelay());
    }

    @Override
    public void onDestroy() {
        if (impl != null) {
            // The presenter is stopped before the reference is dropped. Any binder call that
            // arrives afterwards sees null and takes the no-op or default branch instead of
            // touching a stopped presenter.
            impl.stop();
            impl = null;
        }
        // Cleared so code that reads the static sees null once the service is gone.
        appContext = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after its process is killed, and it
        // may then deliver a null intent. The intent is not read here, so a null one does no harm.
        return START_STICKY;
    }
    // endregion


    // region callback relay: forwards every event to the registered client callback
    public class CallbackRelay extends IImCallback.Listener {

        /**
         * Every relay method has the same shape. It checks callback, forwards the arguments in the
         * same order with no change, and catches RemoteException so a client failure never throws
         * back into the presenter. With no listener registered the event is simply dropped, not
         * queued, so a client that registers late never sees earlier connection state changes.
         */
        @Override
        public void onConnectionStateChanged(int state) {
            try {
                if (callback != null) {
                    callback.onConnectionStateChanged(state);
                }
            } catch (RemoteException e) {
                // DeadObjectException and TransactionTooLargeException both extend
                // RemoteException, so a dead client process or an oversized payload ends up here.
                // callback stays set afterwards, so later events keep failing this way until the
                // client registers again or calls release.
                e.printStackTrace();
            }
        }

        @Override
        public void onLoginResult(IResult result, String token, String tuId) {
            try {
                if (callback != null) {
                    // token and tuId pass through as the presenter gave them; this service stores
                    // neither.
                    callback.onLoginResult(result, token, tuId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCreateRoomResult(IResult result, IRoom room) {
            try {
                if (callback != null) {
                    callback.onCreateRoomResult(result, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onJoinRoomResult(IResult result, String roomId) {
            try {
                if (callback != null) {
                    callback.onJoinRoomResult(result, roomId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLeaveRoomResult(IResult result, String currentRoomId, String leaveRoomId) {
            try {
                if (callback != null) {
                    // Both ids are Strings, with currentRoomId before leaveRoomId. Swapping them
                    // would still compile, so the order must match IImCallback by hand.
                    callback.onLeaveRoomResult(result, currentRoomId, leaveRoomId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoggedOut() {
            try {
                if (callback != null) {
                    // Carries no arguments, so the client learns only that the logout happened.
                    callback.onLoggedOut();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomSpeakInfoResult(IResult result, int time, boolean isOwner, String roomName,
                      String roomMembers, int voiceRate) {
            try {
                if (callback != null) {
                    // roomMembers is a single String here, not a list. The int time comes before
                    // the boolean isOwner, and voiceRate comes last.
                    callback.onRoomSpeakInfoResult(result, time, isOwner, roomName, roomMembers, voiceRate);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSpeakStateChanged(int state) {
            try {
                if (callback != null) {
                    // state is an int passed on with no range check; it means whatever the
                    // presenter and the client agree it means.
                    callback.onSpeakStateChanged(state);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserInfoResult(IResult result) {
            try {
                if (callback != null) {
                    callback.onUserInfoResult(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserInfoChanged(IUser user) {
            try {
                if (callback != null) {
                    callback.onUserInfoChanged(user);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAudioReceived(byte[] audio) {
            try {
                if (callback != null) {
                    // The whole array goes to the client in one binder transaction per call. The
                    // binder transaction buffer is limited, so a chunk that is too large fails
                    // with TransactionTooLargeException and is caught below.
                    callback.onAudioReceived(audio);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAudioEnd() {
            try {
                if (callback != null) {
                    // The relay adds no buffering and no reordering. It forwards on whatever
                    // thread the presenter calls it from, so the order of audio chunks and this
                    // end event is set by the presenter.
                    callback.onAudioEnd();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMemberJoined(IUser user, int onlineMember, int totalMember, IRoom room) {
            try {
                if (callback != null) {
                    // onlineMember and totalMember are passed side by side. The relay does not
                    // check that onlineMember is at most totalMember.
                    callback.onMemberJoined(user, onlineMember, totalMember, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMemberLeft(IUser user, int onlineMember, int totalMember, IRoom room) {
            try {
                if (callback != null) {
                    // Has the same four arguments as the joined, online and offline events, so a
                    // client must tell these events apart by the method called, not by the
                    // payload.
                    callback.onMemberLeft(user, onlineMember, totalMember, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEnterRoomResult(IResult result, IRoom room, boolean isHand) {
            try {
                if (callback != null) {
                    // isHand comes back alongside the room, next to the result.
                    callback.onEnterRoomResult(result, room, isHand);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onHandUpResult(IResult result, boolean isHand) {
            try {
                if (callback != null) {
                    // Echoes isHand with the result, so a client can see which hand state the
                    // result refers to.
                    callback.onHandUpResult(result, isHand);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMemberOnline(IUser user, int onlineMember, int totalMember, IRoom room) {
            try {
                if (callback != null) {
                    // Has the same argument order as onMemberJoined: the user, the two counts,
                    // then the room.
                    callback.onMemberOnline(user, onlineMember, totalMember, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMemberOffline(IUser user, int onlineMember, int totalMember, IRoom room) {
            try {
                if (callback != null) {
                    callback.onMemberOffline(user, onlineMember, totalMember, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomNameChanged(IResult result, IRoom room, String name, IUser user) {
            try {
                if (callback != null) {
                    // Differs from onRenameRoomResult below: this event carries the room object
                    // and a user, while that one carries only a room id and the name.
                    callback.onRoomNameChanged(result, room, name, user);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRenameRoomResult(IResult result, String roomId, String name) {
            try {
                if (callback != null) {
                    callback.onRenameRoomResult(result, roomId, name);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomInfoChanged(IResult result, IRoom room, String location, String name,
                      String district, IUser user) {
            try {
                if (callback != null) {
                    // location, name and district are three Strings in a row, the same order
                    // updateRoomInfo takes them. A mismatch in order would not be caught at
                    // compile time.
                    callback.onRoomInfoChanged(result, room, location, name, district, user);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpdateRoomInfoResult(IResult result) {
            try {
                if (callback != null) {
                    callback.onUpdateRoomInfoResult(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserLocationChanged(IUser user, String location, double direction, double speed) {
            try {
                if (callback != null) {
                    // direction and speed arrive here as doubles, while reportLocation takes speed
                    // as a float. The relay passes values through with no conversion.
                    callback.onUserLocationChanged(user, location, direction, speed);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRefreshRoomResult(IResult result, IRoom room, boolean isSelfRefresh) {
            try {
                if (callback != null) {
                    // isSelfRefresh is relayed as given; requestRoomUsers on the binder side takes
                    // a boolean of the same name.
                    callback.onRefreshRoomResult(result, room, isSelfRefresh);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomSnapshotsResult(IResult result, List<IRoomSnapshot> rooms) {
            try {
                if (callback != null) {
                    // The list is passed on as received. The relay does not copy, filter or sort
                    // it.
                    callback.onRoomSnapshotsResult(result, rooms);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserSpeaking(IUser user) {
            try {
                if (callback != null) {
                    // Paired with onUserStopSpeaking below. A client that missed one of the pair,
                    // for instance by registering in between, has no later event here to resync
                    // from.
                    callback.onUserSpeaking(user);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserStopSpeaking(IUser user) {
            try {
                if (callback != null) {
                    callback.onUserStopSpeaking(user);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSetRoomAliasResult(IResult result, String roomId, String name) {
            try {
                if (callback != null) {
                    // Carries roomId and name along with the result.
                    callback.onSetRoomAliasResult(result, roomId, name);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserRemoved(IUser user) {
            try {
                if (callback != null) {
                    callback.onUserRemoved(user);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onOpenRoomResult(IResult result, String roomId) {
            try {
                if (callback != null) {
                    // Open and pause results each carry only a result and a room id.
                    callback.onOpenRoomResult(result, roomId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPauseRoomResult(IResult result, String roomId) {
            try {
                if (callback != null) {
                    callback.onPauseRoomResult(result, roomId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSpeakStart() {
            try {
                if (callback != null) {
                    // Has no arguments, like onSpeakStop below.
                    callback.onSpeakStart();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSpeakStop() {
            try {
                if (callback != null) {
                    callback.onSpeakStop();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomInfoResult(IResult result, String roomId, IRoom room) {
            try {
                if (callback != null) {
                    // roomId is forwarded as its own argument, not read from room.
                    callback.onRoomInfoResult(result, roomId, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomsChanged() {
            try {
                if (callback != null) {
                    // Has no arguments, so the client has to fetch any new room data itself.
                    callback.onRoomsChanged();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCloseRoomResult(IResult result) {
            try {
                if (callback != null) {
                    callback.onCloseRoomResult(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSubscribeRoomResult(IResult result) {
            try {
                if (callback != null) {
                    callback.onSubscribeRoomResult(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUnsubscribeRoomResult(IResult result) {
            try {
                if (callback != null) {
                    callback.onUnsubscribeRoomResult(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAddRoomUsersResult(IResult result) {
            try {
                if (callback != null) {
                    callback.onAddRoomUsersResult(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCreateRoomWithUsersResult(IResult result, IRoom room) {
            try {
                if (callback != null) {
                    callback.onCreateRoomWithUsersResult(result, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCreateRoomWithInviteesResult(IResult result, IRoom room) {
            try {
                if (callback != null) {
                    callback.onCreateRoomWithInviteesResult(result, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRemoveUserResult(IResult result) {
            try {
                if (callback != null) {
                    callback.onRemoveUserResult(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMuteUserResult(IResult result) {
            try {
                if (callback != null) {
                    callback.onMuteUserResult(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUnmuteUserResult(IResult result) {
            try {
                if (callback != null) {
                    callback.onUnmuteUserResult(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onGrantSpeakerResult(IResult result) {
            try {
                if (callback != null) {
                    callback.onGrantSpeakerResult(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSetUserLayerResult(IResult result, int layer) {
            try {
                if (callback != null) {
                    // The layer int is echoed back with the result.
                    callback.onSetUserLayerResult(result, layer);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onInviteUserResult(IResult result, String roomId, long userId, IRoom room) {
            try {
                if (callback != null) {
                    // userId is a long, matching the long user ids that the binder's
                    // user-management calls take.
                    callback.onInviteUserResult(result, roomId, userId, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRevokeSpeakerResult(IResult result) {
            try {
                if (callback != null) {
                    callback.onRevokeSpeakerResult(result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomUsersResult(IResult result, Pagination pagination, List<IUser> users) {
            try {
                if (callback != null) {
                    // Here pagination comes before the user list; onRoomMembersResult takes the
                    // list first and pagination last. Mixing the two orders up would not compile,
                    // since the types differ.
                    callback.onRoomUsersResult(result, pagination, users);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSendInviteResult(IResult result, long invitedUserId, List<IRoomSnapshot> rooms) {
            try {
                if (callback != null) {
                    // invitedUserId is a long and rooms is a list of snapshots, not full rooms.
                    callback.onSendInviteResult(result, invitedUserId, rooms);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMemberCountChanged(IUser user, int onlineMember, int totalMember) {
            try {
                if (callback != null) {
                    // Unlike the joined and left events, this one carries no room argument, only
                    // the user and the two counts.
                    callback.onMemberCountChanged(user, onlineMember, totalMember);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSearchRoomResult(IResult result, List<IRoom> rooms) {
            try {
                if (callback != null) {
                    callback.onSearchRoomResult(result, rooms);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSendMessageResult(IResult result, String roomId, String content, int type) {
            try {
                if (callback != null) {
                    // The result of a send carries the IResult together with the original roomId,
                    // content and type.
                    callback.onSendMessageResult(result, roomId, content, type);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMessageReceived(String roomId, String content, int type, long createdAt) {
            try {
                if (callback != null) {
                    // A received message has no IResult, and adds a long createdAt after type.
                    callback.onMessageReceived(roomId, content, type, createdAt);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomUpdated(IResult result, IRoom room) {
            try {
                if (callback != null) {
                    callback.onRoomUpdated(result, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSpeakingTimeResult(IResult result, int time) {
            try {
                if (callback != null) {
                    callback.onSpeakingTimeResult(result, time);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserRoomEvent(int type, long userId, String roomId) {
            try {
                if (callback != null) {
                    // type comes first, then userId as a long, then roomId as a String.
                    callback.onUserRoomEvent(type, userId, roomId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUserResult(IResult result, IUser user) {
            try {
                if (callback != null) {
                    callback.onUserResult(result, user);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomAroundInfoResult(IResult result, IRoomAroundInfo info) {
            try {
                if (callback != null) {
                    callback.onRoomAroundInfoResult(result, info);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomMembersResult(IResult result, List<IUser> members, Pagination pagination) {
            try {
                if (callback != null) {
                    // members comes before pagination here, the reverse of onRoomUsersResult.
                    callback.onRoomMembersResult(result, members, pagination);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadRoomListResult(IResult result, List<IRoom> rooms) {
            try {
                if (callback != null) {
                    callback.onLoadRoomListResult(result, rooms);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomClosed(IResult result, IRoom room) {
            try {
                if (callback != null) {
                    // Closing is reported with the room object, while onCloseRoomResult carries
                    // only a result.
                    callback.onRoomClosed(result, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomOwnerChanged(IResult result, IRoom room) {
            try {
                if (callback != null) {
                    callback.onRoomOwnerChanged(result, room);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRoomMemberListResult(IResult result, String roomId, int size, List<IUser> members) {
            try {
                if (callback != null) {
                    // size is passed as its own int next to the list. The relay does not check it
                    // against the number of members in the list.
                    callback.onRoomMemberListResult(result, roomId, size, members);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    //endregion

    // region Binder Impl
    private IImAction.Stub binder = new IImAction.Stub() {

        @Override
        public void login(String appId, String userId) throws RemoteException {
            if (impl != null) {
                // Calls from another process run on the binder thread pool, and calls from the
                // same process run directly on the caller's thread. So impl may receive calls from
                // several threads at once. appId and userId are both Strings and must stay in this
                // order.
                impl.login(appId, userId);
            }
        }

        @Override
        public void setUserInfo(IUser self) throws RemoteException {
            if (impl != null) {
                // Lets a client change its user after binding; onBind passes the first one from
                // the intent extra.
                impl.setUserInfo(self);
            }
        }

        @Override
        public void createRoom(String name, ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // When impl is null the call does nothing and ready is never notified, so a client
                // waiting on ready gets no reply after the service is destroyed.
                impl.createRoom(name, ready);
            }
        }

        @Override
        public void joinRoom(String roomId, ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                impl.joinRoom(roomId, ready);
            }
        }

        @Override
        public void enterRoom(String roomId, boolean isHand, boolean isByInputRoomId,
                              ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // The two booleans, isHand then isByInputRoomId, sit next to each other, so
                // swapping them would compile.
                impl.enterRoom(roomId, isHand, isByInputRoomId, ready);
            }
        }

        @Override
        public void leaveRoom(String roomId, ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                impl.leaveRoom(roomId, ready);
            }
        }

        @Override
        public void setHandUp(String roomId, boolean isHand, ReadyCallback ready)
                throws RemoteException {
            if (impl != null) {
                impl.setHandUp(roomId, isHand, ready);
            }
        }

        @Override
        public void closeRoom(String roomId, ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                impl.closeRoom(roomId, ready);
            }
        }

        @Override
        public int getCountByType(int type) throws RemoteException {
            if (impl != null) {
                return impl.getCountByType(type);
            } else {
                // Returns -1 when there is no presenter, so callers that use the result as a count
                // must check for it first.
                return -1;
            }
        }

        @Override
        public int getCount() throws RemoteException {
            if (impl != null) {
                return impl.getCount();
            } else {
                // Returns the same -1 default as getCountByType.
                return -1;
            }
        }

        @Override
        public void sendAudio(byte[] data, float mul, long volume) throws RemoteException {
            if (impl != null) {
                // data, the float mul and the long volume reach the presenter unchanged.
                impl.sendAudio(data, mul, volume);
            }
        }

        @Override
        public void reportLocation(double latitude, double longitude, String location,
                                   double direction, float speed) throws RemoteException {
            if (impl != null) {
                // speed is a float here while direction is a double; latitude and longitude come
                // first.
                impl.reportLocation(latitude, longitude, location, direction, speed);
            }
        }

        @Override
        public void setState(int state) throws RemoteException {
            if (impl != null) {
                // The int state is forwarded with no range check.
                impl.setState(state);
            }
        }

        @Override
        public void renameRoom(String roomId, String name,
                               ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // Forwards roomId, the new name and ready, in that order.
                impl.renameRoom(roomId, name, ready);
            }
        }

        @Override
        public void subscribeRoom(String roomId, ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // Subscribe and unsubscribe each take only a room id and ready.
                impl.subscribeRoom(roomId, ready);
            }
        }

        @Override
        public void unsubscribeRoom(String roomId, ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                impl.unsubscribeRoom(roomId, ready);
            }
        }

        // ReadyCallback registrations are kept by the controller. The IImCallback listener that
        // receives relayed events is kept separately by registerListener and release below.
        @Override
        public void registerCallback(ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                impl.registerCallback(ready);
            }
        }

        @Override
        public void unregisterCallback(ReadyCallback ready) throws RemoteException {
            // Removal is done entirely by the presenter. This stub does not check that ready was
            // registered before.
            if (impl != null) {
                impl.unregisterCallback(ready);
            }
        }

        @Override
        public void refreshRoom(String roomId, ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // The refresh goes through the presenter; whether and when ready is told is up to
                // it.
                impl.refreshRoom(roomId, ready);
            }
        }

        @Override
        public void requestRoomUsers(String roomId, int struct, boolean isSelfRefresh,
                                     ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // struct is an int passed through unchanged; isSelfRefresh follows it.
                impl.requestRoomUsers(roomId, struct, isSelfRefresh, ready);
            }
        }

        @Override
        public void requestSpeakers(String roomId, int struct, ReadyCallback ready)
                throws RemoteException {
            if (impl != null) {
                // Takes the same roomId and struct as requestRoomUsers, but without the boolean.
                impl.requestSpeakers(roomId, struct, ready);
            }
        }

        @Override
        public void updateRoomInfo(String roomId, String location, String name,
                                   String district, ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // location, name and district are in the same order as the onRoomInfoChanged event
                // delivers them.
                impl.updateRoomInfo(roomId, location, name, district, ready);
            }
        }

        @Override
        public void setRoomAlias(String roomId, String name, ReadyCallback ready)
                throws RemoteException {
            if (impl != null) {
                impl.setRoomAlias(roomId, name, ready);
            }
        }

        @Override
        public void addRoomUsers(String roomId, long[] users, ReadyCallback ready)
                throws RemoteException {
            if (impl != null) {
                // The long[] of users goes to the presenter as unmarshalled from the call.
                impl.addRoomUsers(roomId, users, ready);
            }
        }

        @Override
        public void registerRoomCallback(ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // Room and user registrations go to their own presenter methods, apart from
                // registerCallback.
                impl.registerRoomCallback(ready);
            }
        }

        @Override
        public void unregisterRoomCallback(ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                impl.unregisterRoomCallback(ready);
            }
        }

        @Override
        public void registerUserCallback(ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // Like the room pair above, this forwards straight to the presenter, which keeps
                // the registration.
                impl.registerUserCallback(ready);
            }
        }

        @Override
        public void unregisterUserCallback(ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                impl.unregisterUserCallback(ready);
            }
        }

        @Override
        public void createRoomWithUsers(String name, long[] invitedUsers,
                                        ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // Has the same parameters as createRoomWithInvitees; the two differ only in which
                // presenter method receives them.
                impl.createRoomWithUsers(name, invitedUsers, ready);
            }
        }

        @Override
        public void inviteUser(String roomId, long userId,
                               ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // roomId comes first, then the long userId.
                impl.inviteUser(roomId, userId, ready);
            }
        }

        @Override
        public void setUserLayer(String roomId, long userId, int layer,
                                 ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // The int layer follows roomId and userId.
                impl.setUserLayer(roomId, userId, layer, ready);
            }
        }

        @Override
        public void removeUser(String roomId, long userId,
                               ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // Remove, mute, unmute, grant and revoke all share the (roomId, userId, ready)
                // shape.
                impl.removeUser(roomId, userId, ready);
            }
        }

        @Override
        public void muteUser(String roomId, long userId,
                             ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                impl.muteUser(roomId, userId, ready);
            }
        }

        @Override
        public void unmuteUser(String roomId, long userId,
                               ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                impl.unmuteUser(roomId, userId, ready);
            }
        }

        @Override
        public void grantSpeaker(String roomId, long userId,
                                 ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // Grant and revoke go to separate presenter methods with the same arguments.
                impl.grantSpeaker(roomId, userId, ready);
            }
        }

        @Override
        public void revokeSpeaker(String roomId, long userId,
                                  ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                impl.revokeSpeaker(roomId, userId, ready);
            }
        }

        @Override
        public void searchRoom(String roomId, String keyword,
                               ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // Takes both a roomId and a keyword; both are Strings.
                impl.searchRoom(roomId, keyword, ready);
            }
        }

        @Override
        public void sendInvite(long inviteUserId, long invitedUserId,
                               ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // inviteUserId comes before invitedUserId. Both are longs, so swapping them would
                // compile.
                impl.sendInvite(inviteUserId, invitedUserId, ready);
            }
        }

        @Override
        public void getRoomInfo(String roomId, ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                impl.getRoomInfo(roomId, ready);
            }
        }

        @Override
        public void createRoomWithInvitees(String name, long[] invitedUsers,
                                           ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                impl.createRoomWithInvitees(name, invitedUsers, ready);
            }
        }

        @Override
        public void sendMessage(String roomId, String content, int type,
                                ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // The int type follows content and is forwarded unchanged.
                impl.sendMessage(roomId, content, type, ready);
            }
        }

        @Override
        public void enterRoomForUser(long userId, String roomId,
                                     ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // Here userId, a long, comes before roomId, unlike most calls, where roomId leads.
                impl.enterRoomForUser(userId, roomId, ready);
            }
        }

        @Override
        public void transferOwnership(long userId, String roomId, long toUserId,
                                      ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // The two longs, userId and toUserId, are split by roomId.
                impl.transferOwnership(userId, roomId, toUserId, ready);
            }
        }

        @Override
        public void queryStatus(ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                impl.queryStatus(ready);
            }
        }

        @Override
        public void requestSpeakingInfo(long userId, String roomId, int struct, boolean isRequestSpeakingInfo,
                                        ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // userId, roomId, struct and the boolean flag are forwarded in that order.
                impl.requestSpeakingInfo(userId, roomId, struct, isRequestSpeakingInfo, ready);
            }
        }

        @Override
        public void updateMapView(String roomId, float speed, float direction,
                                  boolean isAll, String[] rect, float zoom,
                                  ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // rect is a String[] and zoom a float, passed as received along with speed,
                // direction and isAll.
                impl.updateMapView(roomId, speed, direction, isAll, rect, zoom, ready);
            }
        }

        @Override
        public void loadRoomList(String roomId, int page, int size,
                                 int struct, boolean isTryAgainRequest, ReadyCallback ready)
                throws RemoteException {
            if (impl != null) {
                // page, size and struct are three ints in a row, then isTryAgainRequest.
                impl.loadRoomList(roomId, page, size, struct, isTryAgainRequest, ready);
            }
        }

        @Override
        public void switchRoom(String queryRoomId, String currentRoomId,
                               ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // queryRoomId comes before currentRoomId; both are Strings.
                impl.switchRoom(queryRoomId, currentRoomId, ready);
            }
        }

        @Override
        public void openRoom(String roomId, ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                // Open and pause each take only roomId and ready.
                impl.openRoom(roomId, ready);
            }
        }

        @Override
        public void pauseRoom(String roomId, ReadyCallback ready) throws RemoteException {
            if (impl != null) {
                impl.pauseRoom(roomId, ready);
            }
        }

        @Override
        public boolean isConnected() throws RemoteException {
            // The short-circuit returns false when there is no presenter, so a destroyed service
            // reads as not connected.
            return impl != null && impl.isConnected();
        }

        @Override
        public void setLocation(double latitude, double longitude) throws RemoteException {
            if (impl != null) {
                impl.setLocation(latitude, longitude);
            }
        }

        @Override
        public void setEnabled(boolean isOnOff) throws RemoteException {
            if (impl != null) {
                // The boolean is passed as is.
                impl.setEnabled(isOnOff);
            }
        }

        @Override
        public void disconnect() throws RemoteException {
            if (impl != null) {
                // Only asks the presenter to disconnect. impl and callback both stay set, and
                // stopping the presenter is left to onDestroy.
                impl.disconnect();
            }
        }

        @Override
        public IRoom getCurrentRoom() throws RemoteException {
            // Returns null with no presenter, so clients must handle a null room.
            return impl != null ? impl.getCurrentRoom() : null;
        }

        @Override
        public List<IRoomSnapshot> getRoomSnapshots() throws RemoteException {
            // Returns null, not an empty list, when impl is null.
            return impl != null ? impl.getRoomSnapshots() : null;
        }

        @Override
        public IStore getStore() throws RemoteException {
            // Also returns null without a presenter.
            return impl != null ? impl.getStore() : null;
        }

        @Override
        public void setCurrentRoom(String roomId) throws RemoteException {
            if (impl != null) {
                // roomId is forwarded with no check here.
                impl.setCurrentRoom(roomId);
            }
        }

        @Override
        public void registerListener(IImCallback callback) throws RemoteException {
            // The parameter shadows the field, so the qualified form is needed. A plain callback =
            // callback would assign the parameter to itself and leave the field unchanged. Any
            // earlier listener is replaced without being told, and passing null has the same
            // effect as release.
            ImService.this.callback = callback;
        }

        @Override
        public void release() throws RemoteException {
            // No shadowing here, so this clears the field. The presenter keeps running, and
            // ReadyCallback registrations held by it are not touched.
            callback = null;
        }
    };
    //endregion
}
