/*
 * Acts as a stateless adapter over IImCallback.Listener: it declares no fields and every override
 * returns void with no effect, so an instance needs no setup. Events may arrive in any order or
 * repeat without harm, and a subclass inherits no behaviour that depends on earlier events.
 * Request outcomes carry an IResult first, while pushed notifications such as joins, speaking and
 * audio carry only their data.
 */
package net.fennora.talkie.im;

import java.util.List;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.IRoomAroundInfo;
import net.fennora.talkie.im.bean.IRoomSnapshot;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.bean.Pagination;

/**
 * Every IImCallback.Listener event is implemented as an empty body, so a subclass overrides only
 * the events it cares about. Anything not overridden is silently ignored.
 */
public class EmptyRoomListener extends IImCallback.Listener {

    /**
     * The state arrives as a bare int and this default neither checks nor stores it, so an
     * override must compare it against whatever codes its sender uses.
     */
    @Override
    public void onConnectionStateChanged(int state) {

    }

    /**
     * The token and tuId are discarded unless a subclass overrides this.
     */
    @Override
    public void onLoginResult(IResult result, String token, String tuId) {

    }

    @Override
    public void onCreateRoomResult(IResult result, IRoom room) {

    }

    @Override
    public void onJoinRoomResult(IResult result, String roomId) {

    }

    /**
     * Two room ids are passed, the current one and the one being left; the default compares
     * neither, so an override decides which room the result concerns.
     */
    @Override
    public void onLeaveRoomResult(IResult result, String currentRoomId, String leaveRoomId) {

    }

    /**
     * Connection changes do nothing here. A subclass that tracks connection state must override
     * both this and onDisconnected.
     */
    @Override
    public void onLoggedOut() {

    }

    /**
     * Room members arrive here as a single String rather than a list of IUser, unlike the member
     * callbacks further down, and nothing is parsed by default.
     */
    @Override
    public void onRoomSpeakInfoResult(IResult result, int time, boolean isOwner, String roomName, String roomMembers, int voiceRate) {

    }

    @Override
    public void onSpeakStateChanged(int state) {

    }

    @Override
    public void onUserInfoResult(IResult result) {

    }

    @Override
    public void onUserInfoChanged(IUser user) {

    }

    /**
     * Received audio is dropped by default.
     */
    @Override
    public void onAudioReceived(byte[] audio) {

    }

    @Override
    public void onAudioEnd() {

    }

    /**
     * Joined, left, online and offline share one parameter shape of user, online count, total
     * count and room, so one helper in a subclass can serve all four overrides.
     */
    @Override
    public void onMemberJoined(IUser user, int onlineMember, int totalMember, IRoom room) {

    }

    @Override
    public void onMemberLeft(IUser user, int onlineMember, int totalMember, IRoom room) {

    }

    /**
     * The hand flag also comes back through onHandUpResult, so a subclass keeping that flag in
     * sync must override both.
     */
    @Override
    public void onEnterRoomResult(IResult result, IRoom room, boolean isHand) {

    }

    @Override
    public void onHandUpResult(IResult result, boolean isHand) {

    }

    @Override
    public void onMemberOnline(IUser user, int onlineMember, int totalMember, IRoom room) {

    }

    @Override
    public void onMemberOffline(IUser user, int onlineMember, int totalMember, IRoom room) {

    }

    @Override
    public void onRoomNameChanged(IResult result, IRoom room, String name, IUser user) {

    }

    @Override
    public void onRoomInfoChanged(IResult result, IRoom room, String location, String name, String district, IUser user) {

    }

    /**
     * Location comes as a String, with direction and speed as doubles; none of these values is
     * range-checked here.
     */
    @Override
    public void onUserLocationChanged(IUser user, String location, double direction, double speed) {

    }

    @Override
    public void onRefreshRoomResult(IResult result, IRoom room, boolean isSelfRefresh) {

    }

    @Override
    public void onRoomSnapshotsResult(IResult result, List<IRoomSnapshot> rooms) {

    }

    /**
     * Speaking start and stop are separate events; a subclass that tracks who is speaking must
     * override both, or its state never clears.
     */
    @Override
    public void onUserSpeaking(IUser user) {

    }

    @Override
    public void onUserStopSpeaking(IUser user) {

    }

    @Override
    public void onOpenRoomResult(IResult result, String roomId) {

    }

    @Override
    public void onPauseRoomResult(IResult result, String roomId) {

    }

    @Override
    public void onRenameRoomResult(IResult result, String roomId, String name) {

    }

    @Override
    public void onUserRemoved(IUser user) {

    }

    @Override
    public void onSpeakStart() {

    }

    /**
     * Errors are ignored by default, and there is no logging. Override this to surface failures.
     */
    @Override
    public void onSpeakStop() {

    }

    @Override
    public void onSetRoomAliasResult(IResult result, String roomId, String name) {

    }

    @Override
    public void onUpdateRoomInfoResult(IResult result) {

    }

    @Override
    public void onRoomInfoResult(IResult result, String roomId, IRoom room) {

    }

    @Override
    public void onCloseRoomResult(IResult result) {

    }

    /**
     * Subscribe and unsubscribe results carry only an IResult, so the room they refer to must be
     * remembered by the subclass that made the request.
     */
    @Override
    public void onSubscribeRoomResult(IResult result) {

    }

    @Override
    public void onUnsubscribeRoomResult(IResult result) {

    }

    @Override
    public void onAddRoomUsersResult(IResult result) {

    }

    @Override
    public void onCreateRoomWithUsersResult(IResult result, IRoom room) {

    }

    @Override
    public void onCreateRoomWithInviteesResult(IResult result, IRoom room) {

    }

    @Override
    public void onRemoveUserResult(IResult result) {

    }

    @Override
    public void onMuteUserResult(IResult result) {

    }

    @Override
    public void onUnmuteUserResult(IResult result) {

    }

    @Override
    public void onGrantSpeakerResult(IResult result) {

    }

    @Override
    public void onSetUserLayerResult(IResult result, int layer) {

    }

    /**
     * Invite results come through this callback and through onSendInviteResult with different
     * data; overriding one does not catch the other.
     */
    @Override
    public void onInviteUserResult(IResult result, String roomId, long userId, IRoom room) {

    }

    /**
     * A failed send goes unnoticed unless this is overridden.
     */
    @Override
    public void onRevokeSpeakerResult(IResult result) {

    }

    /**
     * Page data is discarded by default. Note that onMembersList receives the same kinds of values
     * in a different parameter order.
     */
    @Override
    public void onRoomUsersResult(IResult result, Pagination pagination, List<IUser> users) {

    }

    @Override
    public void onSendInviteResult(IResult result, long invitedUserId, List<IRoomSnapshot> rooms) {

    }

    /**
     * Unlike onMemberJoined and the related member events, no IRoom is passed here, so an override
     * has to know the room from its own state.
     */
    @Override
    public void onMemberCountChanged(IUser user, int onlineMember, int totalMember) {

    }

    /**
     * Timeouts are ignored by default, just like onError and onDisconnected.
     */
    @Override
    public void onRoomsChanged() {

    }

    @Override
    public void onSearchRoomResult(IResult result, List<IRoom> rooms) {

    }

    @Override
    public void onSendMessageResult(IResult result, String roomId, String content, int type) {

    }

    @Override
    public void onMessageReceived(String roomId, String content, int type, long createdAt) {

    }

    @Override
    public void onRoomUpdated(IResult result, IRoom room) {

    }

    @Override
    public void onSpeakingTimeResult(IResult result, int time) {

    }

    /**
     * The event kind is an int type code with a user id and room id; the default dispatches on
     * nothing.
     */
    @Override
    public void onUserRoomEvent(int type, long userId, String roomId) {

    }

    @Override
    public void onUserResult(IResult result, IUser user) {

    }

    @Override
    public void onRoomAroundInfoResult(IResult result, IRoomAroundInfo info) {

    }

    /**
     * Here the member list comes before the Pagination, the reverse of onRoomUsersResult, so an
     * override must match this order exactly to take effect.
     */
    @Override
    public void onRoomMembersResult(IResult result, List<IUser> members, Pagination pagination) {

    }

    @Override
    public void onLoadRoomListResult(IResult result, List<IRoom> rooms) {

    }

    @Override
    public void onRoomClosed(IResult result, IRoom room) {

    }

    @Override
    public void onRoomOwnerChanged(IResult result, IRoom room) {

    }

    /**
     * The size is passed separately from the members list, and the default never checks the two
     * against each other.
     */
    @Override
    public void onRoomMemberListResult(IResult result, String roomId, int size, List<IUser> members) {

    }
}
