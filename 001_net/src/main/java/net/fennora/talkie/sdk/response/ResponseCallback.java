package net.fennora.talkie.sdk.response;

import java.util.List;

import net.fennora.talkie.sdk.PollingSetting;
import net.fennora.talkie.sdk.RoomState;
import net.fennora.talkie.sdk.ServerConfig;
import net.fennora.talkie.sdk.bean.GlobalSetting;
import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.bean.RoomInfo;
import net.fennora.talkie.sdk.bean.UserInfo;

/**
 * Response 回调,提供给各种response
 *
 * @see BaseResponse
 *
 */
public interface ResponseCallback {

    /**
     * 获取当前客户端登录用户编号,用以识别房间内用户信息
     */
    String getCurrentUserId();

    //-----------------------------------------------------------
    // auth 模块

    void onAuthResult(IResult result, String openId, String token);

    /**
     * openId and token are the values set on TokenResponse before the call. They are not parsed
     * from the body.
     */
    void onTokenResult(IResult result, String openId, String token);

    //-----------------------------------------------------------
    // room 模块

    void onWsConnect(IResult result, ServerConfig params, RoomState roomState);

    /**
     * hand is passed back unchanged from JoinRoomResponse, even when the call fails.
     */
    void onJoinRoom(IResult result, ServerConfig params, RoomState roomState, boolean hand);

    /**
     * roomId is null when the call failed without a body.
     */
    void onRoomIdResult(IResult result, String roomId);

    void onRoomInfo(IResult result, RoomState roomState);

    /**
     * 更新 Room 列表
     */
    void onRoomList(IResult result, List<RoomInfo> list);

    /**
     * 更新 Room 内 User 列表
     */
    void onUserList(IResult result, String roomId, List<UserInfo> list, int onlineCount);

    /**
     * roomName is null when the call failed without a body. roomId is still the preset value.
     */
    void onCreateRoomResult(IResult result, String roomId, String roomName);

    void onUserUpdate(IResult result, String roomId, UserInfo user, boolean decode);

    /**
     * Every argument after result comes straight from the caller of this callback.
     */
    void onRoomUpdate(IResult result, String roomId, String subjectString, String body);

    void onFlagResult(IResult result, boolean success);

    void onRoomFlagResult(IResult result, String roomId, boolean success);

    //-----------------------------------------------------------
    // UserSetting/RoomSetting

    void onRoomSettingResult(IResult result, String roomId, String flag);

    /**
     * flag carries the "1" or "0" the request was built with.
     */
    void onUserSettingResult(IResult result, String roomId, String flag);

    void onUserResult(IResult result, String roomId, String userId);

    void onMemberResult(IResult result, String roomId, String userId);

    /**
     * Both settings objects arrive together in one call.
     */
    void onPollingSetting(IResult result, PollingSetting pollingSetting, GlobalSetting globalSetting);
}
