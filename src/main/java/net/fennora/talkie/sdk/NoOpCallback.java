/*
 * Gives each event method a body that does nothing; the events cover login, rooms, members,
 * speaking, voice, location and settings. None of the methods keeps state or calls anything, so an
 * instance can receive any number of events in any order. The class is package-private and
 * implements no interface here, so only code in this package can subclass it. An override replaces
 * only the event it names, and every other event still does nothing.
 */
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
     * Results are dropped here, including failures, so errors reported through onLoginByToken
     * go unseen unless this is overridden.
     */
    public void onLoginByToken(IResult result) {

    }

    public void onReady() {

    }

    /**
     * The openId and token delivered here are discarded, so an override must store them if they
     * are needed after the callback returns.
     */
    public void onLoginBySecret(IResult result, String openId, String token) {

    }

    public void onSelfUnmuted(String openId, String roomId) {

    }

    public void onCreateRoom(IResult result, RoomInfo room) {

    }

    public void onRequestSpeaking() {

    }

    public void onSpeakResult(IResult result, int state, boolean isOwner, int voiceRate) {

    }

    public void onSelfSpeakStopped(int type) {

    }

    public void onStartSpeak(String openId) {

    }

    /**
     * frequency arrives as an int, the same type ActionService.sendVoice takes for its frequency,
     * and the audio is ignored.
     */
    public void onVoiceReceived(byte[] audio, int frequency) {

    }

    public void onSocketStateChanged(IResult result) {

    }

    public void onStopSpeak(String openId) {

    }

    public void onStopSpeakByServer(String openId) {

    }

    public void onMemberOnline(UserInfo user, RoomInfo room) {

    }

    public void onMemberOffline(UserInfo user, RoomInfo room) {

    }

    public void onMemberLeave(UserInfo user, RoomInfo room) {

    }

    /**
     * Speed and direction arrive here as int, unlike the double direction and float speed that
     * ActionService.updateLocation takes.
     */
    public void onMemberLocation(String openId, double latitude, double longitude, int speed, int direction) {

    }

    public void onLocationSharingChanged(UserInfo user, RoomInfo room, boolean isLocationSharing) {

    }

    public void onMemberLayerChanged(UserInfo user, RoomInfo room, int layer) {

    }

    public void onRoomRenamed(UserInfo user, RoomInfo room) {

    }

    public void onRoomList(IResult result, List<RoomInfo> rooms) {

    }

    public void onRoomInfo(IResult result, RoomInfo room) {

    }

    /**
     * total is a separate count from the users list, and nothing here relates the two.
     */
    public void onRoomMembers(IResult result, List<UserInfo> users, int total) {

    }

    public void onUserInfo(IResult result, UserInfo user) {

    }

    public void onDisconnected(boolean byUser) {

    }

    public void onUpdateUserInfo(IResult result, String nick, String avatar, String mobile) {

    }

    public void onRenameRoom(IResult result) {

    }

    public void onGlobalMute(IResult result) {

    }

    public void onLocationSharing(IResult result) {

    }

    public void onSetMemberLayer(IResult result) {

    }

    public void onBanMember(IResult result) {

    }

    public void onMuteMember(IResult result) {

    }

    /**
     * Two separate room ids arrive, leftRoomId and roomId, and both are dropped here.
     */
    public void onQuitRoom(IResult result, String leftRoomId, String roomId) {

    }

    public void onUnmuteMember(IResult result) {

    }

    public void onGlobalSetting(IResult result, GlobalSetting setting) {

    }

    public void onForceStopSpeak(int type, String openId, String roomId) {

    }

    public void onSelfLayerChanged(String openId, String roomId, int layer) {

    }

    public void onSelfKicked(String openId, String roomId) {

    }

    public void onSelfMuted(String openId, String roomId, int hour) {

    }

    public void onSocketJoined(int onlineSize, int totalSize) {

    }

    /**
     * isHand has the same name as the flag that ActionService.joinRoom takes, and it is dropped
     * here along with the result and the room.
     */
    public void onJoinRoom(IResult result, RoomInfo room, boolean isHand) {

    }
}
