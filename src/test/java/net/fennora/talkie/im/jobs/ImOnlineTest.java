/*
 * Checks going online and offline in a channel through TalkieManager, with bob as a second peer
 * who watches the broadcasts. It also cuts the network and restores it, expecting the connection
 * state to drop and then recover. Finally it tries to go online in a channel that was never set
 * up.
 */
package net.fennora.talkie.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import net.fennora.talkie.im.TalkieClient;
import net.fennora.talkie.im.TalkieManager;
import net.fennora.talkie.testing.Host;
import net.fennora.talkie.testing.ImSession;
import net.fennora.talkie.testing.SdkPeer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part 002: going online in a channel and offline again, through the facade. */
@RunWith(RobolectricTestRunner.class)
public class ImOnlineTest {

    private ImSession session;
    private SdkPeer bob;

    @Before
    public void setUp() throws Exception {
        session = new ImSession();
        session.login("alice");
        bob = session.peer("bob");
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void onlineConnectsToTheChannelAndOfflineLeavesIt() throws Exception {
        // The channel comes from a room named Ride that is set up with bob.
        String channel = session.roomOf(bob, "Ride");
        TalkieManager.online(channel, session.callback(TalkieClient.OnlineCallback.class));
        session.await("onSuccess");
        assertEquals(TalkieClient.ConnectionStatus.CONNECTED, session.await("onStateChange").arg(0));
        JSONObject online = bob.events.await("memberOnlineBcst", 10000).arg(0);
        // bob's broadcast names alice by her id, 10001.
        assertEquals("10001", online.getJSONObject("user").getString("userId"));

        // the network goes and comes back: the channel is joined again
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, announced by an explicit connectivity broadcast, the state
        // becomes DISCONNECTED.
        shadowOf(cm).setActiveNetworkInfo(null);
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(TalkieClient.ConnectionStatus.DISCONNECTED, session.await("onStateChange").arg(0));
        // Wi-Fi returns and a second broadcast brings the state back to CONNECTED.
        Host.onWifi();
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(TalkieClient.ConnectionStatus.CONNECTED, session.await("onStateChange").arg(0));

        // bob sees alice leave.
        TalkieManager.offline(channel);
        bob.events.await("memberOfflineBcst", 10000);

        // Channel 9999 was never set up, so going online there fails with code -4.
        TalkieManager.online("9999", session.callback(TalkieClient.OnlineCallback.class));
        assertEquals(-4, (int) session.await("onError").arg(0));
    }
}
