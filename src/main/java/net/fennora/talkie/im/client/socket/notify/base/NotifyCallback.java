/*
 * Receiver for the user notifications that the NotifyHandler subclasses parse and forward.
 */
package net.fennora.talkie.im.client.socket.notify.base;

public interface NotifyCallback {
    void onUserDisconnected(long userId);

    void onKicked(long userId, String roomId);

    void onStopSpeak(int type, long userId, String roomId);
}
