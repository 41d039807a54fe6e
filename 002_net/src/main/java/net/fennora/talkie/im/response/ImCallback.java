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

/**
 * Every method takes the IResult first. On failure paths the handlers pass null or zero-like
 * values for the remaining arguments.
 */
public interface ImCallback {
    /**
     * The token and tuId are null on failure. When the body has no context, they are empty
     * strings.
     */
    void onToken(IResult r, String token, String tuId);
    void onRoomSnapshots(IResult r, List<IRoom> roomList);
    /**
     * The users are keyed by user id. The argument is null when the request failed or the "users"
     * array was absent.
     */
    void onRoomUsers(IResult r, String roomId, UserListResult users);
    /**
     * total comes from the server's "size" field, so it can differ from users.size().
     */
    void onRoomMembers(IResult r, String roomId, int total, List<IUser> users);
    void onRoomUsersFiltered(IResult r, String roomId, boolean hasMore, UserListResult context);
    void onSimpleResult(IResult r);
    void onWsRoom(IResult r, ServerEndpoint params, IRoom room);
    /**
     * On failure roomId is null as well, not just the ids.
     */
    void onRoomMemberIds(IResult r, String roomId, long[] userIds);
    void onInviteRoomSnapshots(IResult r, long invitedUserId, List<IRoomSnapshot> result);
    void onRoomAliasSet(IResult r, String roomId, String aliasName);
    void onRoomInfo(IResult r, String roomId, String roomName, String markdown, String avatarUrl);
    void onRoomNotice(IResult r, String roomId, int level, String announcement);
    void onRoomAround(IResult r, IRoomAroundInfo info);
    void onUserState(IResult r, String roomId, int action, IUser user, boolean isLocal);
    void onRoomSetInfo(IResult r, UserListPayload roomSet);
    void onRoomDetail(IResult r, IRoom room);
    void onFlagSet(IResult r, boolean value);
    void onFlagUpdated(IResult r, boolean value);
    void onRoomKeyed(IResult r, String roomId, String w);
    void onRoomFlagSet(IResult r, String roomId, boolean flag);
    void onRoomTimeSet(IResult r, String roomId, long t);
    void onQuit(IResult r);
    void onReset(IResult r);
    void onWsConnected(IResult r, ServerEndpoint params, IRoom room);
    void onWsConnectedByHand(IResult r, ServerEndpoint params, IRoom room, boolean hand, boolean byInputRoomId);

    void onRoomIdSet(IResult r, String roomId);

    /**
     * On failure roomMode is -1 and refresh is false.
     */
    void onRoomJoined(IResult r, int roomMode, boolean refresh, IRoom room);
    void onRoomLoaded(IResult r, int roomId, IRoom room);
    void onUserSettings(IResult r, RoomListConfig config);
}
