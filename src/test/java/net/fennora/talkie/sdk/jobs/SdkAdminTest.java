/*
 * Runs room administration through TalkieManager, with alice as the SDK user and bob as a second
 * member driven by SdkPeer. In one direction alice owns a room and acts on bob, checked through
 * bob's raw notifications. In the other, bob owns a room and acts on alice, checked through the
 * SDK callbacks alice receives. A third case checks that a plain member is refused.
 */
package net.fennora.talkie.sdk.jobs;

import static org.junit.Assert.assertEquals;

import net.fennora.talkie.sdk.TalkieClient;
import net.fennora.talkie.sdk.TalkieManager;
import net.fennora.talkie.sdk.bean.RoomInfo;
import net.fennora.talkie.sdk.constants.RoomRole;
import net.fennora.talkie.sdk.constants.StopSpeakType;
import net.fennora.talkie.testing.Host;
import net.fennora.talkie.testing.Recorder;
import net.fennora.talkie.testing.SdkPeer;
import net.fennora.talkie.testing.SdkSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part 001's room administration: roles, silence, kick. */
@RunWith(RobolectricTestRunner.class)
public class SdkAdminTest {

    private SdkSession session;
    private SdkPeer bob;

    @Before
    public void setUp() throws Exception {
        session = new SdkSession();
        session.login("alice");
        bob = session.peer("bob");
    }

    @After
    public void tearDown() {
        session.close();
    }

    private JSONObject ntf(String event) {
        // Waits up to 5 s for bob's notification of that name and returns its JSON payload.
        return (JSONObject) bob.events.await(event, 5000).args[0];
    }

    private TalkieClient.OperationCallback done() {
        return session.callback(TalkieClient.OperationCallback.class);
    }

    @Test
    public void theOwnerAdministersAMember() throws Exception {
        // alice creates the room, so she is its owner.
        String room = session.createRoom("Hall").getId();
        bob.enter(room);

        TalkieManager.setRoomRole(room, bob.openId(), RoomRole.ADMINISTRATOR, done());
        session.await("onSuccess");
        // Making bob an administrator reaches him as layer 11, and alice hears of it through
        // onMemberRoleChange with his openId and the role.
        assertEquals(11, ntf("layerChangedNtf").getInt("layer"));
        Recorder.Call role = session.await("onMemberRoleChange");
        assertEquals(bob.openId(), role.arg(0));
        assertEquals(RoomRole.ADMINISTRATOR, role.arg(1));

        TalkieManager.silenced(room, bob.openId(), 2, done());
        session.await("onSuccess");
        // A two-hour silence reaches bob, and his floor request then fails with result -8.
        assertEquals(2, ntf("silencedNtf").getInt("hour"));
        assertEquals(-8, bob.requestFloor().getInt("result"));
        TalkieManager.unSilenced(room, bob.openId(), done());
        session.await("onSuccess");
        // byUserId names alice, whose openId is 10001.
        assertEquals("10001", ntf("unsilencedNtf").getString("byUserId"));

        TalkieManager.kickUser(room, bob.openId(), 1, done());
        session.await("onSuccess");
        assertEquals(room, ntf("kickUserNtf").getString("roomId"));
        // After the kick, bob's attempt to rejoin is refused with code -7.
        assertEquals(-7, bob.call("room/join/" + room, null).getInt("code"));
    }

    @Test
    public void theAppUserIsAdministered() throws Exception {
        // bob creates this room, so alice joins it as an ordinary member.
        String room = bob.call("room/create", new JSONObject().put("name", "Bob's")).getJSONObject("context")
                .getJSONObject("room").getString("roomCode");
        // online connects alice to bob's room, and onTalkieServerConnected marks the connection.
        TalkieManager.online(room, session.callback(TalkieClient.ResultCallback.class));
        session.await("onTalkieServerConnected");
        JSONObject alice = new JSONObject().put("user", "10001");

        // bob sets alice's layer to 11 directly, and the SDK reports it to her as the
        // administrator role.
        bob.call("roomManagement/setRole/" + room, new JSONObject().put("data", new JSONArray().put(new JSONObject().put("user", "10001").put("layer", 11))));
        assertEquals(RoomRole.ADMINISTRATOR, session.await("onRoleChange").arg(0));

        Host.microphoneTone(8000);
        // alice holds the floor, so the silence that follows interrupts her talk.
        TalkieManager.reqSpeak(session.callback(TalkieClient.ReqSpeakCallback.class));
        session.await("onSuccess");
        bob.call("roomManagement/silenced/" + room, new JSONObject().put("actions", "add").put("hour", 3).put("data", new JSONArray().put(alice)));
        // Being silenced while talking first stops her turn by higher permission, and then
        // onSilenced reports the 3 hours.
        assertEquals(StopSpeakType.BY_HIGHER_PERMISSION, session.await("onStopSpeak").arg(0));
        assertEquals(3, (int) session.await("onSilenced").arg(0));
        bob.call("roomManagement/silenced/" + room, new JSONObject().put("actions", "remove").put("data", new JSONArray().put(alice)));
        session.await("onUnSilenced");

        bob.call("roomManagement/kickUser/" + room, new JSONObject().put("actions", "add").put("hour", 1).put("data", new JSONArray().put(alice)));
        // A one-hour kick reaches alice as onKickedOut.
        session.await("onKickedOut");
    }

    @Test
    public void aMemberWithoutThePrivilegeIsRefused() throws Exception {
        String room = bob.call("room/create", new JSONObject().put("name", "Bob's")).getJSONObject("context")
                .getJSONObject("room").getString("roomCode");
        TalkieManager.online(room, session.callback(TalkieClient.ResultCallback.class));
        session.await("onTalkieServerConnected");

        TalkieManager.kickUser(room, bob.openId(), 1, done());
        // In bob's room alice lacks the privilege, so both the kick and the role change fail with
        // -6.
        assertEquals(-6, (int) session.await("onError").arg(0));
        TalkieManager.setRoomRole(room, bob.openId(), RoomRole.GENERAL_MEMBER, done());
        assertEquals(-6, (int) session.await("onError").arg(0));
    }
}
