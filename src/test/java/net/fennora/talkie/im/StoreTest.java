/*
 * Checks IStore's bookkeeping: the current room and its socket parameters, the snapshot list
 * merged from public and private maps, member pages, online changes and locations, and a round
 * trip through a Parcel. Rooms and users are built from JSON with JsonUtils, in the shape the
 * server sends. The store's host is a Recorder proxy, so the store's calls to it are only
 * recorded.
 */
package net.fennora.talkie.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeMap;

import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.IRoomSnapshot;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.bean.ShareTemplate;
import net.fennora.talkie.im.utils.JsonUtils;
import net.fennora.talkie.testing.Host;
import net.fennora.talkie.testing.Recorder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** IStore's room and member bookkeeping. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private final IStore store = new IStore(Host.app(), new Recorder().of(PresenterHost.class));

    /**
     * A room of type 1 with one member online out of three and self 10001.
     */
    private static IRoom room(String id, String name) throws Exception {
        return JsonUtils.parseRoom(new JSONObject("{\"roomCode\":\"" + id + "\",\"name\":\"" + name
                + "\",\"type\":1,\"onlineMember\":1,\"totalMember\":3,\"self\":{\"id\":\"10001\"}}"));
    }

    private static IUser user(long id, boolean online) throws Exception {
        return JsonUtils.parseUser(new JSONObject("{\"userId\":" + id + ",\"online\":" + (online ? 1 : 0) + "}"), false, false);
    }

    @Test
    public void roomBookkeeping() throws Exception {
        store.setRoom(room("1001", "Hall"), JsonUtils.parseWsConnParams(new JSONObject("{\"addr\":\"10.0.0.9:81\",\"token\":\"t\"}")), 2);
        assertEquals("http://10.0.0.9:81", store.getSocketAddress());
        assertEquals("t", store.getToken());
        // A new store with no host still reports room 1001, so the latest room id outlives this
        // instance.
        assertEquals("1001", new IStore(Host.app(), null).getLatestRoomId());
        assertEquals("Hall", store.getRoomSnapshots().get(0).getRoomName());

        // private snapshots win over public ones with the same id; the current room follows
        TreeMap<String, IRoomSnapshot> open = new TreeMap<>(), mine = new TreeMap<>();
        IRoomSnapshot renamed = JsonUtils.toRoomSnapshot(room("1001", "Renamed"));
        mine.put("1001", renamed);
        open.put("1001", JsonUtils.toRoomSnapshot(room("1001", "Stale")));
        open.put("1002", JsonUtils.toRoomSnapshot(room("1002", "Other")));
        store.restoreRooms(open, mine, new ShareTemplate("Join", "Room 1001"));
        // Both maps hold 1001 yet the list has two snapshots, 1001 and 1002, so each id appears
        // once.
        assertEquals(2, store.getRoomSnapshots().size());
        assertEquals("Join", store.getShareTitle());
        assertEquals("Renamed", store.getCurrentRoom().getRoomName());

        store.renameRoom("1001", "Hall 2");
        assertEquals("Hall 2", store.getCurrentRoom().getRoomName());
        // Leaving a room that is not current returns an empty string. Leaving the current room
        // returns its id and clears the current room, the latest id and the socket address.
        assertEquals("", store.leaveRoom("1002"));
        assertEquals("1001", store.leaveRoom("1001"));
        assertNull(store.getCurrentRoom());
        assertEquals("", store.getLatestRoomId());
        assertEquals("", store.getSocketAddress());
    }

    @Test
    public void memberBookkeeping() throws Exception {
        store.setRoom(room("1001", "Hall"), null, 2);
        IUser bob = user(10002, true), carol = user(10003, false);
        // Page 1 of room 1001 with three members, with 10001 passed as self.
        store.updateMembers("1001", 1, Arrays.asList(user(10001, true), bob, carol), 10001);
        IRoom current = store.getCurrentRoom();
        assertSame(bob, current.getUser(10002));

        // bob goes offline, then leaves; the counts follow the broadcasts
        assertSame(bob, store.addOnlineUser(10002, 1, 3));
        assertEquals(false, bob.isOnline());
        // After the removal the total becomes 2, the last value passed.
        store.removeOnlineUser(10002, 1, 2);
        assertNull(current.getUser(10002));
        assertEquals(2, current.getTotalSize());

        // another room's page is ignored
        store.updateMembers("9999", 1, Arrays.asList(user(10009, true)), 10001);
        assertNull(current.getUser(10009));

        // a position for a member who is only in the offline list moves that member
        assertSame(carol, current.updateUserLocation(10003, "wx4g0ec1", 90, 12));
        assertSame(carol, current.getUser(10003));
        // The hash is decoded into a point, so the latitude is no longer 0.
        assertNotEquals(0, carol.getLatitude(), 0);
    }

    @Test
    public void theStoreSurvivesAParcel() throws Exception {
        store.setRoom(room("1001", "Hall"), null, 2);
        IUser bob = user(10002, true);
        bob.setAliasName("Bobby");
        store.updateMembers("1001", 1, Arrays.asList(user(10001, true), bob, user(10003, false)), 10001);

        Parcel parcel = Parcel.obtain();
        store.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is rewound to 0 for CREATOR to read from
        // the start.
        parcel.setDataPosition(0);
        IStore restored = IStore.CREATOR.createFromParcel(parcel);
        IUser back = restored.getCurrentRoom().getUser(10002);
        // The alias set before writing survives the round trip.
        assertEquals("Bobby", back.toJson().getString("aliasName"));
        assertEquals(false, restored.getCurrentRoom().getUser(10003).isOnline());
        // one user id is one key
        assertEquals(1, new HashSet<>(Arrays.asList(bob, back)).size());

        // A restored member who joins again is kept as that same instance.
        restored.onUserJoined(back);
        assertSame(back, restored.getUserById(10002));
        // clearRoom(false) leaves no current room.
        restored.clearRoom(false);
        assertNull(restored.getCurrentRoom());
    }
}
