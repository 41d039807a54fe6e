/*
 * Receives the outcomes of IM HTTP requests, one method per kind of request. Each method takes the
 * IResult first, followed by the parsed data. The shown handlers pass null or zero data on
 * failure, so implementers must check the IResult before using the other arguments.
 */
package net.fennora.talkie.im.response;

import java.util.List;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.IRoomAroundInfo;
import net.fennora.talkie.im.bean.IRoomSnapshot;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.bean.RoomListConfig;
import net.fennora.talkie.im.bean.ServerEndpoint;
import net.fennora.talkie.im.bean.UserListPayload;
import net.fennora.talkie.im.bean.UserListResult;

public interface ImCallback {
    void onToken(IResult result, String token, String tuId);
    void onRoomSnapshots(IResult result, List<IRoom> rooms);
    /**
     * info is null on failure and also when the reply has no "users" array.
     */
    void onRoomUsers(IResult result, String roomId, UserListResult info);
    /**
     * size comes from the server's "size" field, so it can differ from members.size().
     */
    void onRoomMembers(IResult result, String roomId, int size, List<IUser> members);
    void onRoomUsersFiltered(IResult result, String roomId, boolean isTryAgainRequest, UserListResult info);
    /**
     * Used by PlainResponseHandler for requests whose reply data is not needed.
     */
    void onSimpleResult(IResult result);
    /**
     * EmptyRoomResponseHandler passes null for both params and room.
     */
    void onSetManager(IResult result, ServerEndpoint params, IRoom room);
    /**
     * In RoomMemberIdsResponseHandler, userIds comes from what the caller set on the handler, not
     * from the reply.
     */
    void onRoomMemberIds(IResult result, String roomId, long[] userIds);
    /**
     * RoomSnapshotResponseHandler passes only private rooms and sends invitedUserId back on
     * failure too.
     */
    void onInviteRoomSnapshots(IResult result, long invitedUserId, List<IRoomSnapshot> rooms);
    void onRoomNameSet(IResult result, String roomId, String name);
    void onRoomInfo(IResult result, String roomId, String location, String name, String district);
    void onRoomNotice(IResult result, String roomId, int type, String content);
    void onRoomAround(IResult result, IRoomAroundInfo info);
    void onUserState(IResult result, String roomId, int struct, IUser user, boolean isRequestSpeakingInfo);
    void onRoomSetInfo(IResult result, UserListPayload info);
    void onRoomDetail(IResult result, IRoom room);
    void onGMuteSet(IResult result, boolean isGMute);
    void onInvitePermissionSet(IResult result, boolean isGAllowToBeInvitedByStranger);
    void onRoomAliasSet(IResult result, String roomId, String name);
    void onLocationSharingSet(IResult result, String roomId, boolean isLocationSharing);
    void onKickUser(IResult result, String roomId, long userId);
    void onUnmuteUser(IResult result);
    void onMuteUser(IResult result);
    void onWsConnected(IResult result, ServerEndpoint params, IRoom room);
    /**
     * RoomSnapshotResponseHandler is not involved here; WsConnectHandResponseHandler echoes isHand
     * and isByInputRoomId from its setters whether the request succeeds or fails.
     */
    void onWsConnectedByHand(IResult result, ServerEndpoint params, IRoom room, boolean isHand, boolean isByInputRoomId);

    void onRoomLeft(IResult result, String roomId);

    /**
     * On failure struct is -1 and isRefresh is false.
     */
    void onRoomJoined(IResult result, int struct, boolean isRefresh, IRoom room);
    void onRoomLoaded(IResult result, int struct, IRoom room);
    void onUserSettings(IResult result, RoomListConfig config);
}
