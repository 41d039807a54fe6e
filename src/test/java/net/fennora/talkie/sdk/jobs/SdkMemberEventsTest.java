/*
 * Drives a logged-in client and a second member, bob, through a room's presence changes and checks
 * the listener events the client reports. Each step waits for one named event on the session
 * recorder and reads its openId, online and total counts. Bob must enter, then close his socket,
 * then leave, because each count builds on the step before.
 */
package net.fennora.talkie.sdk.jobs;

import static org.junit.Assert.assertEquals;

import net.fennora.talkie.sdk.bean.RoomInfo;
import net.fennora.talkie.testing.Recorder;
import net.fennora.talkie.testing.SdkPeer;
import net.fennora.talkie.testing.SdkSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part 001: another member comes online, goes offline and leaves. */
@RunWith(RobolectricTestRunner.class)
public class SdkMemberEventsTest {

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

    /**
     * Reads the first recorded call of that name and checks its arguments in order: member open
     * id, online count, total count.
     */
    private void assertEvent(String name, String openId, int online, int total) {
        Recorder.Call call = session.await(name);
        assertEquals(openId, call.arg(0));
        assertEquals(online, (int) call.arg(1));
        assertEquals(total, (int) call.arg(2));
    }

    @Test
    public void presenceEventsCarryTheRoomCounts() throws Exception {
        RoomInfo room = session.createRoom("Hall");
        SdkPeer bob = session.peer("bob");
        bob.enter(room.getId());
        // Alice created the room and bob entered, so both are online: 2 of 2.
        assertEvent("onMemberOnline", bob.openId(), 2, 2);
        bob.close();
        // Closing bob's connection keeps him a member but not online: 1 online of 2.
        assertEvent("onMemberOffline", bob.openId(), 1, 2);
        bob.call("room/leave/" + room.getId(), null);
        // Leaving removes him from the room too: 1 of 1.
        assertEvent("onMemberLeave", bob.openId(), 1, 1);
    }
}
