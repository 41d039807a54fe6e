package net.fennora.talkie.sdk.notify.base;

/**
 * Receives decoded notifications from the NotifyHandler subclasses that hold it.
 */
public interface NotifyCallback {
    void onUserDisconnected(String userId);
    void onReconnect();
    void onKickUser(String operator, String userId);

    void onStopSpeak(int remain, final String reason, String operator);
    void onLayerChanged(String userId, int layer);

    void onSilenced(String operator, String userId, int hour);
    void onUserUnsilenced(String operator, String userId);
}
