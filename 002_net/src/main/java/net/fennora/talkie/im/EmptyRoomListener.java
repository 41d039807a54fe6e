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

    @Override
    public void onStateChanged(int state) {

    }

    /**
     * The token and tuId are discarded unless a subclass overrides this.
     */
    @Override
    public void onTokenReceived(IResult result, String token, String tuId) {

    }

    @Override
    public void onRoomEntered(IResult result, IRoom room) {

    }

    @Override
    public void onRoomCreated(IResult result, String roomId) {

    }

    @Override
    public void onRoomSwitched(IResult result, String currentRoomId, String leaveRoomId) {

    }

    /**
     * Connection changes do nothing here. A subclass that tracks connection state must override
     * both this and onDisconnected.
     */
    @Override
    public void onConnected() {

    }

    @Override
    public void onRoomInfo(IResult result, int time, boolean isOwner, String roomName, String roomMembers, int voiceRate) {

    }

    @Override
    public void onVoiceStateChanged(int state) {

    }

    @Override
    public void onResult(IResult result) {

    }

    @Override
    public void onUserJoined(IUser user) {

    }

    /**
     * Received audio is dropped by default.
     */
    @Override
    public void onAudioReceived(byte[] audio) {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onMemberCount(IUser user, int onlineMember, int totalMember, IRoom room) {

    }

    @Override
    public void onMemberLeft(IUser user, int onlineMember, int totalMember, IRoom room) {

    }

    @Override
    public void onHandChanged(IResult result, IRoom room, boolean isHand) {

    }

    @Override
    public void onHandResult(IResult result, boolean hand) {

    }

    @Override
    public void onUserOnline(IUser user, int onlineMember, int totalMember, IRoom room) {

    }

    @Override
    public void onUserOffline(IUser user, int onlineMember, int totalMember, IRoom room) {

    }

    @Override
    public void onRoomNameChanged(IResult result, IRoom room, String name, IUser user) {

    }

    @Override
    public void onLocationChanged(IResult result, IRoom room, String location, String name, String district, IUser user) {

    }

    @Override
    public void onUserLocation(IUser user, String location, double direction, double speed) {

    }

    @Override
    public void onRoomRefreshed(IResult result, IRoom room, boolean isSelfRefresh) {

    }

    @Override
    public void onRoomsListed(IResult result, List<IRoomSnapshot> rooms) {

    }

    @Override
    public void onUserStartSpeak(IUser user) {

    }

    @Override
    public void onUserStopSpeak(IUser user) {

    }

    @Override
    public void onRoomLeft(IResult result, String roomId) {

    }

    @Override
    public void onRoomClosed(IResult result, String roomId) {

    }

    @Override
    public void onRoomRenamed(IResult result, String roomId, String name) {

    }

    @Override
    public void onUserKicked(IUser user) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Errors are ignored by default, and there is no logging. Override this to surface failures.
     */
    @Override
    public void onError() {

    }

    @Override
    public void onRoomNoticeUpdated(IResult result, String roomId, String name) {

    }

    @Override
    public void onSuccess(IResult result) {

    }

    @Override
    public void onRoomSelected(IResult result, String roomId, IRoom room) {

    }

    @Override
    public void onStart(IResult result) {

    }

    @Override
    public void onStop(IResult result) {

    }

    @Override
    public void onQuery(IResult result) {

    }

    @Override
    public void onInvite(IResult result) {

    }

    @Override
    public void onRoomUpdated(IResult result, IRoom room) {

    }

    @Override
    public void onRoomChanged(IResult result, IRoom room) {

    }

    @Override
    public void onKick(IResult result) {

    }

    @Override
    public void onMute(IResult result) {

    }

    @Override
    public void onUnmute(IResult result) {

    }

    @Override
    public void onAdmin(IResult result) {

    }

    @Override
    public void onLayerChanged(IResult result, int layer) {

    }

    @Override
    public void onUserInRoom(IResult result, String roomId, long userId, IRoom room) {

    }

    /**
     * A failed send goes unnoticed unless this is overridden.
     */
    @Override
    public void onSendFailed(IResult result) {

    }

    /**
     * Page data is discarded by default. Note that onMembersList receives the same kinds of values
     * in a different parameter order.
     */
    @Override
    public void onMembersPage(IResult result, Pagination pagination, List<IUser> users) {

    }

    @Override
    public void onInvitedRooms(IResult result, long invitedUserId, List<IRoomSnapshot> rooms) {

    }

    @Override
    public void onMemberUpdate(IUser user, int onlineMember, int totalMember) {

    }

    /**
     * Timeouts are ignored by default, just like onError and onDisconnected.
     */
    @Override
    public void onTimeout() {

    }

    @Override
    public void onRoomsSearched(IResult result, List<IRoom> rooms) {

    }

    @Override
    public void onMessageSent(IResult result, String roomId, String content, int type) {

    }

    @Override
    public void onMessageDelivered(String roomId, String content, int type, long createdAt) {

    }

    @Override
    public void onRoomDetail(IResult result, IRoom room) {

    }

    @Override
    public void onTimeUpdated(IResult result, int time) {

    }

    @Override
    public void onUserRoomChanged(int type, long userId, String roomId) {

    }

    @Override
    public void onUserInfo(IResult result, IUser user) {

    }

    @Override
    public void onAroundInfo(IResult result, IRoomAroundInfo info) {

    }

    @Override
    public void onMembersList(IResult result, List<IUser> members, Pagination page) {

    }

    @Override
    public void onRoomsFound(IResult result, List<IRoom> rooms) {

    }

    @Override
    public void onRoomEnded(IResult result, IRoom room) {

    }

    @Override
    public void onRoomStarted(IResult result, IRoom room) {

    }

    @Override
    public void onRoomMembers(IResult result, String roomId, int size, List<IUser> members) {

    }
}
