/*
 * Forwards app calls to the TalkieClient2 singleton and turns its EmptyRoomListener events into
 * calls on the TalkieClient callbacks and listeners held in static fields. init must run first,
 * because it registers the one listener that routes events into those fields. Requests go out
 * through login, online and reqSpeak, and their results come back on the listener thread as room
 * events. destroy drops that routing and releases the client, but the stored callbacks and
 * listeners stay set.
 */
package net.fennora.talkie.im;

import geo.GeoHashCode;
import geo.GeoPoint;

import android.app.Activity;
import android.text.TextUtils;

import net.fennora.talkie.im.EmptyRoomListener;
import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.IUser;

/**
 * Static facade over TalkieClient2. login, online and reqSpeak each store one pending callback
 * that overwrites the previous one. The matching event clears it and then invokes it, so each
 * callback fires at most once and one stored from inside it waits for the next event. Listeners
 * stay until they are replaced.
 */
public class TalkieManager {

    private static TalkieClient.ConnectCallback connectCallback;
    private static TalkieClient.OnlineCallback onlineCallback;
    private static TalkieClient.ReqSpeakCallback reqSpeakCallback;

    private static TalkieClient.StartSpeakListener startSpeakListener;
    private static TalkieClient.StopSpeakListener stopSpeakListener;
    private static TalkieClient.LocationListener locationListener;
    private static TalkieClient.ConnectStateListener connectStateListener;
    private static TalkieClient.StopSpeakNtfListener stopSpeakNtfListener;

    /**
     * Events that arrive before this registration, or after destroy clears it, reach none of the
     * stored callbacks or listeners.
     */
    public static void init(final Activity activity) {
        TalkieClient2.getInstance().init(activity);
        TalkieClient2.getInstance().setCallback(new EmptyRoomListener() {
            @Override
            public void onLoginResult(IResult result, String token, String tuId) {
                TalkieClient.ConnectCallback callback = connectCallback;
                connectCallback = null;
                if(callback!=null){
                    if(result.isSuccess()){
                        callback.onSuccess(tuId);
                    }else{
                        callback.onError(result.code,result.message);
                    }
                }
            }

            @Override
            public void onEnterRoomResult(IResult result, IRoom room, boolean isHand) {
                TalkieClient.OnlineCallback callback = onlineCallback;
                onlineCallback = null;
                if(callback!=null){
                    if(result.isSuccess()){
                        callback.onSuccess();
                    }else{
                        callback.onError(result.code,result.message);
                    }
                }
            }

            @Override
            public void onRoomSpeakInfoResult(IResult result, int time, boolean isOwner, String roomName, String roomMembers, int voiceRate) {
                TalkieClient.ReqSpeakCallback callback = reqSpeakCallback;
                reqSpeakCallback = null;
                if(callback!=null){
                    if(result.isSuccess()){
                        callback.onSuccess();
                    }else{
                        callback.onError(result.code,result.message);
                    }
                }
            }

            @Override
            public void onUserSpeaking(IUser user) {
                if(startSpeakListener!=null){
                    // The numeric user id becomes its decimal string, e.g. 42 becomes "42".
                    startSpeakListener.onStartSpeak(Long.toString(user.getUserId()));
                }
            }

            @Override
            public void onAudioEnd() {
                if(stopSpeakListener!=null){
                    stopSpeakListener.onStopSpeak();
                }
            }

            @Override
            public void onUserLocationChanged(IUser user, String location, double direction, double speed) {
                if(locationListener!=null){
                    // If the geohash string cannot be decoded, or it has no center point, the
                    // listener is not called for this update.
                    GeoHashCode geoHash = GeoHashCode.fromHashString(location);
                    if (geoHash != null) {
                        GeoPoint point = geoHash.getCenterPoint();
                        if (point != null) {
                            // The position is the center of the geohash cell, not the exact point
                            // sent. Speed and direction are both truncated to int.
                            locationListener.onLocationListener(Long.toString(user.getUserId()), point.getLatitude(), point.getLongitude(),(int) speed,(int) direction);
                        }
                    }
                }
            }

            @Override
            public void onConnectionStateChanged(int state) {
                if(connectStateListener!=null){
                    // For example, state 0 gives CONNECTED, while 1 or -1 gives DISCONNECTED.
                    connectStateListener.onStateChange(state==0?TalkieClient.ConnectionStatus.CONNECTED:TalkieClient.ConnectionStatus.DISCONNECTED);
                }
            }

            @Override
            public void onSpeakStateChanged(int state) {
                if(stopSpeakNtfListener!=null){
                    // The raw state is forwarded; compare it with the StopSpeakNtfListener
                    // constants.
                    stopSpeakNtfListener.onStopSpeakNtfListener(state);
                }
            }
        });
    }

    public static boolean isLogin(Activity activity) {
        return TalkieClient2.getInstance().isLoggedIn(activity);
    }

    public static String getUserId(){
        return TalkieClient2.getInstance().getUserId();
    }

    /**
     * The callback is cleared before release. The static callbacks and listeners here are not
     * reset, so a later init sends events to them again.
     */
    public static void destroy() {
        TalkieClient2.getInstance().clearCallback();
        TalkieClient2.getInstance().release();
    }

    /**
     * The callback is stored before login starts, so a result delivered during the login call
     * still finds it.
     */
    public static void login(String appid, String tuid, TalkieClient.ConnectCallback callback) {
        connectCallback = callback;
        TalkieClient2.getInstance().login(appid,tuid);
    }

    /**
     * Stored before joinRoom for the same reason as in login.
     */
    public static void online(String channel, TalkieClient.OnlineCallback callback) {
        onlineCallback = callback;
        TalkieClient2.getInstance().joinRoom(channel);
    }
    /**
     * Takes no callback; leaving is not reported back through this class.
     */
    public static void offline(String channel){
        TalkieClient2.getInstance().leaveRoom(channel);
    }

    public static void reqSpeak(TalkieClient.ReqSpeakCallback callback) {
        reqSpeakCallback = callback;
        // A local refusal (1 in a call, 3 too soon, 4 no privilege, 5 floor taken, -1 not bound)
        // is answered at once.
        int status = TalkieClient2.getInstance().getStatus(0);
        // Status 0 leaves the callback pending until the next speak-info result. If the callback
        // passed in was null, the null check skips the immediate error.
        if (status != 0 && reqSpeakCallback != null) {
            reqSpeakCallback = null;
            callback.onError(status, "speak request refused");
        }
    }

    public static void stopSpeak() {
        // Takes no callback; any resulting stop reaches only the registered listeners.
        TalkieClient2.getInstance().sendState(0);
    }

    public static void location(double latitude, double longitude, int speed, int direction) {
        // The position is turned into a geohash string, and nothing is sent when that string is
        // empty. Note that direction is passed before speed in the call below.
        String location = GeoHashCode.fromLocation(latitude,longitude,12).toHashString();
        if(!TextUtils.isEmpty(location)){
            TalkieClient2.getInstance().updateLocation(latitude,longitude,location,direction,speed);
        }
    }
    public static void setTalkieVolume(float volume){
        TalkieClient2.getInstance().setVolume(volume);
    }

    /**
     * Each setter replaces the previous listener; passing null turns that event off, because every
     * handler checks for null.
     */
    public static void setOtherStartSpeakListener(TalkieClient.StartSpeakListener listener) {
        startSpeakListener = listener;
    }

    public static void setOtherStopSpeakListener(TalkieClient.StopSpeakListener listener) {
        stopSpeakListener = listener;
    }

    public static void setOtherLocationListener(TalkieClient.LocationListener listener) {
        locationListener = listener;
    }

    public static void setConnectStateListener(TalkieClient.ConnectStateListener listener) {
        connectStateListener = listener;
    }

    public static void setStopSpeakNtfListener(TalkieClient.StopSpeakNtfListener listener) {
        stopSpeakNtfListener = listener;
    }


}
