/*
 * Groups the callback and listener interfaces and the connection-state enum that TalkieManager
 * uses to report login, room entry, speak requests, speaker changes, locations and connection
 * changes; the one-shot callbacks get an error code and message on failure.
 */
package net.fennora.talkie.im;

public class TalkieClient {





    public interface ConnectCallback {
        void onSuccess(String tuid);

        void onError(int errorCode, String message);
    }

    public interface OnlineCallback {
        void onSuccess();

        void onError(int errorCode, String message);
    }

    public interface ReqSpeakCallback {
        void onSuccess();

        void onError(int errorCode, String message);
    }

    public interface StartSpeakListener {
        void onStartSpeak(String tuid);
    }

    public interface StopSpeakListener {
        void onStopSpeak();
    }

    public interface LocationListener {
        void onLocationListener(String tuid, double latitude, double longitude, int speed, int direction);
    }

    public interface ConnectStateListener {
        void onStateChange(ConnectionStatus state);
    }

    /**
     * TalkieManager passes the state it receives straight through, so values other than these
     * constants can also reach the listener.
     */
    public interface StopSpeakNtfListener {
        public int STOP_HAND = 0;
        public int STOP_SERVER = 3;  //server stop
        public int STOP_AUTO = 4;
        public int STOP_PHONE = 5;
        public int STOP_NETWORK = 6;
        void onStopSpeakNtfListener(int state);
    }

    /**
     * TalkieManager maps state 0 to CONNECTED and every other value to DISCONNECTED.
     */
    public enum ConnectionStatus {
        CONNECTED,
        DISCONNECTED
    }

}
