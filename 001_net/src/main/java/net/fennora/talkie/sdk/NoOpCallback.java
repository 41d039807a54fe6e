package net.fennora.talkie.sdk;

import java.util.List;

import net.fennora.talkie.sdk.bean.GlobalSetting;
import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.bean.RoomInfo;
import net.fennora.talkie.sdk.bean.UserInfo;

/**
 * Empty implementation of every listener method. Use it where a listener is required but no events
 * matter, or subclass it and override only the events you need.
 */
class NoOpCallback {

    /**
     * Results are dropped here, including failures, so errors reported through onResult go unseen
     * unless this is overridden.
     */
    public void onResult(IResult result) {

    }

    public void onReady() {

    }

    public void onLoginResult(IResult result, String openId, String token) {

    }

    public void onRoomEvent(String openId, String roomId) {

    }

    public void onRoomResult(IResult result, RoomInfo room) {

    }

    public void onClosed() {

    }

    public void onStatusResult(IResult result, int time, boolean isOwner, int voiceRate) {

    }

    public void onTypeEvent(int type) {

    }

    public void onOpenIdEvent(String openId) {

    }

    public void onAudioFrame(byte[] audio, int frequency) {

    }

    public void onActionResult(IResult result) {

    }

    public void onMemberJoined(String openId) {

    }

    public void onMemberLeft(String openId) {

    }

    public void onUserEntered(UserInfo user, RoomInfo room) {

    }

    public void onUserLeft(UserInfo user, RoomInfo room) {

    }

    public void onUserUpdated(UserInfo user, RoomInfo room) {

    }

    /**
     * Speed and direction arrive here as int, unlike the double direction and float speed that
     * ActionService.onLocationUpdated takes.
     */
    public void onUserLocation(String openId, double latitude, double longitude, int speed, int direction) {

    }

    public void onUserLocationSharing(UserInfo user, RoomInfo room, boolean isLocationSharing) {

    }

    public void onUserLayerChanged(UserInfo user, RoomInfo room, int layer) {

    }

    public void onUserRemoved(UserInfo user, RoomInfo room) {

    }

    public void onRoomListResult(IResult result, List<RoomInfo> rooms) {

    }

    public void onRoomInfoResult(IResult result, RoomInfo room) {

    }

    public void onUserListResult(IResult result, List<UserInfo> users, int total) {

    }

    public void onUserInfoResult(IResult result, UserInfo user) {

    }

    public void onHandStateChanged(boolean isHand) {

    }

    public void onProfileResult(IResult result, String nick, String avatar, String mobile) {

    }

    public void onMuteResult(IResult result) {

    }

    public void onKickResult(IResult result) {

    }

    public void onLeaveResult(IResult result) {

    }

    public void onJoinResult(IResult result) {

    }

    public void onCreateResult(IResult result) {

    }

    public void onCloseResult(IResult result) {

    }

    public void onRoomSwitchResult(IResult result, String currentRoomId, String leaveRoomId) {

    }

    public void onSettingResult(IResult result) {

    }

    public void onSettingsResult(IResult result, GlobalSetting setting) {

    }

    public void onTypeNotice(int type, String userId, String roomId) {

    }

    public void onLayerNotice(String openId, String roomId, int layer) {

    }

    public void onRoomNotice(String openId, String roomId) {

    }

    public void onHourNotice(String openId, String roomId, int hour) {

    }

    public void onOnlineCount(int onlineSize, int totalSize) {

    }

    public void onHandResult(IResult result, RoomInfo room, boolean isHand) {

    }
}
