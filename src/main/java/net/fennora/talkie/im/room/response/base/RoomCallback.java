/*
 * Declares one callback per room socket request, each reporting an IResult and, where the response
 * carries them, the room, room id, user ids or lists parsed from it; an implementer must provide
 * every method, since none has a default body.
 */
package net.fennora.talkie.im.room.response.base;

import android.support.annotation.Nullable;

import io.socket.client.Socket;

import java.util.List;
import java.util.UUID;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.IRoomSnapshot;
import net.fennora.talkie.im.bean.IUser;

/**
 * Receiver for every room socket result; RoomSocketResponse subclasses report through these
 * methods and get the socket to unregister from via getSocket().
 */
public interface RoomCallback {

    /**
     * When this returns null, a response handles its event without unregistering itself first.
     */
    @Nullable
    Socket getSocket();

    void onReqConnectResp(IResult result);

    void onJoinResp(IResult result);

    void onCreateRoomResp(IResult result, IRoom room);

    void onSetLayerResp(IResult result);

    /**
     * roomId is nullable, so a dismiss result may arrive without naming a room and an
     * implementation must not rely on it.
     */
    void onDismissRoomResp(IResult result, @Nullable String roomId);

    void onJoinRoomResp(IResult result, IRoom room);

    /**
     * As with dismissal, roomId may be null here, so leave handling must work without it.
     */
    void onLeaveRoomResp(IResult result, @Nullable String roomId);

    /**
     * Unlike most methods here, result may be null.
     */
    void onOnlineResp(@Nullable IResult result, IRoom room, boolean selfAction);

    void onOfflineResp(IResult result);

    /**
     * Unlike onReqOwnerSpeakResp, this result also carries a UUID alongside the time value.
     */
    void onReqSpeakResp(IResult result, int time, UUID uuid);

    void onReqOwnerSpeakResp(IResult result, int time);

    void onStopSpeakResp(IResult result);

    void onChangeRoomNameResp(IResult result, String roomId, String name);

    void onCloseLocationSharingResp(IResult result, String roomId);

    void onOpenLocationSharingResp(IResult result, String roomId);

    void onMuteResp(IResult result);

    void onUnmuteResp(IResult result);

    void onRoomDetailResp(IResult result, IRoom room);

    void onChangeDestinationResp(IResult result, String roomId, String location, String name, String district);

    void onSetAliasNameResp(IResult result, String roomId, String name);

    void onInviteUsersResp(IResult result, IRoom room);

    void onGMuteResp(IResult result);

    void onGUnmuteResp(IResult result);

    void onSetGAllowToBeInvitedByStrangerResp(IResult result);

    void onSetGRefuseToBeInvitedByStrangerResp(IResult result);

    void onCreateRoomWithUsersResp(IResult result, IRoom room);

    void onCreateOfflineRoomWithUsersResp(IResult result, IRoom room);

    void onSetRoomOwnerResp(IResult result);

    void onAddRoomManagerResp(IResult result);

    void onRemoveRoomManagerResp(IResult result);

    void onCancelKickUserSideEffectResp(IResult result);

    void onGetLayerResp(IResult result, int layer);

    void onKickUserResp(IResult result, String roomId, long userId, IRoom room);

    void onComplete(IResult result);

    /**
     * Elements are IRoomSnapshot rather than the full IRoom used by onRoomListResp, so code
     * sharing both lists cannot treat them as one type.
     */
    void onCanInviteRoomListResp(IResult result, long invitedUserId, List<IRoomSnapshot> rooms);

    void onRoomListResp(IResult result, List<IRoom> rooms);

    void onSetNoticeResp(IResult result, String roomId, String content, int type);

    void onSearchUserResp(IResult result, List<IUser> users);

}
