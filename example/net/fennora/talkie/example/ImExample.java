/*
 * Runs the im TalkieManager end to end under Robolectric against a local TalkieServer. alice is
 * driven through the manager, while bob is a second participant driven through SdkPeer, so each
 * action is checked from both sides. Every listener and callback reports into one Recorder, and
 * each step blocks in next() until its callback fires, so the steps must keep this order.
 */
package net.fennora.talkie.example;

import android.app.Activity;
import android.content.Intent;

import net.fennora.talkie.im.ImService;
import net.fennora.talkie.im.TalkieClient;
import net.fennora.talkie.im.TalkieManager;
import net.fennora.talkie.im.UserInfoLoader;
import net.fennora.talkie.testing.Host;
import net.fennora.talkie.testing.Recorder;
import net.fennora.talkie.testing.SdkPeer;
import net.fennora.talkie.testing.Tone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.TalkieServer;

/**
 * Part 002 end to end: net.fennora.talkie.im.TalkieManager against the stand-in server, hosted by
 * Robolectric. Run: mvn -B test -Dtest=ImExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ImExample {

    private final Recorder app = new Recorder();

    /**
     * Blocks for up to 15000 ms until a recorded call to the listener method named by event
     * arrives. It prints that call with the step label and returns it for callers that read its
     * arguments.
     */
    private Recorder.Call next(String what, String event) {
        Recorder.Call call = app.await(event, 15000);
        System.out.println("[example] " + what + " -> " + call);
        return call;
    }

    @Test
    public void run() throws Exception {
        TalkieServer server = TalkieServer.start();
        // Publishes this server's im address as a system property before ImService is served and
        // the manager is set up.
        System.setProperty("talkie.im.url", server.imUrl());
        Host.device();
        Host.serve(ImService.class, new Intent(Host.app(), ImService.class).putExtra("self", UserInfoLoader.load(Host.app())));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        TalkieManager.setConnectStateListener(app.of(TalkieClient.ConnectStateListener.class));
        TalkieManager.setOtherStartSpeakListener(app.of(TalkieClient.StartSpeakListener.class));
        TalkieManager.setOtherStopSpeakListener(app.of(TalkieClient.StopSpeakListener.class));
        TalkieManager.setOtherLocationListener(app.of(TalkieClient.LocationListener.class));
        TalkieManager.setStopSpeakNtfListener(app.of(TalkieClient.StopSpeakNtfListener.class));
        TalkieManager.init(activity);
        TalkieManager.login("demo-app", "alice", app.of(TalkieClient.ConnectCallback.class));
        next("login alice, user id", "onSuccess");

        // bob (a second participant) opens a channel; alice goes online in it
        SdkPeer bob = new SdkPeer(server.sdkUrl(), "demo-app", "-", "bob");
        // The new channel's code is read from the reply at context.room.roomCode. bob enters it
        // first, so alice's online call below lands in a channel he already occupies.
        String channel = bob.call("room/create", new JSONObject().put("name", "Morning ride"))
                .getJSONObject("context").getJSONObject("room").getString("roomCode");
        bob.enter(channel);
        System.out.println("[example] bob's channel " + channel);
        TalkieManager.online(channel, app.of(TalkieClient.OnlineCallback.class));
        // online answers with onSuccess and then a connection state change, and both are awaited
        // in that order.
        next("online " + channel, "onSuccess");
        next("connection", "onStateChange");
        System.out.println("[example] bob sees " + bob.events.await("memberOnlineBcst", 10000));

        Host.microphoneTone(8000);
        TalkieManager.reqSpeak(app.of(TalkieClient.ReqSpeakCallback.class));
        next("reqSpeak", "onSuccess");
        // The first argument of speakingBcst is a JSON object holding the audio bytes and the
        // sender's userId. The byte count shows that audio arrived.
        JSONObject voice = (JSONObject) bob.events.await("speakingBcst", 10000).args[0];
        System.out.println("[example] bob hears " + ((byte[]) voice.get("audio")).length + " bytes of AMR from " + voice.get("userId"));
        TalkieManager.stopSpeak();
        // stopSpeak takes no callback, so its completion is observed through the
        // StopSpeakNtfListener set at the start.
        next("stopSpeak, stop type", "onStopSpeakNtfListener");

        TalkieManager.location(31.2304, 121.4737, 12, 90);
        System.out.println("[example] bob sees location " + bob.events.await("locationBcst", 10000));
        bob.location("wx4g0ec19x3d", 180, 5);
        next("bob's location", "onLocationListener");

        // bob must hold the floor before speaking. His audio then reaches alice as onStartSpeak,
        // and his stop as onStopSpeak.
        bob.requestFloor();
        bob.speak(Tone.amr(10, 8000));
        next("bob talks", "onStartSpeak");
        bob.stopSpeaking();
        next("bob stops", "onStopSpeak");

        TalkieManager.offline(channel);
        System.out.println("[example] bob sees " + bob.events.await("memberOfflineBcst", 10000));
        bob.close();
        TalkieManager.destroy();
        Host.stopServices();
        server.stop();
        System.out.println("[example] done");
    }
}
