/*
 * Builds a test around the TalkieManager facade. It starts a TalkieServer with the PROJECT/SECRET
 * app, points talkie.sdk.url at it and serves ImService with PROJECT_ID. It then installs Recorder
 * proxies as the self and member listeners before calling init, so listener events and per-call
 * callbacks all land in app. close undoes this in order: peer sockets, TalkieManager.destroy,
 * services, server, then the property.
 */
package net.fennora.talkie.testing;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import net.fennora.talkie.sdk.ImService;
import net.fennora.talkie.sdk.TalkieClient;
import net.fennora.talkie.sdk.TalkieManager;
import net.fennora.talkie.sdk.bean.RoomInfo;

import standin.TalkieServer;

/**
 * An app of part 001 on a device, against a fresh stand-in server: the host's part done, the
 * listeners set and TalkieManager initialised. Everything the SDK reports lands in {@link #app}.
 */
public final class SdkSession implements AutoCloseable {

    public static final String PROJECT = "proj", SECRET = "s3cret";

    public final TalkieServer server;
    public final Recorder app = new Recorder();
    private final List<SdkPeer> peers = new ArrayList<>();

    public SdkSession() throws Exception {
        server = TalkieServer.start().withApp(PROJECT, SECRET);
        System.setProperty("talkie.sdk.url", server.sdkUrl());
        Host.device();
        Host.serve(ImService.class, new Intent(Host.app(), ImService.class).putExtra("PROJECT_ID", PROJECT));
        TalkieManager.setSelfEventListener(app.of(TalkieClient.SelfEventListener.class));
        TalkieManager.setMemberEventListener(app.of(TalkieClient.MemberEventListener.class));
        TalkieManager.init(Host.app(), PROJECT);
    }

    /**
     * Every callback object records into the same app recorder, so an await matches by method name
     * alone, whichever callback made the call.
     */
    public <T> T callback(Class<T> type) {
        return app.of(type);
    }

    public Recorder.Call await(String name) {
        return app.await(name, 15000);
    }

    /** Logs in through the facade; returns the open id. */
    public String login(String userId) {
        TalkieManager.login(SECRET, userId, callback(TalkieClient.ConnectCallback.class));
        // The open id is the first argument of the first untaken onSuccess.
        return await("onSuccess").arg(0);
    }

    /** Creates a room through the facade and waits until its socket joined. */
    public RoomInfo createRoom(String name) {
        TalkieManager.create(name, callback(TalkieClient.ResultCallback.class));
        // Both the result and onTalkieServerConnected are awaited, so the room is returned only
        // after the self listener has reported the connection.
        RoomInfo room = await("onResult").arg(0);
        await("onTalkieServerConnected");
        return room;
    }

    /** A second participant, logged in (closed with the session). */
    public SdkPeer peer(String userId) throws Exception {
        SdkPeer peer = new SdkPeer(server.sdkUrl(), PROJECT, SECRET, userId);
        peers.add(peer);
        return peer;
    }

    @Override
    public void close() {
        for (SdkPeer peer : peers) {
            peer.close();
        }
        TalkieManager.destroy();
        Host.stopServices();
        server.stop();
        System.clearProperty("talkie.sdk.url");
    }
}
