/*
 * Runs the sdk TalkieManager end to end under Robolectric against a local TalkieServer registered
 * with one project id and secret. alice logs in, creates a room and goes online, and bob joins
 * through SdkPeer. alice then speaks, shares a location and pages the member list. Each step waits
 * in next() for its callback, so the order matters.
 */
package net.fennora.talkie.example;

import android.content.Intent;

import java.util.List;

import net.fennora.talkie.sdk.ImService;
import net.fennora.talkie.sdk.TalkieClient;
import net.fennora.talkie.sdk.TalkieManager;
import net.fennora.talkie.sdk.bean.RoomInfo;
import net.fennora.talkie.sdk.bean.UserInfo;
import net.fennora.talkie.testing.Host;
import net.fennora.talkie.testing.Recorder;
import net.fennora.talkie.testing.SdkPeer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TalkieServer;

/**
 * Part 001 end to end: net.fennora.talkie.sdk.TalkieManager against the stand-in server, hosted by
 * Robolectric. Run: mvn -B test -Dtest=SdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    private final Recorder app = new Recorder();

    private Recorder.Call next(String what, String event) {
        Recorder.Call call = app.await(event, 15000);
        System.out.println("[example] " + what + " -> " + call);
        return call;
    }

    @Test
    public void run() throws Exception {
        // withApp registers the project id and secret that the service extra, init, login and bob
        // all reuse below.
        TalkieServer server = TalkieServer.start().withApp("demo-project", "demo-secret");
        System.setProperty("talkie.sdk.url", server.sdkUrl());
        Host.device();
        Host.serve(ImService.class, new Intent(Host.app(), ImService.class).putExtra("PROJECT_ID", "demo-project"));

        TalkieManager.setSelfEventListener(app.of(TalkieClient.SelfEventListener.class));
        TalkieManager.setMemberEventListener(app.of(TalkieClient.MemberEventListener.class));
        TalkieManager.init(Host.app(), "demo-project");
        TalkieManager.login("demo-secret", "alice", app.of(TalkieClient.ConnectCallback.class));
        next("login alice", "onSuccess");

        TalkieManager.create("Morning ride", app.of(TalkieClient.ResultCallback.class));
        // create's onResult carries a RoomInfo as its first argument. Its id drives online, bob's
        // enter and getUserList.
        RoomInfo room = next("create", "onResult").arg(0);
        System.out.println("[example] room " + room.getId() + " \"" + room.getName() + "\", role " + room.getSelf().getRole());
        TalkieManager.online(room.getId(), app.of(TalkieClient.ResultCallback.class));
        RoomInfo online = next("online", "onResult").arg(0);
        System.out.println("[example] in room " + online.getId() + ", members " + online.getTotalSize());
        // After online succeeds, the self listener also reports onTalkieServerConnected, and this
        // is awaited before bob is added.
        next("self event", "onTalkieServerConnected");

        SdkPeer bob = new SdkPeer(server.sdkUrl(), "demo-project", "demo-secret", "bob");
        bob.enter(room.getId());
        next("bob joins, member event", "onMemberOnline");

        Host.microphoneTone(8000);
        TalkieManager.reqSpeak(app.of(TalkieClient.ReqSpeakCallback.class));
        // reqSpeak calls onReady and then onSuccess, and both are awaited in that order.
        next("reqSpeak", "onReady");
        next("reqSpeak", "onSuccess");
        // Lets the speaker run before the test looks for bob's speakingBcst, which is then awaited
        // for at most 5000 ms.
        Recorder.runFor(1000);
        JSONObject voice = (JSONObject) bob.events.await("speakingBcst", 5000).args[0];
        System.out.println("[example] bob hears " + ((byte[]) voice.get("audio")).length + " bytes of AMR from " + voice.get("userId"));
        TalkieManager.stopSpeak();
        next("stopSpeak", "onStopSpeak");

        TalkieManager.location(31.2304, 121.4737, 12, 90);
        System.out.println("[example] bob sees location " + bob.events.await("locationBcst", 5000));

        // Asks for the room's members with page arguments 0 and 10. The first argument of onResult
        // is the List of UserInfo.
        TalkieManager.getUserList(room.getId(), 0, 10, app.of(TalkieClient.PageResultCallback.class));
        Recorder.Call users = next("getUserList", "onResult");
        for (UserInfo user : (List<UserInfo>) users.arg(0)) {
            System.out.println("[example]   member " + user.getOpenId());
        }

        // Teardown runs in reverse of setup: bob, then the manager, the services and finally the
        // server.
        bob.close();
        TalkieManager.destroy();
        Host.stopServices();
        server.stop();
        System.out.println("[example] done");
    }
}
