/*
 * Drives ImService's presenter directly to check three rules: the checks made before a speak
 * request, how another member's talk turn ends, and when a dropped connection rejoins a room.
 * setUp binds the service, registers a recording IImCallback and takes the presenter from the
 * service's private impl field. The HTTP base URL points at a local server that records request
 * paths, so a test can see which requests go out. enter() places the user in room 1001 with a
 * chosen privilege list.
 */
package net.fennora.talkie.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.utils.JsonUtils;
import net.fennora.talkie.testing.Host;
import net.fennora.talkie.testing.Recorder;
import net.fennora.talkie.utils.SpUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The rules part 002's presenter glue carries, driven through its own classes. */
@RunWith(RobolectricTestRunner.class)
public class ImPresenterRulesTest {

    /**
     * Records every IImCallback call, so a test can await one by name.
     */
    private final Recorder events = new Recorder();
    private ImService service;
    private ImPresenter presenter;
    private HttpServer server;
    /**
     * The local server's thread fills this queue, so a thread-safe queue is used and read with
     * timeouts.
     */
    private final BlockingQueue<String> paths = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        Host.device();
        server = Host.refusingServer(paths);
        // Set before the service is created, so its requests reach the local server under the
        // /v1.0/ prefix.
        System.setProperty("talkie.im.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v1.0/");
        service = Robolectric.setupService(ImService.class);
        IImAction.Stub.asInterface(service.onBind(new Intent())).registerListener(events.of(IImCallback.class));
        // The private impl field gives the test the presenter's store, api and autoConnectHandler.
        presenter = ReflectionHelpers.getField(service, "impl");
    }

    @After
    public void tearDown() {
        // The service is destroyed before the server stops, and the property is cleared so the
        // next test sets its own.
        service.onDestroy();
        server.stop(0);
        System.clearProperty("talkie.im.url");
    }

    private void enter(String privileges) throws Exception {
        // Builds room 1001 of type 1 with self 10001 and the given privilege codes. The null
        // connection parameters and the 2 pass straight to setRoom.
        presenter.store.setRoom(JsonUtils.parseRoom(new JSONObject("{\"roomCode\":\"1001\",\"type\":1,"
                + "\"self\":{\"id\":\"10001\",\"privilegeCode\":" + privileges + "}}")), null, 2);
    }

    @Test
    public void speakIsCheckedBeforeTheRequest() throws Exception {
        enter("[1001]");
        // Result codes, as the messages state: 0 allows speaking, 3 is a repeat too soon, 5 is
        // another member holding the floor, and 4 is no speak privilege.
        assertEquals(0, presenter.getCountByType(0));
        assertEquals("too soon", 3, presenter.getCountByType(0));

        // A 550 ms sleep on the real clock moves the next check past the too-soon window. With
        // user 10002 removed, that check reports 5.
        Thread.sleep(550);
        presenter.store.removeUserById(10002);
        assertEquals("another member holds the floor", 5, presenter.getCountByType(0));

        // Re-entering with only code 1002 isolates the privilege check.
        enter("[1002]");
        assertEquals("no speak privilege", 4, presenter.getCountByType(0));
    }

    @Test
    public void aTalkerEndsAfterThreeSecondsOfSilenceOrOnTheServersStop() throws Exception {
        enter("[1001]");
        byte[] frames = new byte[64];
        // Feeds a speaking message straight into the socket listener, as if from the server: user
        // 10002 with 64 zero bytes of audio.
        presenter.api.ws.listeners.speaking.call(new JSONObject().put("userId", 10002).put("audio", frames));
        // Idling the main looper runs the work posted by the listener, which delivers
        // onUserSpeaking and onAudioReceived.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10002, ((IUser) events.await("onUserSpeaking", 1000).arg(0)).getUserId());
        events.await("onAudioReceived", 1000);

        // There is no end after 2.9 s but there is one by 3.1 s, so the silence timeout lies
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(events.has("onAudioEnd"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        events.await("onAudioEnd", 1000);

        presenter.api.ws.listeners.speaking.call(new JSONObject().put("userId", 10003).put("audio", frames));
        events.await("onUserSpeaking", 1000);
        // A stop message from the server ends the turn once the looper idles, without waiting out
        // the silence timeout.
        presenter.api.ws.listeners.stopSpeak.call(new JSONObject().put("userId", 10003));
        shadowOf(Looper.getMainLooper()).idle();
        events.await("onAudioEnd", 1000);
    }

    @Test
    public void aDropRejoinsTheLatestRoomUnlessTheUserClosedIt() throws Exception {
        // Stores an X-TOKEN for the rejoin request to use.
        SpUtil.put(Host.app(), "X-TOKEN", "tok");
        enter("[1001]");

        // 600 ms of looper time lets the scheduled reconnect run. It rejoins room 1001, and the
        // server records the join path.
        presenter.autoConnectHandler.scheduleReconnect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("/v1.0/room/join/1001.json", paths.poll(5, TimeUnit.SECONDS));

        // After the user closes the room, even a direct reconnect sends no request within 1 s.
        presenter.closeRoom("1001", null);
        presenter.autoConnectHandler.reconnect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(paths.poll(1, TimeUnit.SECONDS));
    }
}
