/*
 * Holds the room list polling interval in seconds, which ImPresenter reads and turns into
 * milliseconds.
 */
package net.fennora.talkie.sdk;

public class PollingSetting {

    private int pollingRoomListInterval;

    int getPollingRoomListInterval() {
        return pollingRoomListInterval;
    }

    public void setPollingRoomListInterval(int pollingRoomListInterval) {
        this.pollingRoomListInterval = pollingRoomListInterval;
    }
}
