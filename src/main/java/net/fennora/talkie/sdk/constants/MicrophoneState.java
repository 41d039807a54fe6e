package net.fennora.talkie.sdk.constants;

public enum MicrophoneState {


    ERROR,   // ERROR


    LEISURE, // LEISURE


    REQUEST_SPEAKING, // REQUEST_SPEAKING


    SELF_SPEAKING,     // SELF_SPEAKING


    MEMBER_SPEAKING;   // MEMBER_SPEAKING


    /**
     * Maps by declaration order, so 0 is ERROR and 4 is MEMBER_SPEAKING. Values outside 0..4, such
     * as -1 before the service is bound, give ERROR.
     */
    public static MicrophoneState getState(int state) {
        return state >= 0 && state < values().length ? values()[state] : ERROR;
    }
}
