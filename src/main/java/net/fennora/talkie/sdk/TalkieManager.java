/*
 * Keeps one static callback slot for each kind of request, plus two long-lived event listeners.
 * Each public request method stores its callback in its slot and then forwards the call to the
 * TalkieManager2 singleton. The callback object installed by init maps each result back to the
 * matching slot and calls onSuccess, onResult or onError. Most result handlers null their slot
 * afterward, so each kind of request has at most one callback waiting, and a second request made
 * before the first result replaces the first callback. Results reach these slots only after init
 * has installed that routing.
 */
package net.fennora.talkie.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import net.fennora.talkie.sdk.bean.GlobalSetting;
import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.bean.RoomInfo;
import net.fennora.talkie.sdk.bean.UserInfo;
import net.fennora.talkie.sdk.constants.MicrophoneState;
import net.fennora.talkie.sdk.constants.RoomRole;
import net.fennora.talkie.sdk.constants.StopSpeakType;

/**
 * Static facade that forwards requests to {@link TalkieManager2} and dispatches
 * its results to the callbacks and listeners registered here.
 */
public class TalkieManager {
    /**
     * Secret-login credentials, saved only when TalkieManager2.login returned false; onReady
     * replays them once and nulls both fields.
     */
    private static String sAppSecret;
    private static String sUserId;
    /**
     * Token pair saved by oauth when loginWithToken returned false. onReady replays it only if no
     * secret pair is pending at that moment.
     */
    private static String sToken;
    private static String sOpenId;
    /**
     * Each request slot below is written by its public method. Except for room-list polling, its
     * result handler nulls it after the callback runs.
     */
    private static TalkieClient.ConnectCallback sLoginCallback;
    private static TalkieClient.OperationCallback sOauthCallback;
    private static TalkieClient.ResultCallback<GlobalSetting> sGetGlobalSettingCallback;
    private static TalkieClient.ResultCallback<RoomInfo> sCreateCallback;
    private static TalkieClient.OperationCallback sLeaveCallback;
    /**
     * Stays set across results, so every polled list or polling error reaches it until
     * stopRoomListPolling or another startRoomListPolling replaces it.
     */
    private static TalkieClient.ResultCallback<List<RoomInfo>> sRoomListPollingCallback;
    private static TalkieClient.ResultCallback<RoomInfo> sOnlineCallback;
    private static TalkieClient.ResultCallback<RoomInfo> sRoomInfoCallback;
    private static TalkieClient.PageResultCallback<List<UserInfo>> sUserListCallback;
    private static TalkieClient.ResultCallback<UserInfo> sUserInfoCallback;
    private static TalkieClient.OperationCallback sSetUserInfoCallback;
    /**
     * Gets onReady when speaking is requested, then one onSuccess or onError from onSpeakResult,
     * which then clears it.
     */
    private static TalkieClient.ReqSpeakCallback sReqSpeakCallback;
    private static TalkieClient.OperationCallback sSetRoomNameCallback;
    private static TalkieClient.OperationCallback sGlobalMuteCallback;
    private static TalkieClient.OperationCallback sLocationSharingCallback;
    private static TalkieClient.OperationCallback sSetRoomRoleCallback;
    private static TalkieClient.OperationCallback sKickUserCallback;
    private static TalkieClient.OperationCallback sSilencedCallback;
    private static TalkieClient.OperationCallback sUnSilencedCallback;
    /**
     * The event listeners are not tied to a request: only their setters change them, and every
     * event handler checks them for null before use.
     */
    private static TalkieClient.SelfEventListener sSelfEventListener;
    private static TalkieClient.MemberEventListener sMemberEventListener;
    /**
     * Initializes TalkieManager2 with the project id, then installs an anonymous NoOpCallback.
     * Because the slots are private, that callback is the only path from TalkieManager2 results to
     * them.
     */
    public static void init(Context context, String projectId) {
        TalkieManager2.getInstance().init(context, projectId);
        TalkieManager2.getInstance().setCallback(new NoOpCallback() {
            @Override
            public void onReady() {
                // Replay a login or oauth request that could not be sent before the client was ready
                if  (!TextUtils.isEmpty(sAppSecret) && !TextUtils.isEmpty(sUserId)) {
                    // Copying and then nulling the fields before calling login means a later
                    // onReady cannot replay the same credentials. The replayed call's boolean
                    // result is ignored, so a refused replay is not saved again.
                    String app = sAppSecret;
                    String user = sUserId;
                    sAppSecret = null;
                    sUserId = null;
                    TalkieManager2.getInstance().login(app, user);
                } else if (!TextUtils.isEmpty(sOpenId) && !TextUtils.isEmpty(sToken)) {
                    String openId = sOpenId;
                    String token = sToken;
                    sToken = null;
                    sOpenId = null;
                    TalkieManager2.getInstance().loginWithToken(openId, token);
                }
            }

            @Override
            public void onLoginBySecret(IResult ret, String openId, String token) {
                // On success the caller gets the openId and token produced by the secret login.
                // The slot is cleared afterward either way, so the callback fires at most once.
                if (sLoginCallback != null) {
                    if (ret.isOk()) {
                        sLoginCallback.onSuccess(openId, token);
                    } else {
                        sLoginCallback.onError(ret.errCode, ret.errMsg);
                    }
                }
                sLoginCallback = null;
            }

            @Override
            public void onLoginByToken(IResult ret) {
                // Cleared whether or not a callback was set, so each oauth result completes at
                // most one waiting request.
                if (sOauthCallback != null) {
                    if (ret.isOk()) {
                        sOauthCallback.onSuccess();
                    } else {
                        sOauthCallback.onError(ret.errCode, ret.errMsg);
                    }
                }
                sOauthCallback = null;
            }

            @Override
            public void onCreateRoom(IResult ret, RoomInfo room) {
                if (sCreateCallback != null) {
                    if (ret.isOk()) {
                        sCreateCallback.onResult(room);
                    } else {
                        sCreateCallback.onError(ret.errCode, ret.errMsg);
                    }
                }
                sCreateCallback = null;
            }

            @Override
            public void onJoinRoom(IResult ret, RoomInfo room, boolean isOnline) {
                // Join results not flagged as online are ignored here and leave sOnlineCallback
                // set, so only an online join completes the online request.
                if (isOnline) {
                    if (sOnlineCallback != null) {
                        if (ret.isOk()) {
                            sOnlineCallback.onResult(room);
                        } else {
                            sOnlineCallback.onError(ret.errCode, ret.errMsg);
                        }
                    }
                    sOnlineCallback = null;
                }
            }

            @Override
            public void onSocketStateChanged(IResult ret) {
                // Any socket-state change is reported to the listener as a disconnect, and ret is
                // not inspected; reconnection is reported separately by onSocketJoined.
                if (sSelfEventListener != null) {
                    sSelfEventListener.onTalkieServerDisconnected();
                }
            }

            @Override
            public void onQuitRoom(IResult ret, String leftRoomId, String roomId) {
                // The two room ids are not forwarded; only the outcome reaches the leave callback.
                if (sLeaveCallback != null) {
                    if (ret.isOk()) {
                        sLeaveCallback.onSuccess();
                    } else {
                        sLeaveCallback.onError(ret.errCode, ret.errMsg);
                    }
                }
                sLeaveCallback = null;
            }

            @Override
            public void onRoomInfo(IResult ret, RoomInfo room) {
                if (sRoomInfoCallback != null) {
                    if (ret.isOk()) {
                        sRoomInfoCallback.onResult(room);
                    } else {
                        sRoomInfoCallback.onError(ret.errCode, ret.errMsg);
                    }
                }
                sRoomInfoCallback = null;
            }

            @Override
            public void onRoomMembers(IResult ret, List<UserInfo> users, int total) {
                if (sUserListCallback != null) {
                    if (ret.isOk()) {
                        // The total count comes with the page, so a caller can work out further
                        // offset and num values for getUserList.
                        sUserListCallback.onResult(users, total);
                    } else {
                        sUserListCallback.onError(ret.errCode, ret.errMsg);
                    }
                }
                sUserListCallback = null;
            }

            @Override
            public void onUserInfo(IResult ret, UserInfo user) {
                if (sUserInfoCallback != null) {
                    if (ret.isOk()) {
                        sUserInfoCallback.onResult(user);
                    } else {
                        sUserInfoCallback.onError(ret.errCode, ret.errMsg);
                    }
                }
                sUserInfoCallback = null;
            }

            @Override
            public void onUpdateUserInfo(IResult ret, String nick, String avatar, String mobile) {
                // The nick, avatar and mobile values passed back are not forwarded; the callback
                // only learns of success, or gets the error code and message.
                if (sSetUserInfoCallback != null) {
                    if (ret.isOk()) {
                        sSetUserInfoCallback.onSuccess();
                    } else {
                        sSetUserInfoCallback.onError(ret.errCode, ret.errMsg);
                    }
                }
                sSetUserInfoCallback = null;
            }

            @Override
            public void onRenameRoom(IResult ret) {
                if (sSetRoomNameCallback != null) {
                    if (ret.isOk()) {
                        sSetRoomNameCallback.onSuccess();
                    } else {
                        sSetRoomNameCallback.onError(ret.errCode, ret.errMsg);
                    }
                }
                sSetRoomNameCallback = null;
            }

            @Override
            public void onLocationSharing(IResult ret) {
                if (sLocationSharingCallback != null) {
                    if (ret.isOk()) {
                        sLocationSharingCallback.onSuccess();
                    } else {
                        sLocationSharingCallback.onError(ret.errCode, ret.errMsg);
                    }
                }
                sLocationSharingCallback = null;
            }

            @Override
            public void onGlobalMute(IResult ret) {
                if (sGlobalMuteCallback != null) {
                    if (ret.isOk()) {
                        sGlobalMuteCallback.onSuccess();
                    } else {
                        sGlobalMuteCallback.onError(ret.errCode, ret.errMsg);
                    }
                }
                sGlobalMuteCallback = null;
            }

            @Override
            public void onSetMemberLayer(IResult ret) {
                if (sSetRoomRoleCallback != null) {
                    if (ret.isOk()) {
                        sSetRoomRoleCallback.onSuccess();
                    } else {
                        sSetRoomRoleCallback.onError(ret.errCode, ret.errMsg);
                    }
                }
                sSetRoomRoleCallback = null;
            }

            @Override
            public void onBanMember(IResult ret) {
                // kickUser requests go through banMember, so this ban result completes the kick
                // callback.
                if (sKickUserCallback != null) {
                    if (ret.isOk()) {
                        sKickUserCallback.onSuccess();
                    } else {
                        sKickUserCallback.onError(ret.errCode, ret.errMsg);
                    }
                }
                sKickUserCallback = null;
            }

            @Override
            public void onMuteMember(IResult ret) {
                // silenced maps to muteMember and unSilenced to unmuteMember, so this handler and
                // the next one complete those two requests.
                if (sSilencedCallback != null) {
                    if (ret.isOk()) {
                        sSilencedCallback.onSuccess();
                    } else {
                        sSilencedCallback.onError(ret.errCode, ret.errMsg);
                    }
                }
                sSilencedCallback = null;
            }

            @Override
            public void onUnmuteMember(IResult ret) {
                if (sUnSilencedCallback != null) {
                    if (ret.isOk()) {
                        sUnSilencedCallback.onSuccess();
                    } else {
                        sUnSilencedCallback.onError(ret.errCode, ret.errMsg);
                    }
                }
                sUnSilencedCallback = null;
            }

            @Override
            public void onRequestSpeaking() {
                // Does not clear sReqSpeakCallback. The final success or error still arrives
                // through onSpeakResult.
                if (sReqSpeakCallback != null) {
                    sReqSpeakCallback.onReady();
                }
            }

            @Override
            public void onSpeakResult(IResult ret, int state, boolean isOwner, int voiceRate) {
                // Ends the request started by reqSpeak. state, isOwner and voiceRate are dropped,
                // and the slot is cleared even when onReady was never sent.
                if (sReqSpeakCallback != null) {
                    if (ret.isOk()) {
                        sReqSpeakCallback.onSuccess();
                    } else {
                        sReqSpeakCallback.onError(ret.errCode, ret.errMsg);
                    }
                }
                sReqSpeakCallback = null;
            }

            @Override
            public void onRoomList(IResult ret, List<RoomInfo> roomInfos) {
                // Unlike most result handlers, this one leaves the slot in place, which is what
                // keeps polling results flowing.
                if (sRoomListPollingCallback != null) {
                    if (ret.isOk()) {
                        sRoomListPollingCallback.onResult(roomInfos);
                    } else {
                        sRoomListPollingCallback.onError(ret.errCode, ret.errMsg);
                    }
                }
            }

            @Override
            public void onGlobalSetting(IResult ret, GlobalSetting globalSetting) {
                if (sGetGlobalSettingCallback != null) {
                    if (ret.isOk()) {
                        sGetGlobalSettingCallback.onResult(globalSetting);
                    } else {
                        sGetGlobalSettingCallback.onError(ret.errCode, ret.errMsg);
                    }
                }
                sGetGlobalSettingCallback = null;
            }


            @Override
            public void onStartSpeak(String openId) {
                if (sMemberEventListener != null) {
                    sMemberEventListener.onMemberStartSpeak(openId);
                }
            }

            @Override
            public void onStopSpeak(String openId) {
                if (sMemberEventListener != null) {
                    // A plain stop event maps to the timeout listener method, while
                    // onStopSpeakByServer below maps to onMemberStopSpeak.
                    sMemberEventListener.onMemberStopSpeakByTimeout(openId);

                }
            }

            @Override
            public void onStopSpeakByServer(String openId) {
                if (sMemberEventListener != null) {

                    sMemberEventListener.onMemberStopSpeak(openId);
                }
            }

            @Override
            public void onMemberLocation(String openId, double latitude, double longitude, int speed, int direction) {
                if (sMemberEventListener != null) {
                    sMemberEventListener.onMemberLocationChange(openId, latitude, longitude, speed, direction);
                }
            }

            @Override
            public void onMemberOnline(UserInfo user, RoomInfo itemRoom) {
                if (sMemberEventListener != null) {
                    // Only the member's openId and the event room's online and total counts are
                    // forwarded; the rest of UserInfo and RoomInfo is not passed on.
                    sMemberEventListener.onMemberOnline(user.getOpenId(), itemRoom.getOnlineSize(), itemRoom.getTotalSize());
                }
            }

            @Override
            public void onMemberOffline(UserInfo user, RoomInfo itemRoom) {
                if (sMemberEventListener != null) {
                    sMemberEventListener.onMemberOffline(user.getOpenId(), itemRoom.getOnlineSize(), itemRoom.getTotalSize());
                }
            }


            @Override
            public void onMemberLeave(UserInfo user, RoomInfo itemRoom) {
                if (sMemberEventListener != null) {
                    sMemberEventListener.onMemberLeave(user.getOpenId(), itemRoom.getOnlineSize(), itemRoom.getTotalSize());
                }
            }

            @Override
            public void onRoomRenamed(UserInfo user, RoomInfo itemRoom) {
                if (sMemberEventListener != null) {
                    // Passes the event user's openId together with the name taken from the event's
                    // RoomInfo.
                    sMemberEventListener.onMemberChangeRoomName(user.getOpenId(), itemRoom.getName());
                }
            }

            @Override
            public void onLocationSharingChanged(UserInfo user, RoomInfo itemRoom, boolean isSharing) {
                if (sMemberEventListener != null) {
                    // itemRoom is not read; the sharing flag comes from the separate isSharing
                    // argument.
                    sMemberEventListener.onMemberLocationSharingChange(user.getOpenId(), isSharing);
                }
            }

            @Override
            public void onMemberLayerChanged(UserInfo user, RoomInfo itemRoom, int role) {
                if (sMemberEventListener != null) {
                    // The integer role is converted with RoomRole.getRole; setRoomRole does the
                    // reverse conversion, role.value(), when sending to TalkieManager2.
                    sMemberEventListener.onMemberRoleChange(user.getOpenId(), RoomRole.getRole(role));
                }
            }

            @Override
            public void onSelfSpeakStopped(int type) {
                if (sSelfEventListener != null) {
                    // The numeric stop reason becomes a StopSpeakType through getType before the
                    // listener sees it.
                    sSelfEventListener.onStopSpeak(StopSpeakType.getType(type));
                }
            }

            @Override
            public void onSelfLayerChanged(String openId, String roomId, int role) {
                if (sSelfEventListener != null) {
                    sSelfEventListener.onRoleChange(RoomRole.getRole(role));
                }
            }

            @Override
            public void onSelfKicked(String openId, String roomId) {
                if (sSelfEventListener != null) {
                    // openId and roomId are not forwarded for self events; the listener learns
                    // only that a kick occurred.
                    sSelfEventListener.onKickedOut();
                }
            }

            @Override
            public void onSelfMuted(String openId, String roomId, int hour) {
                if (sSelfEventListener != null) {
                    // The hour value is passed through unchanged.
                    sSelfEventListener.onSilenced(hour);
                }
            }

            @Override
            public void onSelfUnmuted(String openId, String roomId) {
                if (sSelfEventListener != null) {
                    sSelfEventListener.onUnSilenced();
                }
            }

            @Override
            public void onSocketJoined(int onlineCount, int totalCount) {
                if (sSelfEventListener != null) {
                    // Connected counterpart of onSocketStateChanged, carrying the online and total
                    // counts from the join.
                    sSelfEventListener.onTalkieServerConnected(onlineCount, totalCount);
                }
            }
        });
    }

    /**
     * Removes the routing callback, then releases TalkieManager2. The static callbacks, listeners
     * and pending credentials here are left as they are.
     */
    public static void destroy() {
        TalkieManager2.getInstance().clearCallback();
        TalkieManager2.getInstance().release();
    }

    /**
     *
     * @param connectTimeout 连接超时时间
     * @param readTimeout 数据读取超时时间
     */
    public static void setHttpTimeOut(long connectTimeout, long readTimeout) {
        TalkieManager2.getInstance().setConnectTimeouts(connectTimeout, readTimeout);
    }

    /**
     * The callback is stored before the request, so any result delivered during the call still
     * finds it. When login returns false, the credentials are kept for onReady, and the callback
     * stays set for the replayed login's result.
     */
    public static void login(String appSecret, String sbsUserId, TalkieClient.ConnectCallback callback) {
        sLoginCallback = callback;
        // Keep the credentials so the login can be replayed once the client is ready
        if (!TalkieManager2.getInstance().login(appSecret, sbsUserId)) {
            sAppSecret = appSecret;
            sUserId = sbsUserId;
        }
    }

    public static void oauth(String openId, String token, TalkieClient.OperationCallback callback) {
        sOauthCallback = callback;
        // Same deferral as login: a false return from loginWithToken saves the pair for onReady,
        // which replays it only when no secret pair is pending.
        if (!TalkieManager2.getInstance().loginWithToken(openId, token)) {
            sOpenId = openId;
            sToken = token;
        }
    }

    public static void logout() {
        TalkieManager2.getInstance().logout();
    }

    public static void getGlobalSetting(TalkieClient.ResultCallback<GlobalSetting> callback) {
        sGetGlobalSettingCallback = callback;
        TalkieManager2.getInstance().getGlobalSetting();
    }

    public static void create(String roomName, TalkieClient.ResultCallback<RoomInfo> callback) {
        // A second create before onCreateRoom replaces the first callback, which then never fires.
        sCreateCallback = callback;
        TalkieManager2.getInstance().createRoom(roomName);
    }

    public static void leave(String roomId, TalkieClient.OperationCallback callback) {
        sLeaveCallback = callback;
        TalkieManager2.getInstance().leaveRoom(roomId);
    }

    public static void startRoomListPolling(int interval, TalkieClient.ResultCallback<List<RoomInfo>> callback) {
        // A second call replaces the callback; the interval is passed to TalkieManager2 unchanged.
        sRoomListPollingCallback = callback;
        TalkieManager2.getInstance().startPollingRoomList(interval);
    }

    public static void stopRoomListPolling() {
        // The slot is nulled before polling stops, so any list delivered afterward is dropped.
        sRoomListPollingCallback = null;
        TalkieManager2.getInstance().stopPollingRoomList();
    }

    public static void online(String roomId, TalkieClient.ResultCallback<RoomInfo> callback) {
        // Completed only by an onJoinRoom result flagged online; other join results do not touch
        // this callback.
        sOnlineCallback = callback;
        TalkieManager2.getInstance().joinRoom(roomId);
    }

    public static void offline() {
        // Has no callback slot, so nothing here reports when it completes.
        TalkieManager2.getInstance().disconnect();
    }
    public static void getRoomInfo(String roomId, TalkieClient.ResultCallback<RoomInfo> callback) {
        sRoomInfoCallback = callback;
        TalkieManager2.getInstance().getRoomInfo(roomId);
    }
    public static void getUserList(String roomId, int offset, int num, TalkieClient.PageResultCallback<List<UserInfo>> callback) {
        // offset and num select the page, and onRoomMembers delivers it together with the room
        // total.
        sUserListCallback = callback;
        TalkieManager2.getInstance().getRoomUsers(roomId, offset, num);
    }

    public static void getUserInfo(String roomId, String openId, TalkieClient.ResultCallback<UserInfo> callback) {
        sUserInfoCallback = callback;
        TalkieManager2.getInstance().getUserInfo(roomId, openId);
    }

    public static void setUserInfo(String nickName, String avatar, String mobile, TalkieClient.OperationCallback callback) {
        // The result arrives through onUpdateUserInfo; the values are not stored here.
        sSetUserInfoCallback = callback;
        TalkieManager2.getInstance().updateProfile(nickName, avatar, mobile);
    }

    public static MicrophoneState getSpeakState() {
        // Reads the integer microphone state from TalkieManager2 and maps it with
        // MicrophoneState.getState on each call; nothing is cached here.
        return MicrophoneState.getState(TalkieManager2.getInstance().getMicrophoneState());
    }

    public static void reqSpeak(TalkieClient.ReqSpeakCallback callback) {
        sReqSpeakCallback = callback;
        TalkieManager2.getInstance().requestSpeak();
    }

    public static void stopSpeak() {
        // Sends the ordinal of BY_HAND, so reordering the StopSpeakType constants changes the
        // value TalkieManager2 receives.
        TalkieManager2.getInstance().stopSpeakBy(StopSpeakType.BY_HAND.ordinal());
    }

    public static void location(double latitude, double longitude, int speed, int direction) {
        // TalkieManager2.uploadLocation takes direction before speed, so the last two arguments
        // are swapped relative to this method's parameter order; there is no callback.
        TalkieManager2.getInstance().uploadLocation(latitude, longitude, direction, speed);
    }

    public static void setRoomName(String roomId, String roomName, TalkieClient.OperationCallback callback) {
        sSetRoomNameCallback = callback;
        TalkieManager2.getInstance().renameRoom(roomId, roomName);
    }

    public static void setGlobalMute(boolean isMute, TalkieClient.OperationCallback callback) {
        sGlobalMuteCallback = callback;
        TalkieManager2.getInstance().setGlobalMute(isMute);
    }

    public static void setLocationSharing(String roomId, boolean isSharing, TalkieClient.OperationCallback callback) {
        sLocationSharingCallback = callback;
        TalkieManager2.getInstance().setLocationSharing(roomId, isSharing);
    }

    public static void setRoomRole(String roomId, String openId, RoomRole role, TalkieClient.OperationCallback callback) {
        sSetRoomRoleCallback = callback;
        // RoomRole is converted to its integer with value(), and the result comes back through
        // onSetMemberLayer.
        TalkieManager2.getInstance().setUserRole(roomId, openId, role.value());
    }

    public static void kickUser(String roomId, String openId, int hours, TalkieClient.OperationCallback callback) {
        sKickUserCallback = callback;
        // hours is forwarded unchanged, and onBanMember completes the callback.
        TalkieManager2.getInstance().banMember(roomId, openId, hours);
    }

    public static void silenced(String roomId, String openId, int hours, TalkieClient.OperationCallback callback) {
        sSilencedCallback = callback;
        // Forwarded as muteMember with hours unchanged, and completed by onMuteMember.
        TalkieManager2.getInstance().muteMember(roomId, openId, hours);
    }

    public static void unSilenced(String roomId, String openId, TalkieClient.OperationCallback callback) {
        sUnSilencedCallback = callback;
        TalkieManager2.getInstance().unmuteMember(roomId, openId);
    }

    public static void setSelfEventListener(TalkieClient.SelfEventListener callback) {
        // Replaces any earlier listener. Passing null stops self events, since each handler checks
        // for null.
        sSelfEventListener = callback;
    }

    public static void setMemberEventListener(TalkieClient.MemberEventListener callback) {
        // Replaces any earlier listener; null stops member events in the same way.
        sMemberEventListener = callback;
    }

    public static void setTalkieVolume(float volume) {
        // Forwards the volume unchanged; no range is checked here.
        TalkieManager2.getInstance().setPlaybackVolume(volume);
    }

    public static String getBuildNumber() {
        // Returns a fixed string constant; nothing is read at runtime.
        return "cb9eac3";
    }

    public static String getSdkVersion() {
        return "v2.1.0";
    }

}
