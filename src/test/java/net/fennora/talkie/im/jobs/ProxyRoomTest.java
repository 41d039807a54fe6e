/*
 * Covers the proxy's core room jobs for alice: creating rooms, entering, joining, leaving and
 * closing them, and switching and listing them. Each test starts from a fresh login, with bob as a
 * second client who owns the rooms alice moves through. Results arrive only through callbacks, so
 * each step awaits its callback before the next call, which keeps a reply from being matched to
 * the wrong step.
 */
package net.fennora.talkie.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.IRoomSnapshot;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.testing.ProxySession;
import net.fennora.talkie.testing.Recorder;
import net.fennora.talkie.testing.SdkPeer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part 002's room jobs through RoomActionProxy. */
@RunWith(RobolectricTestRunner.class)
public class ProxyRoomTest {

    private ProxySession session;
    /**
     * alice's user id, as login returns it.
     */
    private long me;
    private SdkPeer bob;

    @Before
    public void setUp() throws Exception {
        session = new ProxySession();
        me = session.login("alice");
        bob = session.peer("bob");
    }

    @After
    public void tearDown() {
        session.close();
    }

    private static IResult result(Recorder.Call call) {
        return call.arg(0);
    }

    @Test
    public void createRoomsPlainWithUsersAndWithInvitees() throws Exception {
        session.proxy.createRoom("Hall", null);
        IRoom hall = session.await("onCreateRoomResult").arg(1);
        assertEquals("Hall", hall.getRoomName());
        assertEquals(me, hall.getSelf().getUserId());
        // The creator of a plain room is its top layer.
        assertTrue(hall.getSelf().isTopLayer());

        long bobId = Long.parseLong(bob.openId());
        session.proxy.createRoomWithUsers("Team", new long[]{bobId}, null);
        IRoom team = session.await("onCreateRoomResult").arg(1);
        // createRoomWithUsers puts bob in at creation, so the room counts 2 members.
        assertEquals(2, team.getTotalSize());

        // bob shares a room with alice now: invitations to him go through
        assertTrue(result(createWithInvitees(bobId)).isSuccess());
        // dave shares none, and refuses strangers' invitations
        SdkPeer dave = session.peer("dave");
        dave.callIm("userSetting/gAllowToBeInvitedByStranger", new JSONObject().put("gAllowToBeInvitedByStranger", "0"));
        assertEquals(-24, result(createWithInvitees(Long.parseLong(dave.openId()))).code);
    }

    /**
     * Creates a private room that invites one user and returns the result callback, whose IResult
     * is argument 0.
     */
    private Recorder.Call createWithInvitees(long user) {
        session.proxy.createRoomWithInvitees("Private", new long[]{user}, null);
        return session.await("onCreateRoomWithInviteesResult");
    }

    @Test
    public void enterJoinLeaveAndClose() throws Exception {
        String room = session.roomOf(bob, "Bob's");
        session.proxy.enterRoom(room, true, false, null);
        Recorder.Call entered = session.await("onEnterRoomResult");
        assertEquals(room, ((IRoom) entered.arg(1)).getRoomId());
        // Argument 2 is true after enterRoom and false after joinRoom on the same room.
        assertTrue(entered.arg(2));
        bob.events.await("memberOnlineBcst", 10000);
        assertTrue(session.proxy.isConnected());

        session.proxy.joinRoom(room, null);
        assertFalse(session.await("onEnterRoomResult").arg(2));

        session.proxy.closeRoom(room, null);
        // closeRoom drops the live connection, which bob sees as memberOfflineBcst and isConnected
        // shows as false, but alice stays a member until leaveRoom.
        assertTrue(session.await("onHandUpResult").arg(1));
        bob.events.await("memberOfflineBcst", 10000);
        assertFalse(session.proxy.isConnected());

        session.proxy.leaveRoom(room, null);
        Recorder.Call left = session.await("onLeaveRoomResult");
        assertEquals(room, left.arg(2));
        // Once alice has left, bob's broadcast shows a single member.
        assertEquals(1, bob.events.await("memberLeftBcst", 10000).<JSONObject>arg(0).getJSONObject("roomInfo").getInt("totalMember"));

        session.proxy.enterRoom("9999", true, false, null);
        // A room id that does not exist gives code -4.
        assertEquals(-4, result(session.await("onEnterRoomResult")).code);
    }

    @Test
    public void switchOpenAndPauseListMembers() throws Exception {
        String room = session.roomOf(bob, "Bob's");
        session.peer("carol").enter(room);
        session.proxy.createRoom("Mine", null);
        String mine = ((IRoom) session.await("onCreateRoomResult").arg(1)).getRoomId();

        // switchRoom answers through onRoomUpdated with the room it switched to, whose members
        // include bob.
        session.proxy.switchRoom(room, mine, null);
        IRoom outside = session.await("onRoomUpdated").arg(1);
        assertNotNull(outside.getUser(Long.parseLong(bob.openId())));

        session.proxy.openRoom(room, null);
        Recorder.Call online = session.await("onRoomMemberListResult");
        assertEquals(room, online.arg(1));
        // openRoom reports the room id in argument 1 and the number 2 in argument 2.
        assertEquals(2, (int) online.arg(2));

        // Once bob has requested the floor, pauseRoom lists him alone in argument 3.
        bob.requestFloor();
        session.proxy.pauseRoom(room, null);
        List<IUser> talked = session.await("onRoomMemberListResult").arg(3);
        assertEquals(1, talked.size());
        assertEquals(Long.parseLong(bob.openId()), talked.get(0).getUserId());
    }

    @Test
    public void roomListRefreshAndStatus() throws Exception {
        String room = session.roomOf(bob, "Bob's");
        session.proxy.createRoom("Mine", null);
        session.await("onCreateRoomResult");

        // While enabled, the proxy delivers snapshots of both rooms, bob's and alice's own, and
        // keeps the same two; it is disabled again before the status query.
        session.proxy.setEnabled(true);
        List<IRoomSnapshot> rooms = session.await("onRoomSnapshotsResult").arg(1);
        assertEquals(2, rooms.size());
        assertEquals(2, session.proxy.getRoomSnapshots().size());
        session.proxy.setEnabled(false);

        session.proxy.queryStatus(null);
        // queryStatus lists only the room alice created, not bob's room.
        List<IRoom> mine = session.await("onLoadRoomListResult").arg(1);
        assertEquals(1, mine.size());
        assertEquals("Mine", mine.get(0).getRoomName());
        assertFalse(room.equals(mine.get(0).getRoomId()));
    }
}
