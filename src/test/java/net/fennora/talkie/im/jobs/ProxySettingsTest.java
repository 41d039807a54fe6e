/*
 * Checks that room and user settings set through the proxy reach the other members, and that
 * global user settings change what the server allows. Setup has alice create a room that bob
 * enters, so each change can be confirmed both from alice's result callback and from the broadcast
 * bob receives. Global settings are read back through a second connection for alice.
 */
package net.fennora.talkie.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.testing.ProxySession;
import net.fennora.talkie.testing.SdkPeer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part 002's room and user settings through RoomActionProxy. */
@RunWith(RobolectricTestRunner.class)
public class ProxySettingsTest {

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

    /**
     * Waits up to 10 seconds for bob's broadcast and returns its first argument as JSON.
     */
    private JSONObject bobHears(String event) {
        return (JSONObject) bob.events.await(event, 10000).args[0];
    }

    @Test
    public void roomSettingsReachTheOtherMembers() throws Exception {
        session.proxy.renameRoom(room, "Hall 2", null);
        assertEquals("Hall 2", session.await("onRenameRoomResult").arg(2));
        assertEquals("Hall 2", bobHears("roomNameChangedBcst").getString("name"));
        // The rename is applied to the proxy's current room as well.
        assertEquals("Hall 2", session.proxy.getCurrentRoom().getRoomName());

        session.proxy.setRoomAlias(room, "Ally", null);
        assertEquals("Ally", session.await("onSetRoomAliasResult").arg(2));
        assertEquals("Ally", bobHears("userAliasNameChangedBcst").getString("name"));

        session.proxy.updateRoomInfo(room, "wtw3sjq6q2e8", "Bund", "Huangpu", null);
        assertTrue(((IResult) session.await("onUpdateRoomInfoResult").arg(0)).isSuccess());
        assertEquals("Bund", bobHears("roomDestinationChangedBcst").getString("name"));

        session.proxy.sendMessage(room, "Meet at 9", 1, null);
        assertEquals("Meet at 9", session.await("onSendMessageResult").arg(2));
        assertEquals("Meet at 9", bobHears("publishNoticeBcst").getString("content"));

        // Unsubscribing and subscribing again turn alice's location sharing off and on, which bob
        // sees as close and open broadcasts carrying her id 10001.
        session.proxy.unsubscribeRoom(room, null);
        session.await("onPauseRoomResult");
        assertEquals("10001", bobHears("closeLocationSharingBcst").getString("userId"));
        session.proxy.subscribeRoom(room, null);
        session.await("onOpenRoomResult");
        bobHears("openLocationSharingBcst");

        session.proxy.renameRoom("9999", "Nowhere", null);
        // Renaming a room that does not exist gives code -4.
        assertEquals(-4, ((IResult) session.await("onRenameRoomResult").arg(0)).code);
    }

    @Test
    public void globalMuteAndStrangerInvitations() throws Exception {
        SdkPeer aliceElsewhere = session.peer("alice");
        session.proxy.registerRoomCallback(null);
        // registerRoomCallback sets gMute to 1 and unregisterRoomCallback sets it back to 0, as
        // read from alice's other connection.
        assertTrue(((IResult) session.await("onCloseRoomResult").arg(0)).isSuccess());
        assertEquals(1, settingsOf(aliceElsewhere).getInt("gMute"));
        session.proxy.unregisterRoomCallback(null);
        session.await("onSubscribeRoomResult");
        assertEquals(0, settingsOf(aliceElsewhere).getInt("gMute"));

        // carol shares no room with alice
        SdkPeer carol = session.peer("carol");
        String carolsRoom = session.roomOf(carol, "Carol's");
        JSONObject invite = new JSONObject().put("users", new JSONArray().put(aliceElsewhere.openId()));
        session.proxy.unregisterUserCallback(null);
        session.await("onAddRoomUsersResult");
        // Once unregisterUserCallback has run, carol, who shares no room with alice, is refused
        // with -24; after registerUserCallback the same invitation succeeds.
        assertEquals(-24, carol.callIm("room/inviteUsers/" + carolsRoom, invite).getInt("code"));
        session.proxy.registerUserCallback(null);
        session.await("onUnsubscribeRoomResult");
        assertEquals(0, carol.callIm("room/inviteUsers/" + carolsRoom, invite).getInt("code"));
    }

    /**
     * Reads the global settings that room/list returns under context.
     */
    private static JSONObject settingsOf(SdkPeer peer) throws Exception {
        return peer.callIm("room/list", null).getJSONObject("context").getJSONObject("settings");
    }
}
