/*
 * BasePresenter implements this to report its user id ("0" without one) and receive speak start
 * and stop events by openId.
 */
package net.fennora.talkie.sdk;

interface UserEventListener {

    String getUserIdValue();

    void onUiStartSpeak(String openId);

    void onUiStopSpeak(String openId);

    void onUiStopSpeakByServer(String openId);
}
