/*
 * Drives the presenter behind the bound ImService directly through its HTTP reply callbacks and
 * realtime event handlers, without real network traffic, and checks what reaches the registered
 * ActionCallback. setUp points the SDK at a local server that records request paths and refuses
 * them. It then feeds a login reply and a room join reply with an empty socket address, so the
 * presenter is in room r1 without opening a socket. Each test calls handlers on presenter.api,
 * advances the Robolectric main looper to fire scheduled work, and reads the results from the
 * Recorder.
 */
package net.fennora.talkie.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.bean.RoomInfo;
import net.fennora.talkie.sdk.constants.MicrophoneState;
import net.fennora.talkie.testing.Host;
import net.fennora.talkie.testing.Recorder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The rules part 001's presenter glue carries, driven through its own handler classes. */
@RunWith(RobolectricTestRunner.class)
public class PresenterRulesTest {

    /**
     * Records every ActionCallback invocation, so tests can await an event by method name or check
     * that it never happened.
     */
    private final Recorder events = new Recorder();
    private ImService service;
    private ImPresenter presenter;
    private HttpServer server;
    /**
     * Paths the refusing server received, in order; polled to see whether the presenter sent a
     * request.
     */
    private final BlockingQueue<String> paths = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        Host.onWifi();
        server = Host.refusingServer(paths);
        // The SDK reads its base URL from this property, so it must be set before the service is
        // created below; tearDown clears it again.
        System.setProperty("talkie.sdk.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk/talkie/v1.0/");

        service = Robolectric.setupService(ImService.class);
        ActionService binder = ActionService.Stub.asInterface(service.onBind(new Intent()));
        binder.registerCallback(events.of(ActionCallback.class));
        // The presenter is held in the service's private field core, and tests reach its handlers
        // through it.
        presenter = ReflectionHelpers.getField(service, "core");
        // logged in as "me", in room r1 (no socket address: nothing connects)
        presenter.api.http.callbacks.account.loginBySecret.onResponse(IResult.OK,
                new JSONObject("{\"context\":{\"openId\":\"me\",\"token\":\"tok\"}}"));
        // The empty addr and token leave the presenter joined to r1 with no socket to connect.
        presenter.api.http.callbacks.room.join.onResponse(IResult.OK, new JSONObject(
                "{\"context\":{\"wsConnParams\":{\"addr\":\"\",\"token\":\"\"},"
                        + "\"room\":{\"roomCode\":\"r1\",\"name\":\"Hall\",\"onlineMember\":1,\"totalMember\":4,"
                        + "\"self\":{\"id\":\"me\",\"layer\":51}}}}"));
        // Runs the main-looper work posted by the two replies, then clears their events so each
        // test sees only its own.
        shadowOf(Looper.getMainLooper()).idle();
        events.clear();
    }

    @After
    public void tearDown() {
        service.onDestroy();
        server.stop(0);
        System.clearProperty("talkie.sdk.url");
    }

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    @Test
    public void microphoneFollowsTheTalkerUntilTimeoutOrTheServersStop() throws Exception {
        byte[] frames = new byte[64];
        // A voice event from bob carrying 64 bytes of audio starts his turn.
        presenter.api.realtime.memberEvents.voice.call(json("{\"userId\":\"bob\",\"f\":8000}").put("audio", frames));
        assertEquals("bob", events.await("onStartSpeak", 1000).arg(0));
        assertEquals(MicrophoneState.MEMBER_SPEAKING.ordinal(), presenter.getMicrophoneState());

        // no audio for 2 s: the talker is stopped by timeout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("bob", events.await("onStopSpeak", 1000).arg(0));
        assertEquals(MicrophoneState.LEISURE.ordinal(), presenter.getMicrophoneState());

        // the server's stop finishes a turn at once
        presenter.api.realtime.memberEvents.voice.call(json("{\"userId\":\"amy\"}").put("audio", frames));
        events.await("onStartSpeak", 1000);
        presenter.api.realtime.memberEvents.speakStop.call(json("{\"userId\":\"amy\"}"));
        assertEquals("amy", events.await("onStopSpeakByServer", 1000).arg(0));
        // The server's stop is reported only as onStopSpeakByServer; the timeout event must not
        // fire as well.
        assertFalse(events.has("onStopSpeak"));
    }

    @Test
    public void membershipCountsFollowTheBroadcasts() throws Exception {
        presenter.api.realtime.memberEvents.memberOnline.call(json(
                "{\"user\":{\"id\":\"bob\"},\"roomInfo\":{\"onlineMember\":2,\"totalMember\":4}}"));
        // Argument 1 of onMemberOnline carries the room counts taken from the broadcast's
        // roomInfo.
        RoomInfo room = events.await("onMemberOnline", 1000).arg(1);
        assertEquals(2, room.getOnlineSize());
        assertEquals(4, room.getTotalSize());

        presenter.api.realtime.memberEvents.memberOffline.call(json(
                "{\"user\":{\"id\":\"bob\"},\"roomInfo\":{\"onlineMember\":1,\"totalMember\":4}}"));
        assertEquals(1, ((RoomInfo) events.await("onMemberOffline", 1000).arg(1)).getOnlineSize());

        presenter.api.realtime.memberEvents.memberLeave.call(json(
                "{\"user\":{\"id\":\"bob\"},\"roomInfo\":{\"onlineMember\":1,\"totalMember\":3}}"));
        assertEquals(3, ((RoomInfo) events.await("onMemberLeave", 1000).arg(1)).getTotalSize());

        // after leaving the room a broadcast reaches no room
        presenter.api.http.callbacks.room.quit.setRoomId("r1");
        presenter.api.http.callbacks.room.quit.onResponse(IResult.OK, json("{\"context\":{}}"));
        events.await("onQuitRoom", 1000);
        presenter.api.realtime.memberEvents.memberOnline.call(json(
                "{\"user\":{\"id\":\"bob\"},\"roomInfo\":{\"onlineMember\":2,\"totalMember\":3}}"));
        // Idling lets any posted callback run first, so the missing onMemberOnline shows the
        // broadcast was dropped.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events.has("onMemberOnline"));
    }

    @Test
    public void globalSettingReplyWithoutContextStillAnswers() throws Exception {
        presenter.api.http.callbacks.user.globalSetting.onResponse(IResult.OK, json("{\"code\":0}"));
        // A reply with code 0 but no context still yields onGlobalSetting, with null as the
        // setting.
        assertNull(events.await("onGlobalSetting", 1000).arg(1));
    }

    @Test
    public void checkRejoinsTheLastRoomUnlessTheUserWentOffline() throws Exception {
        // Delivers a reconnect event before the check runs; the test then expects the check to
        // rejoin r1.
        presenter.api.realtime.selfEvents.reconnect.call(json("{}"));

        presenter.autoConnectHandler.scheduleCheck();
        // Advancing 600 ms runs the scheduled check, which sends the join request for r1 to the
        // refusing server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("/sdk/talkie/v1.0/room/join/r1.json", paths.poll(5, TimeUnit.SECONDS));

        // After an explicit disconnect the same check must send nothing, and the poll waits a full
        // second to be sure.
        presenter.disconnect();
        events.await("onDisconnected", 1000);
        presenter.autoConnectHandler.scheduleCheck();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(paths.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void goingOfflineWhileTheSocketStillConnectsStopsItsRetries() throws Exception {
        AtomicInteger attempts = new AtomicInteger();
        // A loopback server that accepts and at once closes each connection, counting attempts, so
        // the socket client keeps failing and retrying.
        try (ServerSocket closing = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                while (true) {
                    try (Socket connection = closing.accept()) {
                        attempts.incrementAndGet();
                    } catch (IOException e) {
                        // Closing the ServerSocket at the end of the try makes accept throw, which
                        // ends this thread.
                        return;
                    }
                }
            }).start();
            // A join reply that now names the counting server, so the presenter starts its socket
            // connection.
            presenter.api.http.callbacks.room.join.onResponse(IResult.OK, new JSONObject(
                    "{\"context\":{\"wsConnParams\":{\"addr\":\"127.0.0.1:" + closing.getLocalPort() + "\",\"token\":\"t\"},"
                            + "\"room\":{\"roomCode\":\"r1\",\"name\":\"Hall\",\"self\":{\"id\":\"me\"}}}}"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // The socket connects off the main looper, so the test waits up to 5 s of real time
            // for the first attempt.
            long deadline = System.currentTimeMillis() + 5000;
            while (attempts.get() == 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }

            presenter.disconnect();
            // The 200 ms pause lets an attempt already in flight land before the count is taken.
            Thread.sleep(200);
            int seen = attempts.get();
            assertNotEquals(0, seen);
            // No new attempt in the next 3 s shows that going offline stopped the retry loop.
            Thread.sleep(3000);
            assertEquals(seen, attempts.get());
        }
    }
}
