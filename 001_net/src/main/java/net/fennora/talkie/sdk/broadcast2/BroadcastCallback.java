package net.fennora.talkie.sdk.broadcast2;

import net.fennora.talkie.sdk.bean.UserInfo;

/**
 * Receives decoded room broadcasts. Each BroadcastHandler subclass reports through one of these
 * methods.
 */
public interface BroadcastCallback {
    String getUserIdValue();
    void onUserJoined(UserInfo info);
    void onAudioReceived(String sessionId, byte[] audio, int pureLen);
    void onUserLeft(UserInfo info);

    void onUserStatus(UserInfo info, int areaId, int type); // 用户状态
    void onUserPriority(UserInfo info, int speakLevel, int listenLevel); // 用户等级
    void onUserAudioLevel(UserInfo info, int audioLevel, int mode); //用户音频强度
    void onUserMessage(UserInfo info, String to, String msg); //用户消息

    void onRoomEvent(String roomId, String event, int type, int value); // 房间事件

    void onUserSilenced(UserInfo info); // 用户被禁言
    void onUserUnsilenced(UserInfo info); // 用户被解除禁言
    void onUserType(UserInfo info, int userType); // 用户身份类型
}
