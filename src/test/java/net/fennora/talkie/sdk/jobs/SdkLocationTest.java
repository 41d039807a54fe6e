/*
 * Checks how member locations travel between alice's SDK and bob as a raw peer. alice's position
 * is sent as a geohash string, a geohash bob sends arrives back as coordinates, and his
 * location-sharing switches reach her as booleans.
 */
package net.fennora.talkie.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import geo.GeoHashCode;
import geo.GeoPoint;

import net.fennora.talkie.sdk.TalkieManager;
import net.fennora.talkie.sdk.bean.RoomInfo;
import net.fennora.talkie.testing.Recorder;
import net.fennora.talkie.testing.SdkPeer;
import net.fennora.talkie.testing.SdkSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part 001: locations and location sharing between members. */
@RunWith(RobolectricTestRunner.class)
public class SdkLocationTest {

    private SdkSession session;
    private SdkPeer bob;
    private RoomInfo room;

    @Before
    public void setUp() throws Exception {
        session = new SdkSession();
        session.login("alice");
        room = session.createRoom("Hall");
        bob = session.peer("bob");
        bob.enter(room.getId());
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void locationsTravelAsGeohashCells() throws Exception {
        // The broadcast carries the position as a geohash in l and the value 90 in d.
        TalkieManager.location(31.2304, 121.4737, 12, 90);
        JSONObject sent = (JSONObject) bob.events.await("locationBcst", 5000).args[0];
        GeoPoint centre = GeoHashCode.fromHashString(sent.getString("l")).getCenterPoint();
        // The cell centre lies within 1e-6 degrees of the point that was sent.
        assertEquals(31.2304, centre.getLatitude(), 1e-6);
        assertEquals(121.4737, centre.getLongitude(), 1e-6);
        assertEquals(90, sent.getInt("d"));

        String hash = GeoHashCode.fromLocation(22.5431, 114.0579, 12).toHashString();
        // bob sends the hash with 45 and then 3.
        bob.location(hash, 45, 3);
        Recorder.Call seen = session.await("onMemberLocationChange");
        assertEquals(bob.openId(), seen.arg(0));
        GeoPoint cell = GeoHashCode.fromHashString(hash).getCenterPoint();
        // The SDK reports the exact centre of bob's cell, not the point the hash was made from.
        assertEquals(cell.getLatitude(), (double) seen.arg(1), 0);
        assertEquals(cell.getLongitude(), (double) seen.arg(2), 0);
        // The two numbers come back in the other order: 3 as argument 3 and 45 as argument 4.
        assertEquals(3, (int) seen.arg(3));
        assertEquals(45, (int) seen.arg(4));
    }

    @Test
    public void sharingOnAndOffReachTheOtherMember() throws Exception {
        // The string 0 turns sharing off and 1 turns it on, and alice sees each as a boolean next
        // to bob's openId.
        bob.call("userRoomSetting/locationSharing/" + room.getId(), new JSONObject().put("locationSharing", "0"));
        Recorder.Call off = session.await("onMemberLocationSharingChange");
        assertEquals(bob.openId(), off.arg(0));
        assertFalse(off.arg(1));
        bob.call("userRoomSetting/locationSharing/" + room.getId(), new JSONObject().put("locationSharing", "1"));
        assertTrue(session.await("onMemberLocationSharingChange").arg(1));
    }
}
