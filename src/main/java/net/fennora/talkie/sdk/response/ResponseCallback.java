/*
 * Declares the listener that the BaseResponse subclasses report into through their callback field,
 * with one method per operation. Each method takes the IResult first, then values parsed from the
 * reply or carried over from the request. The handlers shown call the same method on failure,
 * mostly with null or zero for the parsed values, so implementations must accept those.
 * getUserIdValue is the one query, used while parsing rooms and members.
 */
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
    String getUserIdValue();

    //-----------------------------------------------------------
    // auth 模块

    void onLoginBySecretResp(IResult result, String openId, String token);

    /**
     * TokenResponse passes the openId and token it was given before the call, not values read from
     * the reply, on both success and failure.
     */
    void onLoginByTokenResp(IResult result, String openId, String token);

    //-----------------------------------------------------------
    // room 模块

    void onCreateRoomResp(IResult result, ServerConfig params, RoomState roomState);

    /**
     * hand is the flag set on JoinRoomResponse before the call, and it is passed through unchanged
     * even on failure.
     */
    void onJoinRoomResp(IResult result, ServerConfig params, RoomState roomState, boolean hand);

    /**
     * RoomIdResponse calls this with a null roomId on failure and with its stored roomId
     * otherwise.
     */
    void onQuitRoomResp(IResult result, String roomId);

    void onRoomInfoResp(IResult result, RoomState roomState);

    /**
     * 更新 Room 列表
     */
    void onRoomListResp(IResult result, List<RoomInfo> list);

    /**
     * 更新 Room 内 User 列表
     */
    void onRoomMembersResp(IResult result, String roomId, List<UserInfo> list, int total);

    /**
     * CreateRoomResponse reports through this method, keeping the roomId but passing a null
     * roomName on failure.
     */
    void onRenameRoomResp(IResult result, String roomId, String roomName);

    void onUserInfoResp(IResult result, String roomId, UserInfo user, boolean decode);

    void onUpdateUserInfoResp(IResult result, String roomId, String subjectString, String body);

    void onGlobalMuteResp(IResult result, boolean success);

    void onLocationSharingResp(IResult result, String roomId, boolean success);

    //-----------------------------------------------------------
    // roomManagement: the room and member the request was built with

    void onSetMemberLayerResp(IResult result, String roomId, String userId);

    void onBanMemberResp(IResult result, String roomId, String userId);

    void onMuteMemberResp(IResult result, String roomId, String userId);

    void onUnmuteMemberResp(IResult result, String roomId, String userId);

    void onGlobalSettingResp(IResult result, PollingSetting pollingSetting, GlobalSetting globalSetting);
}
