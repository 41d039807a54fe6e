/*
 * Brings up a complete client app for the IM TalkieManager: a fresh TalkieServer, device setup,
 * the bound ImService, an activity, the recorder listeners and init. Callbacks and listeners all
 * record into the one Recorder, app, which tests wait on by method name. Extra members are SdkPeer
 * clients of the same server and app id, kept so close can shut them. close tears down in the
 * reverse order: peers, the manager, services, then the server and the URL property.
 */
package net.fennora.talkie.testing;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import net.fennora.talkie.im.ImService;
import net.fennora.talkie.im.TalkieClient;
import net.fennora.talkie.im.TalkieManager;
import net.fennora.talkie.im.UserInfoLoader;

import org.robolectric.Robolectric;

import standin.TalkieServer;

/**
 * An app of part 002 on a device, against a fresh stand-in server: the host's part done, an
 * activity up, the listeners set and TalkieManager initialised. What the SDK reports lands in
 * {@link #app}.
 */
public final class ImSession implements AutoCloseable {

    public static final String APP_ID = "im-app";

    public final TalkieServer server;
    public final Recorder app = new Recorder();
    public final Activity activity;
    private final List<SdkPeer> peers = new ArrayList<>();

    public ImSession() throws Exception {
        server = TalkieServer.start();
        // The URL property is set before the service is served and the manager initialised, both
        // of which come later in this constructor.
        System.setProperty("talkie.im.url", server.imUrl());
        Host.device();
        // ImService is created for an intent carrying the loaded self user, so binds with an equal
        // intent reach it.
        Host.serve(ImService.class, new Intent(Host.app(), ImService.class).putExtra("self", UserInfoLoader.load(Host.app())));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // All listeners are set before init, so events arriving right after init are already
        // recorded.
        TalkieManager.setOtherStartSpeakListener(app.of(TalkieClient.StartSpeakListener.class));
        TalkieManager.setOtherStopSpeakListener(app.of(TalkieClient.StopSpeakListener.class));
        TalkieManager.setOtherLocationListener(app.of(TalkieClient.LocationListener.class));
        TalkieManager.setConnectStateListener(app.of(TalkieClient.ConnectStateListener.class));
        TalkieManager.setStopSpeakNtfListener(app.of(TalkieClient.StopSpeakNtfListener.class));
        TalkieManager.init(activity);
    }

    public <T> T callback(Class<T> type) {
        return app.of(type);
    }

    public Recorder.Call await(String name) {
        // Waits up to 15000 for the named call, longer than the 5000 used for peer socket events.
        return app.await(name, 15000);
    }

    /** Logs in through the facade; returns the user id the server gave. */
    public String login(String userId) {
        TalkieManager.login(APP_ID, userId, callback(TalkieClient.ConnectCallback.class));
        // The user id comes back as the first argument of the connect callback's onSuccess.
        return await("onSuccess").arg(0);
    }

    /** A second participant in the same app (part 001's protocol against the same rooms). */
    public SdkPeer peer(String userId) throws Exception {
        // Peers talk to the server's SDK URL with this session's app id, so their rooms are the
        // same ones the IM client sees.
        SdkPeer peer = new SdkPeer(server.sdkUrl(), APP_ID, "-", userId);
        peers.add(peer);
        return peer;
    }

    /** A room the peer creates, and enters on its socket. */
    public String roomOf(SdkPeer peer, String name) throws Exception {
        // The new room's code is read from context.room.roomCode in the create reply.
        String roomId = peer.call("room/create", new org.json.JSONObject().put("name", name))
                .getJSONObject("context").getJSONObject("room").getString("roomCode");
        peer.enter(roomId);
        return roomId;
    }

    @Override
    public void close() {
        // Peers are closed first, then the manager is destroyed before its services and the server
        // stop.
        for (SdkPeer peer : peers) {
            peer.close();
        }
        TalkieManager.destroy();
        Host.stopServices();
        server.stop();
        System.clearProperty("talkie.im.url");
    }
}
