/*
 * Receiver for notifications about the local user, called by NotifyHandler subclasses; the comment
 * after each method names its socket event, and every id arrives as a plain string.
 */
package net.fennora.talkie.sdk.notify.base;

public interface NotifyCallback {
    void onSelfLeft(String userId); // disconnectNtf
    void onSelfJoined(); // reconnectNtf
    void onSelfKicked(String userId, String roomId); // kickUserNtf

    void onForceStopSpeak(int type, String userId, String roomId); // stopSpeakNtf
    void onSelfLayerChanged(String userId, int layer); // layerChangedNtf

    void onSelfMuted(String userId, String byUserId, int hour); // silencedNtf
    void onSelfUnmuted(String userId, String byUserId); // unsilencedNtf
}
