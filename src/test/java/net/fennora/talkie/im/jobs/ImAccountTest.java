/*
 * Checks login and teardown through TalkieManager in an ImSession test environment. One test logs
 * in before the service connection exists and expects the call to be held and sent later. It then
 * checks that a refused login can be retried from inside its own error callback. The other test
 * destroys the manager, initialises it again and logs in as another user.
 */
package net.fennora.talkie.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.fennora.talkie.im.TalkieClient;
import net.fennora.talkie.im.TalkieManager;
import net.fennora.talkie.testing.ImSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part 002's account jobs through net.fennora.talkie.im.TalkieManager. */
@RunWith(RobolectricTestRunner.class)
public class ImAccountTest {

    private ImSession session;

    @Before
    public void setUp() throws Exception {
        session = new ImSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void loginMadeBeforeTheServiceIsBoundIsReplayed() {
        assertFalse(TalkieManager.isLogin(session.activity));
        // init has only asked to bind: the login waits for the connection, then goes out
        TalkieManager.login(ImSession.APP_ID, "alice", session.callback(TalkieClient.ConnectCallback.class));
        // alice is given user id 10001, and getUserId reports it afterwards.
        assertEquals("10001", session.await("onSuccess").arg(0));
        assertTrue(TalkieManager.isLogin(session.activity));
        assertEquals("10001", TalkieManager.getUserId());

        // retry is a recording callback. The anonymous wrapper forwards to it, so the awaits below
        // see both outcomes in order.
        TalkieClient.ConnectCallback retry = session.callback(TalkieClient.ConnectCallback.class);
        // An empty user name.
        TalkieManager.login(ImSession.APP_ID, "", new TalkieClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                retry.onSuccess(userId);
            }

            @Override
            public void onError(int code, String message) {
                retry.onError(code, message);
                // a login retried from inside the callback is answered too
                TalkieManager.login(ImSession.APP_ID, "alice", retry);
            }
        });
        // refused before it is sent
        assertEquals(-1003, (int) session.await("onError").arg(0));
        // The retried login succeeds with the same id.
        assertEquals("10001", session.await("onSuccess").arg(0));
    }

    @Test
    public void destroyUnbindsAndInitStartsAgain() {
        session.login("alice");
        TalkieManager.destroy();
        assertNull(TalkieManager.getUserId());

        // init binds again, so a fresh login works and bob is given 10002.
        TalkieManager.init(session.activity);
        assertEquals("10002", session.login("bob"));
    }
}
