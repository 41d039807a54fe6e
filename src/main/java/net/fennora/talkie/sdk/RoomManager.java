/*
 * Keeps the local picture of the single room the user is in: a RoomState snapshot, the socket
 * ServerConfig, the last room id persisted through PrefsHelper, and flags for global mute and
 * user-initiated disconnect. enterRoom installs a room and its server config; the other update
 * methods change that snapshot only while a room is held and, when they take a room id, only if it
 * matches. Every change of room, including teardown to null, is pushed to MicrophoneStateManager,
 * and speaking start/stop markers are forwarded to it. The persisted id is read back in the
 * constructor, so getRoomId can return a room id before any room is entered.
 */
package net.fennora.talkie.sdk;

import android.content.Context;
import android.text.TextUtils;

import net.fennora.talkie.sdk.bean.UserInfo;
import net.fennora.talkie.sdk.constants.MicrophoneState;
import net.fennora.talkie.sdk.constants.RoomRole;
import net.fennora.talkie.sdk.utils.PrefsHelper;

/**
 * 房间管理
 */
class RoomManager {

    /**
     * Current room snapshot, null when not in a room; while it is null the update methods change
     * nothing and return null.
     */
    private RoomState room;
    /**
     * Source of the socket address and token; both getters return "" while this is null, e.g.
     * after clearRoom or endSession.
     */
    private ServerConfig serverConfig;
    // 当前房间Id
    private String roomId = "";
    private Context context;
    private MicrophoneStateManager microphoneStateManager;
    /**
     * Only stored and read here; clearRoom and endSession do not reset it, so it outlives a room
     * change.
     */
    private boolean globalMute;
    /**
     * True after the user closed the connection (offline); entering a room or losing the socket
     * clears it.
     */
    private boolean disconnectedByUser;

    /**
     * The saved id is restored while room stays null, so getRoomId can be non-empty before
     * enterRoom runs.
     */
    RoomManager(Context context, UserEventListener callback) {
        this.context = context;
        this.microphoneStateManager = new MicrophoneStateManager(callback);
        this.roomId = PrefsHelper.getLatestRoomId(this.context);
    }

    private void saveRoomId(String roomId) {
        this.roomId = roomId;
        PrefsHelper.setLatestRoomId(context, this.roomId);
    }

    private void clearSavedRoomId() {
        roomId = "";
        PrefsHelper.clearLatestRoomId(context);
    }

    String getRoomId() {
        return roomId;
    }

    /**
     * A non-null room replaces the snapshot and refreshes microphone state; a null room leaves
     * both untouched but still persists "" as the saved id.
     */
    private synchronized void setRoom(RoomState room) {
        if (room != null) {
            this.room = room;
            microphoneStateManager.onRoomUpdate(this.room);
        }
        saveRoomId((room == null) ? "" : room.getRoomId());
    }

    /**
     * Unconditional teardown: forgets the persisted id as well as room, config and microphone
     * state.
     */
    void clearRoom() {
        clearSavedRoomId();
        room = null;
        serverConfig = null;
        // The cast makes the null argument resolve to the RoomState parameter type of
        // onRoomUpdate.
        microphoneStateManager.onRoomUpdate((RoomState) null);
    }

    /**
     * Same teardown as clearRoom, except that the persisted id is cleared only when isHand is
     * true; with false, getRoomId still returns the last room.
     */
    void endSession(boolean isHand) {
        if (isHand) {
            clearSavedRoomId();
        }
        room = null;
        serverConfig = null;
        microphoneStateManager.onRoomUpdate((RoomState) null);
    }

    String getSocketAddress() {
        return (serverConfig == null) ? "" : serverConfig.getAddress();
    }

    String getSocketToken() {
        return (serverConfig == null) ? "" : serverConfig.getToken();
    }

    /**
     * setRoom runs first so MicrophoneStateManager sees the new room; entering a room also clears
     * any earlier user-initiated disconnect.
     */
    void enterRoom(RoomState room, ServerConfig serverConfig) {
        setRoom(room);
        this.serverConfig = serverConfig;
        disconnectedByUser = false;
    }

    void setDisconnectedByUser(boolean byUser) {
        disconnectedByUser = byUser;
    }

    boolean isDisconnectedByUser() {
        return disconnectedByUser;
    }

    /**
     * Returns the id only when it names the current room, after ending the session and clearing
     * the saved id; e.g. in room "r1", leaving "r2" returns "" and changes nothing.
     */
    String leaveRoomById(String roomId) {
        String leftRoomId = "";
        if (room != null && TextUtils.equals(room.getRoomId(), roomId)) {
            leftRoomId = roomId;
            endSession(true);
        }
        return leftRoomId;
    }

    /**
     * A snapshot for a different room id, or any update while no room is held, is ignored.
     */
    void updateRoom(final RoomState room) {
        if (this.room != null && room != null && this.room.getRoomId().equals(room.getRoomId())) {
            setRoom(room);
        }
    }

    RoomState updateRoomSize(int onlineSize, int totalSize) {
        if (room != null) {
            room.updateRoomSize(onlineSize, totalSize);
        }
        return room;
    }

    /**
     * Unlike the offline and leave variants, a null user is ignored here; each of these returns
     * the current room, possibly null, for the caller to report.
     */
    RoomState updateOnMemberOnline(UserInfo user, int onlineSize, int totalSize) {
        if (room != null && user != null) {
            room.updateOnMemberOnline(user, onlineSize, totalSize);
        }
        return room;
    }

    RoomState updateOnMemberOffline(UserInfo user, int onlineSize, int totalSize) {
        if (room != null) {
            room.updateOnMemberOffline(user, onlineSize, totalSize);
        }
        return room;
    }

    RoomState updateOnMemberLeave(UserInfo user, int onlineSize, int totalSize) {
        if (room != null) {
            room.updateOnMemberLeave(user, onlineSize, totalSize);
        }
        return room;
    }

    /**
     * Empty or mismatched ids leave the name unchanged, but the current room is still returned.
     */
    RoomState setRoomName(String roomId, String roomName) {
        if (!TextUtils.isEmpty(roomId) && room != null && TextUtils.equals(room.getRoomId(), roomId)) {
            room.setRoomName(roomName);
        }
        return room;
    }

    /**
     * Returns the room only for events about someone other than the local user; for the local
     * user's own openId, or when no room is held, it returns null.
     */
    RoomState getRoomForOther(String openId) {
        UserInfo self = getSelfUser();
        if (self != null && !TextUtils.equals(self.getOpenId(), openId)) {
            return room;
        } else {
            return null;
        }
    }

    void setLocationSharing(String roomId, boolean sharing) {
        if (!TextUtils.isEmpty(roomId) && room != null && TextUtils.equals(room.getRoomId(), roomId)) {
            room.setLocationSharing(sharing);
        }
    }

    /**
     * The numeric layer is mapped through RoomRole.getRole and applied to the local user only; a
     * null return means the openId was someone else or no room is held.
     */
    RoomState setSelfRole(String openId, int layer) {
        UserInfo self = getSelfUser();
        if (self != null && TextUtils.equals(self.getOpenId(), openId)) {
            self.setRole(RoomRole.getRole(layer));
            return room;
        } else {
            return null;
        }
    }

    /**
     * Mirror of getRoomForOther: the room is returned only when openId is the local user's.
     */
    RoomState getRoomForSelf(String openId) {
        UserInfo self = getSelfUser();
        if (self != null && TextUtils.equals(self.getOpenId(), openId)) {
            return room;
        } else {
            return null;
        }
    }

    private UserInfo getSelfUser() {
        if (room != null) {
            return room.getSelf();
        }
        return null;
    }

    boolean isSelfOwner() {
        UserInfo self = getSelfUser();
        return self != null && self.isOwner();
    }

    RoomState getRoom() {
        return room;
    }

    void setGlobalMute(boolean globalMute) {
        this.globalMute = globalMute;
    }

    boolean isGlobalMute() {
        return globalMute;
    }

    boolean isLocationSharing() {
        return room != null && room.isLocationSharing();
    }

    public MicrophoneState getMicrophoneState() {
        return this.microphoneStateManager.getMicrophoneState();
    }

    void onRoomUser(String roomId, UserInfo user) {
    }

    void updateSpeaker(UserInfo user) {
        this.microphoneStateManager.onUserUpdate(user);
    }

    void markSpeaking(String openId) {
        this.microphoneStateManager.startSpeaking(openId);
    }

    void markStopped(String openId) {
        this.microphoneStateManager.stopSpeaking(openId);
    }

    /**
     * Does nothing outside a room; stopSelfSpeaking below clears the current speaker regardless.
     */
    void startSelfSpeaking() {
        UserInfo self = getSelfUser();
        if (self != null) {
            this.microphoneStateManager.setCurrentOpenId(self.getOpenId());
        }
    }

    void stopSelfSpeaking() {
        this.microphoneStateManager.clearOpenId();
    }
}
