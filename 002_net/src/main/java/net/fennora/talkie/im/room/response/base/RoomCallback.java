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

    void onLogin(IResult result);

    void onLogout(IResult result);

    void onJoinRoom(IResult result, IRoom room);

    /**
     * fromUserId may be null.
     */
    void onClosed(IResult result);

    void onRoomClosed(IResult result, @Nullable String roomId);

    void onLeaveRoom(IResult result, IRoom room);

    /**
     * fromUserId may be null.
     */
    void onRoomKicked(IResult result, @Nullable String roomId);

    /**
     * Unlike most methods here, result may be null.
     */
    void onRoomUpdated(@Nullable IResult result, IRoom room, boolean selfAction);

    void onQuery(IResult result);

    void onSendMessage(IResult result, int code, UUID msgId);

    void onErrorCode(IResult result, int errorCode);

    void onSync(IResult result);

    void onUserUpdate(IResult result, String key, String name);

    void onSetRole(IResult result, String userId);

    void onRemoveUser(IResult result, String userId);

    void onMute(IResult result);

    void onUnmute(IResult result);

    void onRoomRefreshed(IResult result, IRoom room);

    void onPushMessage(IResult result, String packageName, String sound, String icon, String text);

    void onRequestStatus(IResult result, String fromUserId, String toUserId);

    void onRoomSettings(IResult result, IRoom room);

    void onHeartbeat(IResult result);

    void onReconnect(IResult result);

    void onTimeout(IResult result);

    void onInvite(IResult result);

    void onRoomEnterResult(IResult result, IRoom room);

    void onRoomExited(IResult result, IRoom room);

    void onAck(IResult result);

    void onNotice(IResult result);

    void onKickResult(IResult result);

    void onEmpty(IResult result);

    void onStatusCode(IResult result, int statusCode);

    void onRoomEntered(IResult result, String roomId, long userId, IRoom room);

    void onComplete(IResult result);

    void onSnapshots(IResult result, long startTime, List<IRoomSnapshot> snapshots);

    void onRoomList(IResult result, List<IRoom> rooms);

    void onVoiceState(IResult result, String cid, String from, int gain);

    void onUsers(IResult result, List<IUser> users);

}
