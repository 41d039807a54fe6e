/*
 * Checks the account calls of TalkieManager end to end through an SdkSession: login before and
 * after the service binds, token checks, logout, destroy followed by a new init, and HTTP
 * timeouts. Callbacks are made by session.callback, and their events are read back with
 * session.await in the order they arrive.
 */
package net.fennora.talkie.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import net.fennora.talkie.sdk.TalkieClient;
import net.fennora.talkie.sdk.TalkieManager;
import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.testing.Host;
import net.fennora.talkie.testing.Recorder;
import net.fennora.talkie.testing.SdkSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part 001's account jobs through net.fennora.talkie.sdk.TalkieManager. */
@RunWith(RobolectricTestRunner.class)
public class SdkAccountTest {

    private SdkSession session;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new session, which tearDown closes.
        session = new SdkSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void loginMadeBeforeTheServiceIsBoundIsReplayed() {
        // init has only asked to bind: the login waits for onReady, then goes out
        TalkieManager.login(SdkSession.SECRET, "alice", session.callback(TalkieClient.ConnectCallback.class));
        Recorder.Call ok = session.await("onSuccess");
        // alice, the first account, is given openId 10001.
        assertEquals("10001", ok.arg(0));

        TalkieManager.login("wrong", "bob", session.callback(TalkieClient.ConnectCallback.class));
        // A wrong secret is refused with error code -11.
        assertEquals(-11, (int) session.await("onError").arg(0));
    }

    @Test
    public void oauthChecksTheTokenOfTheOpenId() {
        TalkieManager.login(SdkSession.SECRET, "alice", session.callback(TalkieClient.ConnectCallback.class));
        Recorder.Call login = session.await("onSuccess");
        // onSuccess carries the openId first and the token second.
        String openId = login.arg(0), token = login.arg(1);

        TalkieManager.oauth(openId, token, session.callback(TalkieClient.OperationCallback.class));
        session.await("onSuccess");
        TalkieManager.oauth(openId, "not-" + token, session.callback(TalkieClient.OperationCallback.class));
        // A token that does not match the openId fails with 1021.
        assertEquals(1021, (int) session.await("onError").arg(0));
    }

    @Test
    public void logoutDisconnectsAndEndsTheLogin() {
        session.login("alice");
        session.createRoom("Hall");
        TalkieManager.logout();
        // logout while in a room must report the disconnect to the app.
        session.await("onTalkieServerDisconnected");

        TalkieManager.create("Other", session.callback(TalkieClient.ResultCallback.class));
        // Once logged out, room creation is refused as not logged in.
        assertEquals(IResult.NO_LOGIN_OR_OAUTH_REQUEST.errCode, (int) session.await("onError").arg(0));
    }

    @Test
    public void destroyUnbindsAndInitStartsAgain() {
        session.login("alice");
        TalkieManager.destroy();
        // destroy unbinds exactly one service connection.
        assertEquals(1, shadowOf(Host.app()).getUnboundServiceConnections().size());
        long deadline = System.currentTimeMillis() + 3000;
        while (playerThreadAlive() && System.currentTimeMillis() < deadline) {
            // Recorder.runFor lets pending work run while the test waits up to 3 s for the
            // im-player thread to end.
            Recorder.runFor(50);
        }
        assertFalse("the player thread ends", playerThreadAlive());

        TalkieManager.init(Host.app(), SdkSession.PROJECT);
        // After init the SDK works again, and bob, the second account, gets 10002.
        assertEquals("10002", session.login("bob"));
    }

    private static boolean playerThreadAlive() {
        // Finds the player thread by its name, im-player.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("im-player") && t.isAlive());
    }

    @Test
    public void httpTimeoutsApplyToLaterCalls() throws Exception {
        // a server that answers after 5.5 s: longer than the default read timeout of 5 s
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            try {
                Thread.sleep(5500);
            } catch (InterruptedException ignored) {
            }
            byte[] body = "{\"code\":0,\"context\":{\"openId\":\"o1\",\"token\":\"t1\"}}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        slow.start();
        // Points the SDK at the slow server for this test.
        System.setProperty("talkie.sdk.url", "http://127.0.0.1:" + slow.getAddress().getPort() + "/");
        try {
            // Raising the timeouts to 6000 and 8000 ms before the login lets a reply that takes
            // 5.5 s succeed, which shows the new values apply to later calls.
            TalkieManager.setHttpTimeOut(6000, 8000);
            TalkieManager.login(SdkSession.SECRET, "alice", session.callback(TalkieClient.ConnectCallback.class));
            assertEquals("o1", session.await("onSuccess").arg(0));
            // session.app recorded no events during the slow login.
            assertTrue(session.app.all().isEmpty());
        } finally {
            slow.stop(0);
        }
    }
}
