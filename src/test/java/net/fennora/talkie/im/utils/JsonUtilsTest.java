/*
 * Checks how server JSON becomes beans, both through direct JsonUtils parsing of rooms, users and
 * results and through two response handlers that parse a reply and pass it on to an ImCallback.
 * The handlers run without a server: each is given an IResult and a reply body, and the Recorder
 * takes the callback's place so the test can await the call and read its arguments. Entries
 * without an id are expected to yield null, or to be dropped from lists, rather than fail the
 * parse.
 */
package net.fennora.talkie.im.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.TreeMap;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.IRoomSnapshot;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.bean.RoomListConfig;
import net.fennora.talkie.im.bean.UserListResult;
import net.fennora.talkie.im.response.ImCallback;
import net.fennora.talkie.im.response.room.GetRoomSettingsResponse;
import net.fennora.talkie.im.response.room.RoomUsersResponse;
import net.fennora.talkie.testing.Recorder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How part 002 reads the server's replies, through JsonUtils and the handlers that use it. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    /**
     * A room reply with settings, share text and the caller's own membership, each value checked
     * one by one in the first test.
     */
    private static final String ROOM = "{\"roomCode\":\"1001\",\"name\":\"Hall\",\"type\":1,\"onlineMember\":2,"
            + "\"totalMember\":5,\"settings\":{\"locRate\":10,\"voiceRate\":2,\"maxSize\":100,\"memberPaging\":true,"
            + "\"pageSize\":20},\"shareModel\":{\"title\":\"Join us\",\"content\":\"Room 1001\"},"
            + "\"self\":{\"id\":\"10001\",\"layer\":0,\"online\":1,\"privilegeCode\":[1002],\"aliasName\":\"Al\","
            + "\"locationSharing\":\"0\"}}";

    /**
     * Records the calls made on the interfaces it stands in for, so handler output can be awaited
     * by method name.
     */
    private final Recorder calls = new Recorder();

    @Test
    public void roomWithSettingsAndSelf() throws Exception {
        IRoom room = JsonUtils.parseRoom(new JSONObject(ROOM));
        assertEquals("1001", room.getRoomId());
        assertEquals("Hall", room.getRoomName());
        // locRate and voiceRate come through unchanged as location report and voice frequencies.
        assertEquals(10, room.getLocationReportFreq());
        assertEquals(2, room.getVoiceFreq());
        assertTrue(room.isMemberPaging());
        assertEquals(20, room.getPageSize());
        assertEquals("Join us", room.getShareTemplate().getTitle());
        assertEquals(10001, room.getSelf().getUserId());
        assertTrue(room.getSelf().isTopLayer());
        // With privilegeCode [1002] and layer 0, canSpeak is false even though the member is top
        // layer.
        assertFalse(room.getPermission().canSpeak());
        // locationSharing given as the string "0" reads as false.
        assertFalse(room.isLocationSharing());
        // The title is online over total members: onlineMember 2 and totalMember 5 give "2/5".
        assertEquals("2/5", room.getTitle());
        // Without a roomCode the room is not parsed and null is returned.
        assertNull(JsonUtils.parseRoom(new JSONObject("{\"name\":\"no id\"}")));
    }

    @Test
    public void userAndSocketReply() throws Exception {
        // userId given as a string is accepted here, and id given as a number for the second user.
        IUser user = JsonUtils.parseUser(new JSONObject("{\"userId\":\"10002\",\"name\":\"Bob\",\"location\":\"wtw3sjq6q2e8\"}"), true, false);
        assertEquals(10002, user.getUserId());
        assertTrue(user.isOnline());
        // The latitude is taken from the geohash in location.
        assertEquals(31.2304, user.getLatitude(), 1e-6);
        // a location abroad is hidden when the room asks for it
        IUser abroad = JsonUtils.parseUser(new JSONObject("{\"id\":7,\"online\":0,\"location\":\"u4pruydqqvj8\"}"), true, true);
        assertFalse(abroad.isOnline());
        // The third argument set to true hides the second user's location, so latitude reads 0,
        // while the first user keeps 31.2304.
        assertEquals(0, abroad.getLatitude(), 0);
        assertNull(JsonUtils.parseUser(new JSONObject("{\"name\":\"nobody\"}"), true, false));

        // A negative result fails, and code keeps its value.
        IResult refused = JsonUtils.parseResult(new JSONObject("{\"result\":-9,\"codeMessage\":\"someone else is talking\"}"));
        assertFalse(refused.isSuccess());
        assertEquals(-9, refused.code);
        // getInt returns -1 for a missing key instead of throwing.
        assertEquals(-1, JsonUtils.getInt(new JSONObject("{}"), "type"));
    }

    @Test
    public void memberPageWithPagination() throws Exception {
        RoomUsersResponse handler = new RoomUsersResponse(calls.of(ImCallback.class));
        handler.setRoomId("1001");
        // The handler reads context.pagination and context.users; next_page maps to getNextPage.
        handler.handleResult(new IResult(0, ""), new JSONObject("{\"code\":0,\"context\":{\"pagination\":{\"total\":3,"
                + "\"size\":2,\"total_page\":2,\"next_page\":1},\"users\":[{\"userId\":\"10001\",\"online\":1},"
                + "{\"userId\":\"10002\",\"online\":0}]}}"));
        // Argument 3 of onRoomUsersFiltered holds the parsed page.
        UserListResult page = calls.await("onRoomUsersFiltered", 1000).arg(3);
        assertEquals(3, page.getPagination().getTotal());
        assertEquals(1, page.getPagination().getNextPage());
        List<IUser> users = page.getUsers();
        assertEquals(2, users.size());
        assertFalse(users.get(1).isOnline());
    }

    @Test
    public void snapshotListWithSettings() throws Exception {
        GetRoomSettingsResponse handler = new GetRoomSettingsResponse(calls.of(ImCallback.class));
        handler.handleResult(new IResult(0, ""), new JSONObject("{\"code\":0,\"context\":{\"settings\":{\"gMute\":1,"
                + "\"gAllowToBeInvitedByStranger\":0,\"refreshRoomListFreq\":3},\"publicRooms\":[{\"roomCode\":\"1002\","
                + "\"name\":\"Open\",\"totalMember\":9}],\"privateRooms\":[{\"roomCode\":\"1001\",\"name\":\"Mine\","
                + "\"type\":1},{\"name\":\"no id\"}]}}"));
        RoomListConfig config = calls.await("onUserSettings", 1000).arg(1);
        // gMute 1 reads as muted and gAllowToBeInvitedByStranger 0 as not invitable.
        assertTrue(config.isGroupMuted());
        assertFalse(config.isInvitable());
        // refreshRoomListFreq is taken as seconds: 3 becomes 3000 milliseconds.
        assertEquals(3000, config.getRefreshIntervalMillis());
        // The private entry without a roomCode is dropped, leaving only 1001, which is reported as
        // private.
        TreeMap<String, IRoomSnapshot> mine = config.getPrivateRooms();
        assertEquals(1, mine.size());
        assertTrue(mine.get("1001").isPrivateRoom());
        assertEquals(9, config.getPublicRooms().get("1002").getTotalSize());
    }
}
