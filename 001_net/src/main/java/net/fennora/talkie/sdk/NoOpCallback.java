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
class NoOpCallback extends ActionCallback.Listener {

    /**
     * Results are dropped here, including failures, so errors reported through onResult go unseen
     * unless this is overridden.
     */
    @Override
    public void onResult(IResult result) {

    }

    public void onReady() {

    }

    @Override
    public void onLoginResult(IResult result, String openId, String token) {

    }

    @Override
    public void onRoomEvent(String openId, String roomId) {

    }

    @Override
    public void onRoomResult(IResult result, RoomInfo room) {

    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onStatusResult(IResult result, int time, boolean isOwner, int voiceRate) {

    }

    @Override
    public void onTypeEvent(int type) {

    }

    @Override
    public void onOpenIdEvent(String openId) {

    }

    @Override
    public void onAudioFrame(byte[] audio, int frequency) {

    }

    @Override
    public void onActionResult(IResult result) {

    }

    @Override
    public void onMemberAdded(String openId) {

    }

    @Override
    public void onMemberRemoved(String openId) {

    }

    @Override
    public void onUserEntered(UserInfo user, RoomInfo room) {

    }

    @Override
    public void onUserLeft(UserInfo user, RoomInfo room) {

    }

    @Override
    public void onUserUpdated(UserInfo user, RoomInfo room) {

    }

    /**
     * Speed and direction arrive here as int, unlike the double direction and float speed that
     * ActionService.onLocationUpdated takes.
     */
    @Override
    public void onUserLocation(String openId, double latitude, double longitude, int speed, int direction) {

    }

    @Override
    public void onUserLocationSharing(UserInfo user, RoomInfo room, boolean isLocationSharing) {

    }

    @Override
    public void onUserLayerChanged(UserInfo user, RoomInfo room, int layer) {

    }

    @Override
    public void onUserRemoved(UserInfo user, RoomInfo room) {

    }

    @Override
    public void onRoomListResult(IResult result, List<RoomInfo> rooms) {

    }

    @Override
    public void onRoomInfoResult(IResult result, RoomInfo room) {

    }

    @Override
    public void onUserListResult(IResult result, List<UserInfo> users, int total) {

    }

    @Override
    public void onUserInfoResult(IResult result, UserInfo user) {

    }

    @Override
    public void onHandStateChanged(boolean isHand) {

    }

    @Override
    public void onProfileResult(IResult result, String nick, String avatar, String mobile) {

    }

    @Override
    public void onMuteResult(IResult result) {

    }

    @Override
    public void onKickResult(IResult result) {

    }

    @Override
    public void onLeaveResult(IResult result) {

    }

    @Override
    public void onJoinResult(IResult result) {

    }

    @Override
    public void onCreateResult(IResult result) {

    }

    @Override
    public void onCloseResult(IResult result) {

    }

    @Override
    public void onRoomSwitchResult(IResult result, String currentRoomId, String leaveRoomId) {

    }

    @Override
    public void onSettingResult(IResult result) {

    }

    @Override
    public void onSettingsResult(IResult result, GlobalSetting setting) {

    }

    @Override
    public void onTypeNotice(int type, String userId, String roomId) {

    }

    @Override
    public void onLayerNotice(String openId, String roomId, int layer) {

    }

    @Override
    public void onRoomNotice(String openId, String roomId) {

    }

    @Override
    public void onHourNotice(String openId, String roomId, int hour) {

    }

    @Override
    public void onOnlineCount(int onlineSize, int totalSize) {

    }

    @Override
    public void onHandResult(IResult result, RoomInfo room, boolean isHand) {

    }
}
