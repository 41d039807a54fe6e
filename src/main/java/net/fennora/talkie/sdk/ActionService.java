/*
 * Declares the commands the SDK's manager sends to the bound service, plus the binder base that
 * the service extends. Apart from getMicrophoneState, every method returns nothing, and
 * registerCallback hands the service an ActionCallback. Stub attaches itself under DESCRIPTOR, and
 * asInterface casts whatever queryLocalInterface returns back to ActionService.
 */
package net.fennora.talkie.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls from TalkieManager2 into the bound ImService, in the shape aidl generates. The service runs
 * in the app's process, so asInterface hands back the service's own binder object.
 */
public interface ActionService extends IInterface {

    /**
     * Key shared by attachInterface and queryLocalInterface. Changing it on one side only makes
     * asInterface return null.
     */
    String DESCRIPTOR = "net.fennora.talkie.sdk.ActionService";

    void setHttpTimeout(long connectTimeout, long readTimeout) throws RemoteException;

    void loginBySecret(String secret, String userId) throws RemoteException;

    void loginByToken(String openId, String token) throws RemoteException;

    void logout() throws RemoteException;

    void createRoom(String name) throws RemoteException;

    void joinRoom(String roomId, boolean isHand) throws RemoteException;

    void quitRoom(String roomId) throws RemoteException;

    void startPollingRoomList(int interval) throws RemoteException;

    void stopPollingRoomList() throws RemoteException;

    void getRoomInfo(String roomId) throws RemoteException;

    void getRoomMembers(String roomId, int page, int size) throws RemoteException;

    void getUserInfo(String roomId, String openId) throws RemoteException;

    void updateUserInfo(String nick, String avatar, String mobile) throws RemoteException;

    void disconnect() throws RemoteException;

    void requestSpeak() throws RemoteException;

    void sendVoice(byte[] audio, float mul, long volume, int frequency) throws RemoteException;

    void stopSpeak(int type) throws RemoteException;

    void updateLocation(double latitude, double longitude, double direction, float speed) throws RemoteException;

    void renameRoom(String roomId, String name) throws RemoteException;

    void setGlobalMute(boolean isGlobalMute) throws RemoteException;

    void setLocationSharing(String roomId, boolean locationSharing) throws RemoteException;

    void setMemberLayer(String roomId, String openId, int layer) throws RemoteException;

    void banMember(String roomId, String openId, int hour) throws RemoteException;

    void muteMember(String roomId, String openId, int hour) throws RemoteException;

    void unmuteMember(String roomId, String openId) throws RemoteException;

    void getGlobalSetting() throws RemoteException;

    int getMicrophoneState() throws RemoteException;

    /**
     * The callback is passed as an object through the binder call. unregisterCallback takes no
     * argument, so it cannot say which callback to drop.
     */
    void registerCallback(ActionCallback callback) throws RemoteException;

    void unregisterCallback() throws RemoteException;

    abstract class Stub extends Binder implements ActionService {

        public Stub() {
            // Makes queryLocalInterface on this binder return the Stub itself. Without it,
            // asInterface yields null even in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. So does a binder with nothing attached under DESCRIPTOR,
         * because queryLocalInterface then returns null and the cast passes it through.
         */
        public static ActionService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return (ActionService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            // The service object is its own binder, so the IBinder handed to clients is this Stub.
            return this;
        }
    }
}
