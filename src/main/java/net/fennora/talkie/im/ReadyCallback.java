/*
 * Binder interface for three start notifications, each able to throw RemoteException. An
 * implementation extends Stub, whose constructor registers it under DESCRIPTOR so that asInterface
 * can hand it back from its IBinder.
 */
package net.fennora.talkie.im;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told by a request when it starts; callers may pass null.
 */
public interface ReadyCallback extends IInterface {

    String DESCRIPTOR = "net.fennora.talkie.im.ReadyCallback";

    void onJoinStart() throws RemoteException;

    void onCreateRoom() throws RemoteException;

    void onJoinRoom() throws RemoteException;


    abstract class Stub extends Binder implements ReadyCallback {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ReadyCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns the object attached under DESCRIPTOR in this process, so
            // the cast holds for a Stub; any other binder gives null.
            return (ReadyCallback) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
