/*
 * Checks that the proxy brings users into a room and lists the rooms a user could be invited to.
 * Setup has alice create a room and bob enter it, so bob can observe joins through his broadcasts.
 * Refusals come back through the same callback as successes and differ only in the IResult code.
 */
package net.fennora.talkie.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoomSnapshot;
import net.fennora.talkie.testing.ProxySession;
import net.fennora.talkie.testing.Recorder;
import net.fennora.talkie.testing.SdkPeer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bringing people into part 002's rooms through RoomActionProxy. */
@RunWith(RobolectricTestRunner.class)
public class ProxyMembersTest {

    private ProxySession session;
    private SdkPeer bob;
    private String room;

    @Before
    public void setUp() throws Exception {
        session = new ProxySession();
        session.login("alice");
        room = session.createRoom("Hall");
        bob = session.peer("bob");
        bob.enter(room);
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void addingUsersAndStrangersWhoRefuse() throws Exception {
        SdkPeer carol = session.peer("carol");
        long carolId = Long.parseLong(carol.openId());
        // inviteUser answers through onRoomInfoResult with the room id in argument 1, and bob then
        // sees carol's id in memberJoinedBcst.
        session.proxy.inviteUser(room, carolId, null);
        Recorder.Call added = session.await("onRoomInfoResult");
        assertTrue(((IResult) added.arg(0)).isSuccess());
        assertEquals(room, added.arg(1));
        assertEquals(carol.openId(), bob.events.await("memberJoinedBcst", 10000).<JSONObject>arg(0)
                .getJSONObject("user").getString("userId"));

        SdkPeer dave = session.peer("dave");
        // dave turns off invitations by strangers first, so adding him is expected to fail with
        // -24.
        dave.callIm("userSetting/gAllowToBeInvitedByStranger", new JSONObject().put("gAllowToBeInvitedByStranger", "0"));
        session.proxy.addRoomUsers(room, new long[]{Long.parseLong(dave.openId())}, null);
        assertEquals(-24, ((IResult) session.await("onRoomInfoResult").arg(0)).code);
    }

    @Test
    public void invitingAUserListsTheRoomsTheyAreNotIn() throws Exception {
        SdkPeer carol = session.peer("carol");
        long carolId = Long.parseLong(carol.openId());
        // sendInvite lists in argument 2 the caller's rooms the target is not in: one room before
        // carol is added, none after.
        session.proxy.sendInvite(0, carolId, null);
        Recorder.Call invite = session.await("onSendInviteResult");
        assertEquals(carolId, (long) invite.arg(1));
        List<IRoomSnapshot> rooms = invite.arg(2);
        assertEquals(1, rooms.size());
        assertEquals(room, rooms.get(0).getRoomId());

        session.proxy.addRoomUsers(room, new long[]{carolId}, null);
        session.await("onRoomInfoResult");
        session.proxy.sendInvite(0, carolId, null);
        assertTrue(((List<?>) session.await("onSendInviteResult").arg(2)).isEmpty());
    }
}
