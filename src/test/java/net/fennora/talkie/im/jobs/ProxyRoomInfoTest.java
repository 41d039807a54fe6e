/*
 * Checks room and member queries through the proxy, in a room of three members: bob, who owns it,
 * carol, who entered it, and alice. Setup enters alice, then takes the first page of members that
 * entering loads. Each test issues a query and reads the typed arguments of the callback the proxy
 * answers with.
 */
package net.fennora.talkie.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import geo.GeoHashCode;

import java.util.List;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.IRoomAroundInfo;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.bean.Pagination;
import net.fennora.talkie.testing.ProxySession;
import net.fennora.talkie.testing.Recorder;
import net.fennora.talkie.testing.SdkPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Part 002's room and member queries through RoomActionProxy. */
@RunWith(RobolectricTestRunner.class)
public class ProxyRoomInfoTest {

    private ProxySession session;
    private SdkPeer bob;
    private String room;

    @Before
    public void setUp() throws Exception {
        session = new ProxySession();
        session.login("alice");
        bob = session.peer("bob");
        room = session.roomOf(bob, "Bob's");
        session.peer("carol").enter(room);
        session.proxy.enterRoom(room, true, false, null);
        // Taking the automatic member page in setup keeps a later await on onRoomMembersResult
        // from matching it instead of the test's own request.
        session.await("onEnterRoomResult");
        // the first page of members, loaded on entering
        session.await("onRoomMembersResult");
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void roomInfoRefreshesAndSpeakers() {
        session.proxy.refreshRoom(room, null);
        Recorder.Call refreshed = session.await("onRefreshRoomResult");
        // A total size of 3 counts bob, carol and alice.
        assertEquals(3, ((IRoom) refreshed.arg(1)).getTotalSize());
        // The flag in argument 2 is false after refreshRoom and true after requestRoomUsers is
        // called with true.
        assertFalse(refreshed.arg(2));
        session.proxy.requestRoomUsers(room, 2, true, null);
        assertTrue(session.await("onRefreshRoomResult").arg(2));

        session.proxy.getRoomInfo(room, null);
        // getRoomInfo and requestSpeakers both answer through onRoomClosed, with the room in
        // argument 1.
        assertEquals("Bob's", ((IRoom) session.await("onRoomClosed").arg(1)).getRoomName());
        session.proxy.requestSpeakers(room, 2, null);
        assertEquals(room, ((IRoom) session.await("onRoomClosed").arg(1)).getRoomId());

        session.proxy.setCurrentRoom(room);
        assertEquals(room, ((IRoom) session.await("onEnterRoomResult").arg(1)).getRoomId());
        assertEquals(room, session.proxy.getCurrentRoom().getRoomId());
    }

    @Test
    public void membersComeInPagesAndOneByOne() {
        // With a page size of 2 over 3 members, page 0 holds 2 users and reports next page 1; page
        // 1 is the last and reports -1.
        session.proxy.loadRoomList(room, 0, 2, 1, false, null);
        Recorder.Call page = session.await("onRoomMembersResult");
        List<IUser> users = page.arg(1);
        assertEquals(2, users.size());
        Pagination pagination = page.arg(2);
        assertEquals(3, pagination.getTotal());
        assertEquals(1, pagination.getNextPage());

        session.proxy.loadRoomList(room, 1, 2, 1, false, null);
        assertEquals(-1, ((Pagination) session.await("onRoomMembersResult").arg(2)).getNextPage());

        long bobId = Long.parseLong(bob.openId());
        session.proxy.requestSpeakingInfo(bobId, room, 0, false, null);
        assertEquals(bobId, ((IUser) session.await("onUserResult").arg(1)).getUserId());
        session.proxy.requestSpeakingInfo(99999, room, 0, false, null);
        // An unknown user id gives code -3 in the IResult instead of a user.
        assertEquals(-3, ((IResult) session.await("onUserResult").arg(0)).code);

        session.proxy.searchRoom(room, "car", null);
        Recorder.Call found = session.await("onRoomUsersResult");
        assertEquals(1, ((Pagination) found.arg(1)).getTotal());
        // Only carol matches "car", and her id is expected to be 10003.
        assertEquals(10003, ((List<IUser>) found.arg(2)).get(0).getUserId());
    }

    @Test
    public void roomsAroundGroupMembersByCell() throws Exception {
        // bob reports a location, and runFor(300) gives that report time to land before the map
        // query.
        bob.location(GeoHashCode.fromLocation(31.2304, 121.4737, 12).toHashString(), 0, 0);
        Recorder.runFor(300);
        session.proxy.updateMapView(room, 0, 0, true, null, 12, null);
        IRoomAroundInfo around = session.await("onRoomAroundInfoResult").arg(1);
        // The fields of IRoomAroundInfo are read by reflection: one cell is expected, within 0.01
        // of the reported latitude, with all set.
        List<?> data = ReflectionHelpers.getField(around, "data");
        assertEquals(1, data.size());
        assertEquals(31.23, (double) ReflectionHelpers.getField(data.get(0), "latitude"), 0.01);
        assertTrue(ReflectionHelpers.getField(around, "all"));
    }
}
