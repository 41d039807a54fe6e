/*
 * Receiver interface that BroadcastHandler subclasses call with values parsed from room broadcast
 * events; the trailing comment on each callback names the socket event it matches. Membership
 * callbacks carry both the online count and the total count, while the voice and location
 * callbacks identify the sender by an open id string rather than a UserInfo.
 */
package net.fennora.talkie.sdk.broadcast.base;

import net.fennora.talkie.sdk.bean.UserInfo;

public interface BroadcastCallback {
    String getUserIdValue();
    void onSpeakerInfo(UserInfo info); // startSpeakBcst
    void onVoiceReceived(String openId, byte[] audio, int frequency); // speakingBcst
    void onSpeakStopped(UserInfo info); // stopSpeakBcst

    void onMemberOnline(UserInfo info, int onlineCount, int totalCount); // memberOnlineBcst
    void onMemberOffline(UserInfo info, int onlineCount, int totalCount); // memberOfflineBcst
    void onMemberLeave(UserInfo info, int onlineCount, int totalCount); // memberLeftBcst
    void onRoomRenamed(UserInfo info, String roomId, String name); // roomNameChangedBcst

    void onMemberLocation(String openId, String geoHash, int speed, int direction); // locationBcst

    void onLocationSharingStopped(UserInfo info); // closeLocationSharingBcst
    void onLocationSharingStarted(UserInfo info); // openLocationSharingBcst
    void onMemberLayerChanged(UserInfo info, int layer); // layerChangedBcst
}
