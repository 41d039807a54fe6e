/*
 * Declares the receiver for room broadcast events. Each BroadcastHandler subclass parses one
 * socket event's JSON and calls the matching method here. Methods that report joins, leaves, kicks
 * and online changes also pass the room's online and total member counts.
 */
package net.fennora.talkie.im.client.socket.broadcast.base;

import net.fennora.talkie.im.bean.IUser;

public interface BroadcastCallback {
    /**
     * Kept but marked deprecated; StartSpeakHandler reports a speaker through updateUser instead
     * of this method.
     */
    @Deprecated
    void onSpeakStarted(long userId);

    void onUserLocation(long userId, String geoHash, double direction, double speed);

    void onSpeakStopped(long userId);

    void onLocationSharingClosed(long userId);

    void onLocationSharingOpened(long userId);

    void onUserAliasNameChanged(long userId, String name);

    void onMemberLeft(long userId, int onlineMember, int totalMember);

    void onMemberKicked(long userId, int onlineMember, int totalMember);

    void onRoomRenamed(String roomId, String name, long userId);

    void onRoomDestinationChanged(String roomId, String location, String name, String district, long userId);

    void updateUser(IUser user, long userId);

    void onNoticePublished(String roomId, String content, int type, long createdAt);

    void onSpeakData(long userId, byte[] audioData, int volume, double speakTime);

    /**
     * The counts arrive as 0 when the event carries no room info.
     */
    void onMemberJoined(IUser user, int onlineMember, int totalMember);

    void onMemberOnline(IUser user, int onlineMember, int totalMember);

    void onMemberOffline(long userId, int onlineMember, int totalMember);
}
