/*
 * Declares the events and call results that the service side delivers to the SDK's manager, one
 * method per event, with IResult, RoomInfo and UserInfo as the parceled payloads. Listener is the
 * binder object the receiving side subclasses. It registers itself under DESCRIPTOR when
 * constructed, and asInterface later recovers it from an IBinder by that same key. Listener
 * defines no transaction handling, so it is reached as a local object through queryLocalInterface
 * rather than through a proxy.
 */
package net.fennora.talkie.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import net.fennora.talkie.sdk.bean.GlobalSetting;
import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.bean.RoomInfo;
import net.fennora.talkie.sdk.bean.UserInfo;

/**
 * Results and events from ImService back to TalkieManager2, in the shape aidl generates;
 * {@link Listener} is the binder base that the receiving side extends.
 */
public interface ActionCallback extends IInterface {

    /**
     * Key shared by attachInterface and queryLocalInterface below. Both calls must use the same
     * string, or asInterface finds nothing.
     */
    String DESCRIPTOR = "net.fennora.talkie.sdk.ActionCallback";

    void onLoginBySecret(IResult result, String openId, String token) throws RemoteException;

    void onLoginByToken(IResult result) throws RemoteException;

    void onCreateRoom(IResult result, RoomInfo room) throws RemoteException;

    void onQuitRoom(IResult result, String leftRoomId, String roomId) throws RemoteException;

    void onRequestSpeaking() throws RemoteException;

    void onSpeakResult(IResult result, int state, boolean isOwner, int voiceRate) throws RemoteException;

    void onSelfSpeakStopped(int type) throws RemoteException;

    void onJoinRoom(IResult result, RoomInfo room, boolean isHand) throws RemoteException;

    void onSocketJoined(int onlineSize, int totalSize) throws RemoteException;

    void onSocketStateChanged(IResult result) throws RemoteException;

    void onStartSpeak(String openId) throws RemoteException;

    void onVoiceReceived(byte[] audio, int frequency) throws RemoteException;

    void onStopSpeak(String openId) throws RemoteException;

    void onStopSpeakByServer(String openId) throws RemoteException;

    void onMemberOnline(UserInfo user, RoomInfo room) throws RemoteException;

    void onMemberOffline(UserInfo user, RoomInfo room) throws RemoteException;

    void onMemberLeave(UserInfo user, RoomInfo room) throws RemoteException;

    void onLocationSharingChanged(UserInfo user, RoomInfo room, boolean isSharing) throws RemoteException;

    void onDisconnected(boolean byUser) throws RemoteException;

    void onMemberLayerChanged(UserInfo user, RoomInfo room, int layer) throws RemoteException;

    void onRoomRenamed(UserInfo user, RoomInfo room) throws RemoteException;

    void onMemberLocation(String openId, double latitude, double longitude, int speed, int direction) throws RemoteException;

    void onRoomList(IResult result, List<RoomInfo> rooms) throws RemoteException;

    void onRoomInfo(IResult result, RoomInfo room) throws RemoteException;

    void onRoomMembers(IResult result, List<UserInfo> users, int total) throws RemoteException;

    void onUserInfo(IResult result, UserInfo user) throws RemoteException;

    void onUpdateUserInfo(IResult result, String nick, String avatar, String mobile) throws RemoteException;

    void onRenameRoom(IResult result) throws RemoteException;

    void onLocationSharing(IResult result) throws RemoteException;

    void onGlobalMute(IResult result) throws RemoteException;

    void onSetMemberLayer(IResult result) throws RemoteException;

    void onBanMember(IResult result) throws RemoteException;

    void onMuteMember(IResult result) throws RemoteException;

    void onUnmuteMember(IResult result) throws RemoteException;

    void onGlobalSetting(IResult result, GlobalSetting setting) throws RemoteException;

    void onForceStopSpeak(int type, String openId, String roomId) throws RemoteException;

    void onSelfLayerChanged(String openId, String roomId, int layer) throws RemoteException;

    void onSelfKicked(String openId, String roomId) throws RemoteException;

    void onSelfMuted(String openId, String roomId, int hour) throws RemoteException;

    void onSelfUnmuted(String openId, String roomId) throws RemoteException;

    /**
     * Subclasses implement every callback method. The binder plumbing here only makes the object
     * findable from its IBinder.
     */
    abstract class Listener extends Binder implements ActionCallback {

        public Listener() {
            // Registers this object as the local interface for DESCRIPTOR, so queryLocalInterface
            // on this binder returns it. Without this call asInterface would return null.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It also returns null when the binder has no local
         * interface under DESCRIPTOR, since queryLocalInterface then gives null and no proxy is
         * built here.
         */
        public static ActionCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return (ActionCallback) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            // The interface and its binder are one object, so the binder handed across is this
            // Listener itself.
            return this;
        }
    }
}
