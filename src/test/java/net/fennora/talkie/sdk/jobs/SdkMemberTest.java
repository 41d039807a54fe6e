/*
 * Checks the member and user queries against a room that alice owns and bob and carol have
 * entered. setUp fixes the membership at three, so paging and role results are known in advance.
 * User ids come from the server in join order, which is why alice is "10001", bob "10002" and
 * carol "10003". Each call hands in a recorder proxy as its callback, and the test waits for the
 * named callback method.
 */
package net.fennora.talkie.sdk.jobs;

import static org.junit.Assert.assertEquals;

import java.util.List;

import net.fennora.talkie.sdk.TalkieClient;
import net.fennora.talkie.sdk.TalkieManager;
import net.fennora.talkie.sdk.bean.RoomInfo;
import net.fennora.talkie.sdk.bean.UserInfo;
import net.fennora.talkie.sdk.constants.RoomRole;
import net.fennora.talkie.testing.Recorder;
import net.fennora.talkie.testing.SdkSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part 001's member and user jobs through net.fennora.talkie.sdk.TalkieManager. */
@RunWith(RobolectricTestRunner.class)
public class SdkMemberTest {

    private SdkSession session;
    private RoomInfo room;

    /**
     * Alice creates the room and the two peers join after her, giving three members whose ids the
     * tests rely on.
     */
    @Before
    public void setUp() throws Exception {
        session = new SdkSession();
        session.login("alice");
        room = session.createRoom("Hall");
        session.peer("bob").enter(room.getId());
        session.peer("carol").enter(room.getId());
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void userListComesInPages() {
        // Page index 0 with size 2 returns the first two members; onResult's second argument is
        // the total, 3, not the page length.
        TalkieManager.getUserList(room.getId(), 0, 2, session.callback(TalkieClient.PageResultCallback.class));
        Recorder.Call first = session.await("onResult");
        assertEquals(3, (int) first.arg(1));
        List<UserInfo> page0 = first.arg(0);
        assertEquals("10001", page0.get(0).getOpenId());
        assertEquals("10002", page0.get(1).getOpenId());

        // Page 1 of size 2 starts at member index 2; with three members only carol is left, so the
        // page holds one entry.
        TalkieManager.getUserList(room.getId(), 1, 2, session.callback(TalkieClient.PageResultCallback.class));
        List<UserInfo> page1 = session.await("onResult").arg(0);
        assertEquals(1, page1.size());
        assertEquals("10003", page1.get(0).getOpenId());

        // A room id that was never created ends in onError with code -4, the same code the room
        // tests expect for an unknown room.
        TalkieManager.getUserList("9999", 0, 2, session.callback(TalkieClient.PageResultCallback.class));
        assertEquals(-4, (int) session.await("onError").arg(0));
    }

    @Test
    public void userInfoAndProfile() {
        TalkieManager.getUserInfo(room.getId(), "10002", session.callback(TalkieClient.ResultCallback.class));
        UserInfo bob = session.await("onResult").arg(0);
        // Bob joined a room he did not create, so his role is the general one, and his socket is
        // still open, so online is 1.
        assertEquals(RoomRole.GENERAL_MEMBER, bob.getRole());
        assertEquals(1, bob.getOnline());

        // The profile change applies to the logged-in user; it is read back through getUserInfo
        // with alice's id in the same room.
        TalkieManager.setUserInfo("Ally", "a.png", "555", session.callback(TalkieClient.OperationCallback.class));
        session.await("onSuccess");
        TalkieManager.getUserInfo(room.getId(), "10001", session.callback(TalkieClient.ResultCallback.class));
        UserInfo self = session.await("onResult").arg(0);
        assertEquals("Ally", self.getAliasName());
        assertEquals("a.png", self.getAvatar());
        // Setting the profile leaves the role alone: alice created the room, so she stays owner.
        assertEquals(RoomRole.OWNER, self.getRole());
    }
}
