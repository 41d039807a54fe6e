/*
 * Exercises the room calls of TalkieManager against a live server, with alice logged in before
 * every test. Results arrive on recorder-backed callbacks; the tests then check either the
 * callback values or the broadcasts that a second member, bob, receives on his socket. Several
 * tests need an exact order: join, then act, then wait for the other side's event. Error codes are
 * compared as raw numbers, as the server returns them.
 */
package net.fennora.talkie.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.fennora.talkie.sdk.TalkieClient;
import net.fennora.talkie.sdk.TalkieManager;
import net.fennora.talkie.sdk.bean.RoomInfo;
import net.fennora.talkie.sdk.constants.RoomRole;
import net.fennora.talkie.testing.Recorder;
import net.fennora.talkie.testing.SdkPeer;
import net.fennora.talkie.testing.SdkSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part 001's room jobs through net.fennora.talkie.sdk.TalkieManager. */
@RunWith(RobolectricTestRunner.class)
public class SdkRoomTest {

    private SdkSession session;

    @Before
    public void setUp() throws Exception {
        session = new SdkSession();
        session.login("alice");
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void createAndOnlineEnterTheRoom() {
        // On a fresh server the first room gets id "1001", and the creator becomes owner without a
        // separate join.
        TalkieManager.create("Hall", session.callback(TalkieClient.ResultCallback.class));
        RoomInfo room = session.await("onResult").arg(0);
        assertEquals("1001", room.getId());
        assertEquals("Hall", room.getName());
        assertEquals(RoomRole.OWNER, room.getSelf().getRole());
        // Creating a room also connects the room socket; the connected event carries 1 here.
        Recorder.Call connected = session.await("onTalkieServerConnected");
        assertEquals(1, (int) connected.arg(0));

        // Going online in a room alice already owns reports her as its only member and opens the
        // socket again, so the second connected event must be consumed.
        TalkieManager.online("1001", session.callback(TalkieClient.ResultCallback.class));
        assertEquals(1, ((RoomInfo) session.await("onResult").arg(0)).getTotalSize());
        session.await("onTalkieServerConnected");
        TalkieManager.online("9999", session.callback(TalkieClient.ResultCallback.class));
        assertEquals(-4, (int) session.await("onError").arg(0));
    }

    @Test
    public void offlineAndLeaveAreSeenByTheOtherMember() throws Exception {
        RoomInfo room = session.createRoom("Hall");
        SdkPeer bob = session.peer("bob");
        bob.enter(room.getId());

        // Going offline drops the socket; bob's broadcast names alice (10001) and counts one
        // online member, bob himself.
        TalkieManager.offline();
        session.await("onTalkieServerDisconnected");
        JSONObject offline = (JSONObject) bob.events.await("memberOfflineBcst", 5000).args[0];
        assertEquals("10001", offline.getJSONObject("user").getString("id"));
        assertEquals(1, offline.getJSONObject("roomInfo").getInt("onlineMember"));

        // Leaving after going offline still reaches bob: the left broadcast shows one total
        // member.
        TalkieManager.leave(room.getId(), session.callback(TalkieClient.OperationCallback.class));
        session.await("onSuccess");
        JSONObject left = (JSONObject) bob.events.await("memberLeftBcst", 5000).args[0];
        assertEquals(1, left.getJSONObject("roomInfo").getInt("totalMember"));
    }

    @Test
    public void roomListPollingKeepsComingUntilStopped() {
        session.createRoom("Hall");
        // Polls the room list every 300 time units of the same clock that Recorder.runFor
        // advances; three results in a row show the polling repeats.
        TalkieManager.startRoomListPolling(300, session.callback(TalkieClient.ResultCallback.class));
        List<RoomInfo> first = session.await("onResult").arg(0);
        assertEquals("Hall", first.get(0).getName());
        session.await("onResult");
        session.await("onResult");

        TalkieManager.stopRoomListPolling();
        // The first run lets a poll already under way deliver its result before the recorder is
        // cleared; the following 1000 then cover more than three periods and must stay silent.
        Recorder.runFor(300);
        session.app.clear();
        Recorder.runFor(1000);
        assertFalse(session.app.has("onResult"));
    }

    @Test
    public void roomInfoCountsTheMembers() throws Exception {
        RoomInfo room = session.createRoom("Hall");
        session.peer("bob").enter(room.getId());
        // Waiting for bob's online event first makes sure the server counts him before the room
        // info is asked for.
        session.await("onMemberOnline");

        TalkieManager.getRoomInfo(room.getId(), session.callback(TalkieClient.ResultCallback.class));
        RoomInfo info = session.await("onResult").arg(0);
        assertEquals(2, info.getTotalSize());
        assertEquals(2, info.getOnlineSize());
        TalkieManager.getRoomInfo("9999", session.callback(TalkieClient.ResultCallback.class));
        assertEquals(-4, (int) session.await("onError").arg(0));
    }

    @Test
    public void renameReachesTheOtherMemberAndNeedsThePrivilege() throws Exception {
        SdkPeer bob = session.peer("bob");
        // Bob creates the room, so he is its owner and alice joins only as a member.
        String roomId = bob.call("room/create", new JSONObject().put("name", "Bob's")).getJSONObject("context")
                .getJSONObject("room").getString("roomCode");
        TalkieManager.online(roomId, session.callback(TalkieClient.ResultCallback.class));
        session.await("onTalkieServerConnected");

        bob.call("room/setName/" + roomId, new JSONObject().put("roomName", "Evening ride"));
        // Bob's rename arrives as onMemberChangeRoomName with the renamer's open id and the new
        // name.
        Recorder.Call renamed = session.await("onMemberChangeRoomName");
        assertEquals(bob.openId(), renamed.arg(0));
        assertEquals("Evening ride", renamed.arg(1));

        TalkieManager.setRoomName(roomId, "Mine now", session.callback(TalkieClient.OperationCallback.class));
        // Alice is not the owner here, so her own rename is refused with -6.
        assertEquals(-6, (int) session.await("onError").arg(0));
    }

    @Test
    public void locationSharingTurnsOnAndOffForTheRoom() throws Exception {
        RoomInfo room = session.createRoom("Hall");
        SdkPeer bob = session.peer("bob");
        bob.enter(room.getId());

        // Turning sharing off is broadcast to bob with the id of the member who changed it, alice
        // (10001).
        TalkieManager.setLocationSharing(room.getId(), false, session.callback(TalkieClient.OperationCallback.class));
        session.await("onSuccess");
        assertEquals("10001", ((JSONObject) bob.events.await("closeLocationSharingBcst", 5000).args[0]).getString("userId"));

        TalkieManager.setLocationSharing(room.getId(), true, session.callback(TalkieClient.OperationCallback.class));
        session.await("onSuccess");
        // Bob must see sharing back on before the location is sent; the assertion then checks only
        // the start of the encoded "l" field.
        bob.events.await("openLocationSharingBcst", 5000);
        TalkieManager.location(31.2304, 121.4737, 3, 45);
        JSONObject location = (JSONObject) bob.events.await("locationBcst", 5000).args[0];
        assertTrue(location.getString("l").startsWith("wtw3sj"));
    }
}
