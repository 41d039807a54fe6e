/*
 * Sets up a test in which an app talks to ImService through RoomActionProxy. The constructor
 * starts a TalkieServer, points the talkie.im.url system property at it and serves ImService. It
 * then wraps the IImAction binder that the service returns and registers a Recorder proxy as the
 * IImCallback listener. Each helper makes one proxy call and blocks on the matching callback in
 * app, so the helpers only work between the constructor and close. Users added through peer are
 * tracked, so close shuts their sockets first. After that it releases the proxy, stops the
 * services and the server, and clears the property.
 */
package net.fennora.talkie.testing;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import net.fennora.talkie.im.IImAction;
import net.fennora.talkie.im.IImCallback;
import net.fennora.talkie.im.ImService;
import net.fennora.talkie.im.RoomActionProxy;
import net.fennora.talkie.im.bean.IRoom;

import org.json.JSONObject;

import standin.TalkieServer;

/**
 * An app that drives part 002 through RoomActionProxy, against a fresh stand-in server: the host's
 * part done, the proxy over ImService's binder, and a listener recording every callback in
 * {@link #app}.
 */
public final class ProxySession implements AutoCloseable {

    public static final String APP_ID = "proxy-app";

    public final TalkieServer server;
    public final Recorder app = new Recorder();
    public final RoomActionProxy proxy;
    private final List<SdkPeer> peers = new ArrayList<>();

    public ProxySession() throws Exception {
        server = TalkieServer.start();
        System.setProperty("talkie.im.url", server.imUrl());
        Host.device();
        Intent intent = new Intent(Host.app(), ImService.class);
        ImService service = Host.serve(ImService.class, intent);
        proxy = new RoomActionProxy(IImAction.Stub.asInterface(service.onBind(intent)));
        proxy.registerListener(app.of(IImCallback.class));
    }

    public Recorder.Call await(String name) {
        return app.await(name, 15000);
    }

    /** Logs in; returns the user id. */
    public long login(String userId) {
        proxy.login(APP_ID, userId);
        // The user id comes from the third argument of the first untaken onLoginResult, which
        // arrives as a String and is parsed here; an id that is not numeric throws
        // NumberFormatException.
        return Long.parseLong((String) await("onLoginResult").arg(2));
    }

    /** A room this user creates (and enters); returns its id. */
    public String createRoom(String name) {
        proxy.createRoom(name, null);
        // The id is read from the IRoom passed as the second argument of onCreateRoomResult.
        return ((IRoom) await("onCreateRoomResult").arg(1)).getRoomId();
    }

    /** Another user of the same app (part 001's protocol, same rooms). */
    public SdkPeer peer(String userId) throws Exception {
        SdkPeer peer = new SdkPeer(server.sdkUrl(), APP_ID, "-", userId);
        peers.add(peer);
        return peer;
    }

    /** A room the peer creates and enters on its socket. */
    public String roomOf(SdkPeer peer, String name) throws Exception {
        // The room code is read from context.room.roomCode in the peer's room/create reply. The
        // peer then enters the room over HTTP and on its socket, so it is already in the room when
        // this returns.
        String roomId = peer.call("room/create", new JSONObject().put("name", name))
                .getJSONObject("context").getJSONObject("room").getString("roomCode");
        peer.enter(roomId);
        return roomId;
    }

    @Override
    public void close() {
        for (SdkPeer peer : peers) {
            peer.close();
        }
        proxy.release();
        Host.stopServices();
        server.stop();
        System.clearProperty("talkie.im.url");
    }
}
