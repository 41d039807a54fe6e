package net.fennora.talkie.sdk;

import net.fennora.talkie.sdk.constants.RoomRole;
import net.fennora.talkie.sdk.constants.StopSpeakType;

/**
 * Holds only the listener and callback interfaces of the public API, with no state or methods of
 * its own. Listeners report events about the current user or about other room members. Callback
 * interfaces report the outcome of one asynchronous request, and failures go to the shared
 * onError.
 */
public class TalkieClient {

    /**
     * 监听器-当前用户（you）事件
     */
    public interface SelfEventListener {
        /**
         * 当前用户（you）结束讲话回调
         *
         * @param type stop type
         */
        void onStopSpeak(StopSpeakType type);

        /**
         * 当前用户（you）角色转变回调
         *
         * @param userRole 角色
         */
        void onRoleChange(RoomRole userRole);

        /**
         * 当前用户（you）被踢出当前房间回调
         */
        void onKickedOut();


        /**
         * 当前用户（you）被禁言回调
         *
         * @param minutes 禁言时长
         */
        void onSilenced(int minutes);

        /**
         * 当前用户（you）被解除禁言回调
         */
        void onUnSilenced();

        /**
         * 当前用户（you）连接成功回调
         */
        void onTalkieServerConnected(int onlineSize, int offlineSize);

        /**
         * 当前用户（you）连接断开回调
         */
        void onTalkieServerDisconnected();
    }

    /**
     * 监听器-房间其他用户事件
     */
    public interface MemberEventListener {
        /**
         * 房间其他用户开始讲话回调
         *
         * @param senderOpenId 讲话用户OpenId
         */
        void onMemberStartSpeak(String senderOpenId);

        /**
         * 房间其他用户手动结束讲话回调
         *
         * @param senderOpenId 讲话用户OpenId
         */
        void onMemberStopSpeak(String senderOpenId);

        /**
         * 房间其他用户超时结束讲话回调
         *
         * @param senderOpenId 讲话用户OpenId
         */
        void onMemberStopSpeakByTimeout(String senderOpenId);

        /**
         * 其他用户位置变更回调
         *
         * @param memberOpenId 成员OpenId
         * @param latitude     纬度
         * @param longitude    经度
         * @param speed        速度
         * @param direction    方向
         */
        void onMemberLocationChange(String memberOpenId, double latitude, double longitude, int speed, int direction);

        /**
         * 房间成员角色转变回调
         *
         * @param memberOpenId 成员OpenId
         * @param memberRole   当前成员角色
         */
        void onMemberRoleChange(String memberOpenId, RoomRole memberRole);

        /**
         * 其他用户上线回调
         *
         * @param memberOpenId 成员OpenId
         * @param onlineSize   当前房间在线人数
         * @param offlineSize  当前房间离线人数
         */
        void onMemberOnline(String memberOpenId, int onlineSize, int offlineSize);

        /**
         * 其他用户下线回调
         *
         * @param memberOpenId 成员OpenId
         * @param onlineSize   当前房间在线人数
         * @param offlineSize  当前房间离线人数
         */
        void onMemberOffline(String memberOpenId, int onlineSize, int offlineSize);

        /**
         * 其他用户离开房间回调
         *
         * @param memberOpenId 成员OpenId
         * @param onlineSize   当前房间在线人数
         * @param offlineSize  当前房间离线人数
         */
        void onMemberLeave(String memberOpenId, int onlineSize, int offlineSize);

        /**
         * 用户名变更回调
         *
         * @param memberOpenId 成员OpenId
         * @param realName     新用户名
         */
        void onMemberChangeRoomName(String memberOpenId, String realName);

        /**
         * 其他用户位置共享变更回调
         *
         * @param memberOpenId 成员OpenId
         * @param locationShow 是否共享
         */
        void onMemberLocationSharingChange(String memberOpenId, boolean locationShow);
    }

    /**
     * Private, so callers cannot name this type. Its onError is still inherited, and public, in
     * every callback interface below, so every implementation must provide it. Any failed
     * operation reports an int code plus a message through this one method.
     */
    private interface OnErrorCallback {
        /**
         * 统一错误回调
         *
         * @param errorCode 错误码
         * @param message   错误信息
         */
        void onError(int errorCode, String message);
    }

    /**
     * 异步回调-连接
     */
    public interface ConnectCallback extends OnErrorCallback {
        /**
         * 连接成功回调
         *
         * @param openId   当前用户openId
         * @param nickName 当前用户名
         */
        void onSuccess(String openId, String nickName);
    }

    /**
     * 异步回调-操作
     */
    public interface OperationCallback extends OnErrorCallback {
        /**
         * 操作成功回调
         */
        void onSuccess();
    }

    /**
     * 异步回调- 通用
     *
     * @param <T> 类型
     */
    public interface ResultCallback<T> extends OnErrorCallback {
        /**
         * 通用结果回调
         *
         * @param result 结果
         */
        void onResult(T result);
    }

    /**
     * 异步回调-分页查询
     */
    public interface PageResultCallback<T> extends OnErrorCallback {
        /**
         * 分页查询回调
         *
         * @param result 结果
         * @param total  总数
         */
        void onResult(T result, int total);
    }

    /**
     * 异步回调-申请讲话
     */
    public interface ReqSpeakCallback extends OnErrorCallback {
        /**
         * 准备好讲话回调
         */
        void onReady();

        /**
         * 申请讲话成功回调
         */
        void onSuccess();
    }
}
