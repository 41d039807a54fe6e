/*
 * Declares what ImService sends back to the client. Replies to requests lead with an IResult,
 * while pushed events such as member, speaking, audio and location changes carry none. Listener is
 * the base the receiving side extends; it returns null from asInterface for a null binder or for
 * one without a local interface under DESCRIPTOR.
 */
package net.fennora.talkie.im;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.IRoomAroundInfo;
import net.fennora.talkie.im.bean.IRoomSnapshot;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.bean.Pagination;

/**
 * Results and events from ImService back to the client, in the shape aidl generates; {@link
 * Listener} is the binder base the receiving side extends.
 */
public interface IImCallback extends IInterface {

    /**
     * Listener's attachInterface and asInterface's lookup share this key. It differs from
     * IImAction's key, so a lookup for one interface never returns the other.
     */
    String DESCRIPTOR = "net.fennora.talkie.im.IImCallback";

    /**
     * A state change arrives as a bare int, with no IResult.
     */
    void onConnectionStateChanged(int state) throws RemoteException;

    void onLoginResult(IResult result, String token, String tuId) throws RemoteException;

    void onCreateRoomResult(IResult result, IRoom room) throws RemoteException;

    void onJoinRoomResult(IResult result, String roomId) throws RemoteException;

    /**
     * Names both the room that is current after leaving and the room that was left, so a receiver
     * can tell whether its current room changed.
     */
    void onLeaveRoomResult(IResult result, String currentRoomId, String leaveRoomId) throws RemoteException;

    void onLoggedOut() throws RemoteException;

    void onRoomSpeakInfoResult(IResult result, int time, boolean isOwner, String roomName, String roomMembers, int voiceRate) throws RemoteException;

    /**
     * onSpeakStateChanged reports an int state, while onSpeakStart and onSpeakStop are separate
     * events with no arguments.
     */
    void onSpeakStateChanged(int state) throws RemoteException;

    void onUserInfoResult(IResult result) throws RemoteException;

    void onUserInfoChanged(IUser user) throws RemoteException;

    void onAudioReceived(byte[] audio) throws RemoteException;

    void onAudioEnd() throws RemoteException;

    /**
     * Membership events carry the user, the online and total member counts and the room together,
     * so counts can be updated without another request.
     */
    void onMemberJoined(IUser user, int onlineMember, int totalMember, IRoom room) throws RemoteException;

    void onMemberLeft(IUser user, int onlineMember, int totalMember, IRoom room) throws RemoteException;

    void onEnterRoomResult(IResult result, IRoom room, boolean isHand) throws RemoteException;

    void onHandUpResult(IResult result, boolean isHand) throws RemoteException;

    void onMemberOnline(IUser user, int onlineMember, int totalMember, IRoom room) throws RemoteException;

    void onMemberOffline(IUser user, int onlineMember, int totalMember, IRoom room) throws RemoteException;

    void onRoomNameChanged(IResult result, IRoom room, String name, IUser user) throws RemoteException;

    void onRenameRoomResult(IResult result, String roomId, String name) throws RemoteException;

    void onRoomInfoChanged(IResult result, IRoom room, String location, String name, String district, IUser user) throws RemoteException;

    void onUpdateRoomInfoResult(IResult result) throws RemoteException;

    /**
     * Location changes carry the position as a String, with direction and speed as doubles,
     * whereas IImAction.reportLocation sends speed as a float.
     */
    void onUserLocationChanged(IUser user, String location, double direction, double speed) throws RemoteException;

    void onRefreshRoomResult(IResult result, IRoom room, boolean isSelfRefresh) throws RemoteException;

    void onRoomSnapshotsResult(IResult result, List<IRoomSnapshot> rooms) throws RemoteException;

    void onUserSpeaking(IUser user) throws RemoteException;

    void onUserStopSpeaking(IUser user) throws RemoteException;

    void onSetRoomAliasResult(IResult result, String roomId, String name) throws RemoteException;

    void onUserRemoved(IUser user) throws RemoteException;

    void onOpenRoomResult(IResult result, String roomId) throws RemoteException;

    void onPauseRoomResult(IResult result, String roomId) throws RemoteException;

    void onSpeakStart() throws RemoteException;

    void onSpeakStop() throws RemoteException;

    void onRoomInfoResult(IResult result, String roomId, IRoom room) throws RemoteException;

    void onRoomsChanged() throws RemoteException;

    void onCloseRoomResult(IResult result) throws RemoteException;

    void onSubscribeRoomResult(IResult result) throws RemoteException;

    void onUnsubscribeRoomResult(IResult result) throws RemoteException;

    void onAddRoomUsersResult(IResult result) throws RemoteException;

    void onCreateRoomWithUsersResult(IResult result, IRoom room) throws RemoteException;

    void onCreateRoomWithInviteesResult(IResult result, IRoom room) throws RemoteException;

    void onRemoveUserResult(IResult result) throws RemoteException;

    void onMuteUserResult(IResult result) throws RemoteException;

    void onUnmuteUserResult(IResult result) throws RemoteException;

    void onGrantSpeakerResult(IResult result) throws RemoteException;

    void onSetUserLayerResult(IResult result, int layer) throws RemoteException;

    void onInviteUserResult(IResult result, String roomId, long userId, IRoom room) throws RemoteException;

    void onRevokeSpeakerResult(IResult result) throws RemoteException;

    /**
     * Paged results pair a list with a Pagination, but the order differs: here users follow the
     * pagination, while onRoomMembersResult puts the members first.
     */
    void onRoomUsersResult(IResult result, Pagination pagination, List<IUser> users) throws RemoteException;

    void onSendInviteResult(IResult result, long invitedUserId, List<IRoomSnapshot> rooms) throws RemoteException;

    void onMemberCountChanged(IUser user, int onlineMember, int totalMember) throws RemoteException;

    void onSearchRoomResult(IResult result, List<IRoom> rooms) throws RemoteException;

    void onSendMessageResult(IResult result, String roomId, String content, int type) throws RemoteException;

    /**
     * A pushed message has no IResult but does carry a createdAt long. onSendMessageResult instead
     * repeats the roomId, content and type that were sent.
     */
    void onMessageReceived(String roomId, String content, int type, long createdAt) throws RemoteException;

    void onRoomUpdated(IResult result, IRoom room) throws RemoteException;

    void onSpeakingTimeResult(IResult result, int time) throws RemoteException;

    void onUserRoomEvent(int type, long userId, String roomId) throws RemoteException;

    void onUserResult(IResult result, IUser user) throws RemoteException;

    void onRoomAroundInfoResult(IResult result, IRoomAroundInfo info) throws RemoteException;

    void onRoomMembersResult(IResult result, List<IUser> members, Pagination pagination) throws RemoteException;

    void onLoadRoomListResult(IResult result, List<IRoom> rooms) throws RemoteException;

    void onRoomClosed(IResult result, IRoom room) throws RemoteException;

    void onRoomOwnerChanged(IResult result, IRoom room) throws RemoteException;

    void onRoomMemberListResult(IResult result, String roomId, int size, List<IUser> members) throws RemoteException;

    /**
     * Listener is abstract: the client implements every callback, and Listener supplies only the
     * binder identity.
     */
    abstract class Listener extends Binder implements IImCallback {

        public Listener() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on it returns the
            // object itself.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. Any other binder is cast from its local interface, which is
         * null for a binder without one.
         */
        public static IImCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return (IImCallback) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            // Being its own binder, a Listener can be handed to IImAction.registerListener without
            // any proxy.
            return this;
        }
    }
}
