/*
 * Declares the calls a client makes into ImService. Most of them return nothing and take a
 * ReadyCallback, so their outcome arrives later, while a few getters answer directly. Stub is the
 * base the service extends. Because asInterface relies only on the local interface, a binder from
 * another process yields null.
 */
package net.fennora.talkie.im;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.IRoomSnapshot;
import net.fennora.talkie.im.bean.IUser;

/**
 * Calls from the client (TalkieClient2, through RoomActionProxy) into the bound ImService, in the
 * shape aidl generates. The service runs in the app's process, so asInterface hands back the
 * service's own binder object.
 */
public interface IImAction extends IInterface {

    /**
     * Stub must attach itself with the same string that asInterface queries, or the lookup finds
     * nothing.
     */
    String DESCRIPTOR = "net.fennora.talkie.im.IImAction";

    void login(String appId, String userId) throws RemoteException;

    void setUserInfo(IUser self) throws RemoteException;

    /**
     * Room ids are Strings and user ids are longs throughout. Results of these calls come through
     * the ReadyCallback rather than a return value.
     */
    void createRoom(String name, ReadyCallback ready) throws RemoteException;

    void joinRoom(String roomId, ReadyCallback ready) throws RemoteException;

    void enterRoom(String roomId, boolean isHand, boolean isByInputRoomId, ReadyCallback ready) throws RemoteException;

    void leaveRoom(String roomId, ReadyCallback ready) throws RemoteException;

    void setHandUp(String roomId, boolean isHand, ReadyCallback ready) throws RemoteException;

    void closeRoom(String roomId, ReadyCallback ready) throws RemoteException;

    /**
     * getCountByType, getCount, isConnected, getCurrentRoom, getRoomSnapshots and getStore return
     * their answer directly. With a local binder, the call runs on the caller's thread until the
     * service's method returns.
     */
    int getCountByType(int type) throws RemoteException;

    int getCount() throws RemoteException;

    /**
     * mul and volume are passed through as given, and nothing in this interface constrains their
     * range.
     */
    void sendAudio(byte[] data, float mul, long volume) throws RemoteException;

    void reportLocation(double latitude, double longitude, String location, double direction, float speed) throws RemoteException;

    void setState(int state) throws RemoteException;

    void renameRoom(String roomId, String name, ReadyCallback ready) throws RemoteException;

    void subscribeRoom(String roomId, ReadyCallback ready) throws RemoteException;

    void unsubscribeRoom(String roomId, ReadyCallback ready) throws RemoteException;

    /**
     * registerCallback, registerRoomCallback and registerUserCallback each have an unregister
     * counterpart that takes a ReadyCallback of the same type.
     */
    void registerCallback(ReadyCallback ready) throws RemoteException;

    void unregisterCallback(ReadyCallback ready) throws RemoteException;

    void refreshRoom(String roomId, ReadyCallback ready) throws RemoteException;

    void requestRoomUsers(String roomId, int struct, boolean isSelfRefresh, ReadyCallback ready) throws RemoteException;

    void requestSpeakers(String roomId, int struct, ReadyCallback ready) throws RemoteException;

    void updateRoomInfo(String roomId, String location, String name, String district, ReadyCallback ready) throws RemoteException;

    void setRoomAlias(String roomId, String name, ReadyCallback ready) throws RemoteException;

    void addRoomUsers(String roomId, long[] users, ReadyCallback ready) throws RemoteException;

    void registerRoomCallback(ReadyCallback ready) throws RemoteException;

    void unregisterRoomCallback(ReadyCallback ready) throws RemoteException;

    void registerUserCallback(ReadyCallback ready) throws RemoteException;

    void unregisterUserCallback(ReadyCallback ready) throws RemoteException;

    void createRoomWithUsers(String name, long[] invitedUsers, ReadyCallback ready) throws RemoteException;

    void inviteUser(String roomId, long userId, ReadyCallback ready) throws RemoteException;

    void setUserLayer(String roomId, long userId, int layer, ReadyCallback ready) throws RemoteException;

    void removeUser(String roomId, long userId, ReadyCallback ready) throws RemoteException;

    void muteUser(String roomId, long userId, ReadyCallback ready) throws RemoteException;

    void unmuteUser(String roomId, long userId, ReadyCallback ready) throws RemoteException;

    void grantSpeaker(String roomId, long userId, ReadyCallback ready) throws RemoteException;

    void revokeSpeaker(String roomId, long userId, ReadyCallback ready) throws RemoteException;

    void searchRoom(String roomId, String keyword, ReadyCallback ready) throws RemoteException;

    void sendInvite(long inviteUserId, long invitedUserId, ReadyCallback ready) throws RemoteException;

    void getRoomInfo(String roomId, ReadyCallback ready) throws RemoteException;

    void createRoomWithInvitees(String name, long[] invitedUsers, ReadyCallback ready) throws RemoteException;

    void sendMessage(String roomId, String content, int type, ReadyCallback ready) throws RemoteException;

    void enterRoomForUser(long userId, String roomId, ReadyCallback ready) throws RemoteException;

    void transferOwnership(long userId, String roomId, long toUserId, ReadyCallback ready) throws RemoteException;

    void queryStatus(ReadyCallback ready) throws RemoteException;

    void requestSpeakingInfo(long userId, String roomId, int struct, boolean isRequestSpeakingInfo, ReadyCallback ready) throws RemoteException;

    void updateMapView(String roomId, float speed, float direction, boolean isAll, String[] rect, float zoom, ReadyCallback ready) throws RemoteException;

    void loadRoomList(String roomId, int page, int size, int struct, boolean isTryAgainRequest, ReadyCallback ready) throws RemoteException;

    /**
     * switchRoom takes the room to query first and the current room second.
     */
    void switchRoom(String queryRoomId, String currentRoomId, ReadyCallback ready) throws RemoteException;

    void openRoom(String roomId, ReadyCallback ready) throws RemoteException;

    void pauseRoom(String roomId, ReadyCallback ready) throws RemoteException;

    boolean isConnected() throws RemoteException;

    void setLocation(double latitude, double longitude) throws RemoteException;

    void setEnabled(boolean isOnOff) throws RemoteException;

    void disconnect() throws RemoteException;

    IRoom getCurrentRoom() throws RemoteException;

    List<IRoomSnapshot> getRoomSnapshots() throws RemoteException;

    IStore getStore() throws RemoteException;

    void setCurrentRoom(String roomId) throws RemoteException;

    /**
     * The IImCallback given here is the channel through which the service's results and events
     * come back to the client.
     */
    void registerListener(IImCallback callback) throws RemoteException;

    void release() throws RemoteException;


    /**
     * Stub is abstract: the service supplies every IImAction method, while Stub contributes only
     * the binder identity.
     */
    abstract class Stub extends Binder implements IImAction {

        /**
         * attachInterface records this object with DESCRIPTOR, which is what makes
         * queryLocalInterface return it later.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Otherwise it returns the cast result of
         * queryLocalInterface, which is null when the binder holds no local interface under
         * DESCRIPTOR.
         */
        public static IImAction asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return (IImAction) binder.queryLocalInterface(DESCRIPTOR);
        }

        /**
         * The stub is its own binder, so asBinder followed by asInterface gives back the same
         * object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
