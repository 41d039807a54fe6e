package net.fennora.talkie.sdk;

/**
 * Peer presence and speaking events, keyed by openId.
 */
interface UserEventListener {

    String getUserIdValue();

    void onPeerOffline(String openId);

    void onPeerOnline(String openId);

    void onPeerSpeaking(String openId);
}
