/*
 * Checks that changes made by other clients reach the listener registered on the proxy. Setup puts
 * alice into bob's room through enterRoom and waits for the member list loaded on joining, since
 * later member events are applied to it. Tests then have bob, carol or dave call the server
 * directly and await the matching listener callback, taking the user from the IUser in its first
 * argument.
 */
package net.fennora.talkie.im.jobs;

import static org.junit.Assert.assertEquals;

import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.testing.ProxySession;
import net.fennora.talkie.testing.Recorder;
import net.fennora.talkie.testing.SdkPeer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the server pushes reaches the listener of RoomActionProxy (TalkieClient2's too). */
@RunWith(RobolectricTestRunner.class)
public class ProxyPushTest {

    private ProxySession session;
    private SdkPeer bob;
    private String room;

    @Before
    public void setUp() throws Exception {
        session = new ProxySession();
        session.login("alice");
        bob = session.peer("bob");
        room = session.roomOf(bob, "Bob's");
        session.proxy.enterRoom(room, true, false, null);
        session.await("onEnterRoomResult");
        // Waiting for bob's broadcast makes sure the server counts alice online before any test
        // pushes events.
        bob.events.await("memberOnlineBcst", 10000);
        // the member list loaded on joining, which later events update
        session.await("onRefreshRoomResult");
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * Builds the body kickUser takes, with one {"user": id} entry per id in the order given;
     * users("10002") yields {"actions":"add","data":[{"user":"10002"}]}.
     */
    private static JSONObject users(String... ids) throws Exception {
        JSONArray data = new JSONArray();
        for (String id : ids) {
            data.put(new JSONObject().put("user", id));
        }
        return new JSONObject().put("actions", "add").put("data", data);
    }

    private long idOf(Recorder.Call call) {
        return ((IUser) call.arg(0)).getUserId();
    }

    @Test
    public void membersComingAndGoing() throws Exception {
        SdkPeer carol = session.peer("carol");
        long carolId = Long.parseLong(carol.openId());
        // An invitation alone gives onMemberJoined; only entering the room gives onMemberOnline.
        bob.callIm("room/inviteUsers/" + room, new JSONObject().put("users", new JSONArray().put(carol.openId())));
        assertEquals(carolId, idOf(session.await("onMemberJoined")));
        carol.enter(room);
        assertEquals(carolId, idOf(session.await("onMemberOnline")));
        carol.call("room/leave/" + room, null);
        Recorder.Call left = session.await("onMemberLeft");
        assertEquals(carolId, idOf(left));
        // Argument 2 of onMemberLeft is expected to be 2 here, with only alice and bob left in the
        // room.
        assertEquals(2, (int) left.arg(2));

        SdkPeer dave = session.peer("dave");
        dave.enter(room);
        session.await("onMemberOnline");
        // Closing dave's connection gives onMemberOffline rather than onMemberLeft, so he is still
        // a member and can enter again.
        dave.close();
        assertEquals(Long.parseLong(dave.openId()), idOf(session.await("onMemberOffline")));
        dave.enter(room);
        session.await("onMemberOnline");
        bob.callIm("roomManagement/kickUser/" + room, users(dave.openId()));
        // Kicking dave is reported through onMemberCountChanged, carrying his user.
        assertEquals(Long.parseLong(dave.openId()), idOf(session.await("onMemberCountChanged")));
    }

    @Test
    public void roomChangesFromTheOwner() throws Exception {
        bob.callIm("room/setName/" + room, new JSONObject().put("roomName", "Ride"));
        // The new name arrives as argument 2, and the last assertion shows the proxy's current
        // room has taken it as well.
        assertEquals("Ride", session.await("onRoomNameChanged").arg(2));
        bob.callIm("room/setDestination/" + room, new JSONObject().put("loc", "wtw3sjq6q2e8").put("name", "Bund"));
        Recorder.Call destination = session.await("onRoomInfoChanged");
        // The destination's geohash and name arrive as arguments 2 and 3, exactly as bob sent
        // them.
        assertEquals("wtw3sjq6q2e8", destination.arg(2));
        assertEquals("Bund", destination.arg(3));
        bob.callIm("userRoomSetting/aliasName/" + room, new JSONObject().put("aliasName", "Bobby"));
        assertEquals("Bobby", ((IUser) session.await("onUserInfoChanged").arg(0)).toJson().getString("aliasName"));
        bob.callIm("room/setNotice/" + room, new JSONObject().put("type", 1).put("content", "Meet at 9"));
        Recorder.Call notice = session.await("onMessageReceived");
        assertEquals(room, notice.arg(0));
        assertEquals("Meet at 9", notice.arg(1));
        assertEquals("Ride", ((IRoom) session.proxy.getCurrentRoom()).getRoomName());
    }

    @Test
    public void aKickFromTheCurrentRoom() throws Exception {
        bob.callIm("roomManagement/kickUser/" + room, users("10001"));
        session.await("onRoomsChanged");
        assertEquals(0, session.proxy.getRoomSnapshots().size());
    }

    @Test
    public void talkingFromAnotherConnectionEndsThisOne() throws Exception {
        // A second connection for alice entering the room logs out the proxy's connection.
        session.peer("alice").enter(room);
        session.await("onLoggedOut");
    }
}
