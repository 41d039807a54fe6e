/*
 * Exercises room administration by the room's owner through the proxy, with bob as the member
 * acted on. Setup has alice create a room, then makes sure both sockets are in it before any admin
 * call. Each test issues a proxy call, awaits the callback the test pairs with it, checks the
 * IResult in its first argument, and then checks the notice pushed to bob.
 */
package net.fennora.talkie.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.testing.ProxySession;
import net.fennora.talkie.testing.Recorder;
import net.fennora.talkie.testing.SdkPeer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part 002's room administration through RoomActionProxy, by the room's owner. */
@RunWith(RobolectricTestRunner.class)
public class ProxyAdminTest {

    private ProxySession session;
    private SdkPeer bob;
    private long bobId;
    private String room;

    @Before
    public void setUp() throws Exception {
        session = new ProxySession();
        session.login("alice");
        room = session.createRoom("Hall");
        bob = session.peer("bob");
        bobId = Long.parseLong(bob.openId());
        // alice's socket has joined the room once bob sees her online
        if (bob.enter(room).getJSONObject("roomInfo").getInt("onlineMember") < 2) {
            bob.events.await("memberOnlineBcst", 10000);
        }
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * Every proxy callback in this class carries its IResult as argument 0.
     */
    private static IResult result(Recorder.Call call) {
        return call.arg(0);
    }

    /**
     * Waits up to 10 seconds for a notice pushed to bob and returns its JSON payload.
     */
    private JSONObject bobHears(String event) {
        return bob.events.await(event, 10000).arg(0);
    }

    @Test
    public void rolesAndOwnership() throws Exception {
        session.proxy.setUserLayer(room, bobId, 11, null);
        Recorder.Call layer = session.await("onSetUserLayerResult");
        assertTrue(result(layer).isSuccess());
        // The callback's second argument echoes the layer that was set.
        assertEquals(11, (int) layer.arg(1));
        assertEquals(11, bobHears("layerChangedNtf").getInt("layer"));

        session.proxy.revokeSpeaker(room, bobId, null);
        assertTrue(result(session.await("onRevokeSpeakerResult")).isSuccess());
        // After the revoke, bob's notice reports layer 51.
        assertEquals(51, bobHears("layerChangedNtf").getInt("layer"));

        session.proxy.transferOwnership(0, room, bobId, null);
        assertTrue(result(session.await("onRoomOwnerChanged")).isSuccess());
        // After the transfer bob's notice reports layer 0.
        assertEquals(0, bobHears("layerChangedNtf").getInt("layer"));
        // alice is an admin now: the room is no longer hers to give
        session.proxy.transferOwnership(0, room, bobId, null);
        // A second transfer by alice is refused with code -6.
        assertEquals(-6, result(session.await("onRoomOwnerChanged")).code);
    }

    @Test
    public void silencingAMember() throws Exception {
        session.proxy.muteUser(room, bobId, null);
        assertTrue(result(session.await("onMuteUserResult")).isSuccess());
        bobHears("silencedNtf");
        // requestFloor gives its outcome in the result field: -8 while bob is silenced, 0 once he
        // is unsilenced.
        assertEquals(-8, bob.requestFloor().getInt("result"));

        session.proxy.unmuteUser(room, bobId, null);
        assertTrue(result(session.await("onUnmuteUserResult")).isSuccess());
        bobHears("unsilencedNtf");
        assertEquals(0, bob.requestFloor().getInt("result"));
    }

    @Test
    public void removingAMemberAndLettingThemBackIn() throws Exception {
        session.proxy.removeUser(room, bobId, null);
        assertTrue(result(session.await("onRemoveUserResult")).isSuccess());
        assertEquals(room, bobHears("kickUserNtf").getString("roomId"));
        // A removed member cannot rejoin by himself; the join answers -7 until enterRoomForUser
        // lets him back in.
        assertEquals(-7, bob.call("room/join/" + room, null).getInt("code"));

        session.proxy.enterRoomForUser(bobId, room, null);
        assertTrue(result(session.await("onGrantSpeakerResult")).isSuccess());
        bob.enter(room);

        session.proxy.grantSpeaker(room, bobId, null);
        Recorder.Call kicked = session.await("onInviteUserResult");
        assertTrue(result(kicked).isSuccess());
        // Argument 2 of this callback carries the id of the user acted on.
        assertEquals(bobId, (long) kicked.arg(2));
        bobHears("kickUserNtf");
    }

    @Test
    public void theOwnerSpeaksOverAMember() throws Exception {
        bob.requestFloor();
        assertEquals(0, session.proxy.getCount());
        assertTrue(result(session.await("onRoomSpeakInfoResult")).isSuccess());
        // bob's turn is ended by a stopSpeakNtf of type 1.
        assertEquals(1, bobHears("stopSpeakNtf").getInt("type"));
    }
}
