package net.fennora.talkie.im.client.socket.broadcast.base;

import net.fennora.talkie.im.bean.IUser;

/**
 * Receives the values each broadcast handler pulls from its payload. The handler, not this
 * interface, decides the defaults for missing fields.
 */
public interface BroadcastCallback {
    @Deprecated
    void onUserOffline(long userId);

    void onUserLocation(long userId, String geoHash, double direction, double speed);

    void onRoomClosed(long roomId);

    void onUserKicked(long roomId);

    void onUserBanned(long roomId);

    void onUserNicknameChanged(long userId, String name);

    void onRoomMemberCount(long roomId, int onlineMember, int totalMember);

    void onRoomStatus(long roomId, int status, int flag);

    void onRoomRenamed(String roomId, String name, long userId);

    void onInviteWithInfo(String fromUserId, String fromName, String roomName, String roomIconId, long roomId);

    /**
     * From StartSpeakHandler the user is null when the payload has no user object. userId is read
     * separately and is 0 when absent.
     */
    void updateUser(IUser user, long userId);

    void onSpeakResult(String access, String uuid, int code, long consumeTime);

    void onSpeakData(long userId, byte[] audioData, int volume, double speakTime);

    void onMemberJoined(IUser joinedUser, int onlineMember, int totalMember);

    void onMemberLeft(IUser leftUser, int onlineMember, int totalMember);

    void onRoomMemberLeft(long userId, int onlineMember, int totalMember);
}
