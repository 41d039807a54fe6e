/*
 * Static helpers that turn server JSON into the SDK's beans: rooms, users, room snapshots, share
 * templates, socket endpoints and permission lists, plus result codes and member-count titles.
 * Every parser accepts a null object and missing keys, taking defaults from org.json's opt
 * methods. parseRoom and parseUser return null when the id is absent, so the list parsers can skip
 * bad entries. parseRoom calls parseUser for "self", and both call permission, so room and user
 * permission come from the same privilegeCode array. Locations are geohashes decoded by
 * decodeGeohash, optionally dropping points outside the domestic box.
 */
package net.fennora.talkie.im.utils;

import android.text.TextUtils;

import geo.GeoHashCode;
import geo.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.IRoomSnapshot;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.bean.Permission;
import net.fennora.talkie.im.bean.ServerEndpoint;
import net.fennora.talkie.im.bean.ShareTemplate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the server's JSON into the beans. The keys, shared with part 001's JsonParser where the
 * two meet, and with any server that talks to this SDK:
 * <pre>
 * socket reply     {"result":int, "codeMessage":string, ...}
 * USER             {"userId" (or "id"), "name", "aliasName", "avatar", "layer":int (0 owner,
 *                   11 admin, 51 member), "online":1/0, "privilegeCode":[int], "location":geohash,
 *                   "gMute":1/0, "gAllowToBeInvitedByStranger":1/0}
 * ROOM             {"roomCode" (or "roomId"), "name", "type":int (1 open: members tracked),
 *                   "onlineMember", "totalMember", "sizeStyle", "bbs", "shareModel":SHARE,
 *                   "settings":{"locRate":s, "voiceRate", "maxSize", "hideAbroad":1/0,
 *                   "memberPaging":bool, "pageSize"},
 *                   "notice":{"content", "type", "updateTime"},
 *                   "destination":{"location", "name", "district"},
 *                   "self":USER + {"locationSharing":"1"/"0" (default "1")}}
 * room snapshot    {"roomCode" (or "roomId"), "name", "type" (roomType), "onlineMember",
 *                   "totalMember", "sizeStyle", "bbs", "shareModel":SHARE}
 * SHARE            {"title", "content"}
 * wsConnParams     {"addr", "token"}
 * </pre>
 * sizeStyle formats a room's member count with "{online}" and "{total}".
 */
public final class JsonUtils {

    /**
     * Private so the class is used only through its static methods.
     */
    private JsonUtils() {
    }

    public static IResult parseResult(JSONObject object) {
        if (object == null) {
            // A null object stands for no reply at all and gets its own code, -9999. A reply
            // without "result" gives optInt's 0 instead.
            return new IResult(-9999, "no reply");
        }
        return new IResult(object.optInt("result"), object.optString("codeMessage"));
    }

    /** Null without an object or a room id. */
    public static IRoom parseRoom(JSONObject data) {
        // optString falls back to roomId when roomCode is missing, and to an empty string when
        // both are. An empty id means the object is skipped.
        String roomId = data == null ? "" : data.optString("roomCode", data.optString("roomId"));
        if (TextUtils.isEmpty(roomId)) {
            return null;
        }
        IRoom room = new IRoom();
        // Both member containers are created up front, so a parsed room never has null onlines or
        // offlines, even when the JSON lists no members.
        room.setOnlines(IUserContainer.create());
        room.setOfflines(IUserContainer.create());
        room.setRoomId(roomId);
        room.setRoomName(data.optString("name"));
        room.setType(data.optInt("type"));
        room.setOnlineSize(data.optInt("onlineMember"));
        room.setTotalSize(data.optInt("totalMember"));
        room.setSizeStyle(data.optString("sizeStyle"));
        room.setBbs(data.optString("bbs"));
        room.setShareTemplate(parseShareTemplate(data.optJSONObject("shareModel")));
        JSONObject settings = data.optJSONObject("settings");
        if (settings != null) {
            room.setLocationReportFreq(settings.optInt("locRate"));
            // These defaults apply only when settings is present: voiceRate 1, pageSize 50, and 0
            // or false for the rest. Without settings none of these setters is called.
            room.setVoiceFreq(settings.optInt("voiceRate", 1));
            room.setMaxSize(settings.optInt("maxSize"));
            room.setHideAbroad(settings.optInt("hideAbroad"));
            room.setMemberPaging(settings.optBoolean("memberPaging"));
            room.setPageSize(settings.optInt("pageSize", 50));
        }
        JSONObject notice = data.optJSONObject("notice");
        if (notice != null) {
            room.setNoticeContent(notice.optString("content"));
            room.setNoticeType(notice.optInt("type"));
            room.setNoticeUpdateTime(notice.optLong("updateTime"));
        }
        JSONObject destination = data.optJSONObject("destination");
        if (destination != null) {
            room.setDestLocation(destination.optString("location"));
            room.setDestName(destination.optString("name"));
            room.setDestDistrict(destination.optString("district"));
        }
        JSONObject self = data.optJSONObject("self");
        if (self != null) {
            // Must follow the settings block, since isHideAbroad reads the value set from
            // settings. The self user counts as online unless it says otherwise.
            IUser user = parseUser(self, true, room.isHideAbroad());
            if (user != null) {
                room.setSelf(user);
                // Permission is read from the same self object as the user, and only when the user
                // parsed. A self without an id leaves the room's permission unset.
                room.setPermission(permission(self));
            }
            // Set even when the user did not parse. A missing key counts as "1", so sharing is on
            // unless the server sends some other value, such as "0".
            room.setLocationSharing("1".equals(self.optString("locationSharing", "1")));
        }
        return room;
    }

    /** The rooms of {"rooms":[ROOM]}. */
    public static List<IRoom> parseRooms(JSONObject data) {
        List<IRoom> rooms = new ArrayList<>();
        JSONArray array = data == null ? null : data.optJSONArray("rooms");
        // A null data or a missing "rooms" array gives an empty list. optJSONObject yields null
        // for entries that are not objects, parseRoom rejects them, and they are dropped.
        for (int i = 0; array != null && i < array.length(); i++) {
            IRoom room = parseRoom(array.optJSONObject(i));
            if (room != null) {
                rooms.add(room);
            }
        }
        return rooms;
    }

    /**
     * Null without an object or a user id. {@code online} is the state when the object gives none;
     * with {@code hideAbroad} a location outside the country is left out.
     */
    public static IUser parseUser(JSONObject data, boolean online, boolean hideAbroad) {
        // userId is preferred and "id" is the fallback; 0 from both, or a null object, means no
        // user.
        long userId = data == null ? 0 : data.optLong("userId", data.optLong("id"));
        if (userId == 0) {
            return null;
        }
        IUser user = new IUser();
        user.setUserId(userId);
        user.setName(data.optString("name"));
        user.setAliasName(data.optString("aliasName"));
        user.setAvatar(data.optString("avatar"));
        // Guarded by has, so a missing layer leaves the bean's own default instead of setting 0.
        if (data.has("layer")) {
            user.setLayer(data.optInt("layer"));
        }
        // With the key present, a number is read directly: 1 gives true and 0 gives false. A
        // boolean true is not an int, so optInt falls back to optBoolean's 1. Without the key, the
        // caller's online argument decides.
        user.setOnline(data.has("online") ? data.optInt("online", data.optBoolean("online") ? 1 : 0) == 1 : online);
        user.setPermission(permission(data));
        // An undecodable or hidden location leaves latitude and longitude unset rather than
        // zeroed.
        GeoPoint location = parseLocation(data.optString("location"), hideAbroad);
        if (location != null) {
            user.setLatitude(location.getLatitude());
            user.setLongitude(location.getLongitude());
        }
        user.setGroupMuted(data.optInt("gMute") == 1);
        // A missing gMute means not muted. A missing gAllowToBeInvitedByStranger means allowed,
        // since its default is 1.
        user.setAllowStrangerInvite(data.optInt("gAllowToBeInvitedByStranger", 1) == 1);
        return user;
    }

    /** The user a member broadcast carries (online). */
    public static IUser parseBroadcastUser(JSONObject data) {
        // hideAbroad is false here, so a broadcast user keeps any location it carries.
        return parseUser(data, true, false);
    }

    /** The users of {"users":[USER]}. */
    public static List<IUser> parseUsers(JSONObject data) {
        List<IUser> users = new ArrayList<>();
        JSONArray array = data == null ? null : data.optJSONArray("users");
        for (int i = 0; array != null && i < array.length(); i++) {
            // Listed users default to online and keep locations abroad; entries without an id are
            // dropped.
            IUser user = parseUser(array.optJSONObject(i), true, false);
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    public static IRoomSnapshot parseRoomSnapshot(JSONObject data) {
        // Same id rule as parseRoom. A snapshot carries only the list fields, with no settings,
        // notice, destination or self.
        String roomId = data == null ? "" : data.optString("roomCode", data.optString("roomId"));
        if (TextUtils.isEmpty(roomId)) {
            return null;
        }
        IRoomSnapshot snapshot = new IRoomSnapshot();
        snapshot.setRoomId(roomId);
        snapshot.setRoomName(data.optString("name"));
        snapshot.setRoomType(data.optInt("type"));
        snapshot.setOnlineSize(data.optInt("onlineMember"));
        snapshot.setTotalSize(data.optInt("totalMember"));
        snapshot.setMemberSizeFormat(data.optString("sizeStyle"));
        snapshot.setBbs(data.optString("bbs"));
        snapshot.setShareTemplate(parseShareTemplate(data.optJSONObject("shareModel")));
        return snapshot;
    }

    /** The list entry for a room the client holds in full. */
    public static IRoomSnapshot toRoomSnapshot(IRoom room) {
        // A room without an id gives no snapshot, matching the rule in parseRoomSnapshot.
        if (room == null || TextUtils.isEmpty(room.getRoomId())) {
            return null;
        }
        IRoomSnapshot snapshot = new IRoomSnapshot();
        snapshot.setRoomId(room.getRoomId());
        snapshot.setRoomName(room.getRoomName());
        snapshot.setRoomType(room.getType());
        snapshot.setOnlineSize(room.getOnlineSize());
        snapshot.setTotalSize(room.getTotalSize());
        snapshot.setMemberSizeFormat(room.getSizeStyle());
        snapshot.setBbs(room.getBbs());
        snapshot.setShareTemplate(room.getShareTemplate());
        return snapshot;
    }

    public static ShareTemplate parseShareTemplate(JSONObject data) {
        // A missing "shareModel" gives null rather than an empty template; a missing title or
        // content becomes an empty string.
        return data == null ? null : new ShareTemplate(data.optString("title"), data.optString("content"));
    }

    public static ServerEndpoint parseWsConnParams(JSONObject data) {
        if (data == null) {
            return null;
        }
        // Built whenever the object exists; a missing addr or token becomes an empty string, not
        // null.
        ServerEndpoint endpoint = new ServerEndpoint();
        endpoint.setAddress(data.optString("addr"));
        endpoint.setToken(data.optString("token"));
        return endpoint;
    }

    /**
     * The centre of the geohash cell; null when the hash is undecodable, or lies abroad while
     * {@code hideAbroad}.
     */
    public static GeoPoint decodeGeohash(String geohash, boolean hideAbroad) {
        GeoHashCode cell = GeoHashCode.fromHashString(geohash);
        GeoPoint point = cell == null ? null : cell.getCenterPoint();
        // && binds tighter than ||, so the point is dropped when it is null, or when hideAbroad is
        // set and the point falls outside isDomestic. Example: a centre at lat 48.9, lng 2.3 with
        // hideAbroad fails lng >= 73.66 and gives null; without hideAbroad it is returned.
        if (point == null || hideAbroad && !isDomestic(point.getLatitude(), point.getLongitude())) {
            return null;
        }
        return point;
    }

    public static GeoPoint parseLocation(String location, boolean hideAbroad) {
        return decodeGeohash(location, hideAbroad);
    }

    /** Within range and not the (0, 0) of "no fix". */
    public static boolean isValidLocation(double latitude, double longitude) {
        // Example: (0, 0) is rejected as no fix and (91, 10) as out of range. (0, 10) passes,
        // because only both zero is rejected.
        return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180 && (latitude != 0 || longitude != 0);
    }

    /** Inside the country's bounding box (lat 3.86..53.56, lng 73.66..135.05). */
    public static boolean isDomestic(double latitude, double longitude) {
        // Bounds are inclusive on all four sides.
        return latitude >= 3.86 && latitude <= 53.56 && longitude >= 73.66 && longitude <= 135.05;
    }

    /**
     * A room's member count for display: sizeStyle with "{online}" and "{total}" filled in, or
     * "online/total" for an open room (type 1) and the total for others.
     */
    public static String buildTitle(int type, String sizeStyle, int online, int total) {
        if (!TextUtils.isEmpty(sizeStyle)) {
            // Example: sizeStyle "{online} of {total}" with online 3 and total 10 gives "3 of 10".
            // A placeholder missing from the style is simply not filled.
            return sizeStyle.replace("{online}", String.valueOf(online)).replace("{total}", String.valueOf(total));
        }
        // With no style, type 1 with 3 online of 10 gives "3/10", and any other type gives "10".
        return type == 1 ? online + "/" + total : String.valueOf(total);
    }

    // get*: a value the message must carry; -1 (numbers) or null (strings) when it is missing.
    // opt*: a value it may leave out; 0 or "" when missing. Both accept a null object.

    public static int getInt(JSONObject object, String key) {
        // A value that really is -1 cannot be told apart from a missing one.
        return object == null ? -1 : object.optInt(key, -1);
    }

    public static long getLong(JSONObject object, String key) {
        return object == null ? -1 : object.optLong(key, -1);
    }

    public static String getString(JSONObject object, String key) {
        // isNull is true for a missing key and for JSON null, so both give null. Any other value
        // is returned as its string form.
        return object == null || object.isNull(key) ? null : object.optString(key);
    }

    public static int optInt(JSONObject object, String key) {
        return object == null ? 0 : object.optInt(key);
    }

    public static long optLong(JSONObject object, String key) {
        return object == null ? 0 : object.optLong(key);
    }

    public static double optDouble(JSONObject object, String key) {
        // The fallback 0 is also used when the value is present but not a number.
        return object == null ? 0 : object.optDouble(key, 0);
    }

    public static String optString(JSONObject object, String key) {
        return object == null ? "" : object.optString(key);
    }

    /** Binary data: socket.io hands it over as a byte[]. */
    public static byte[] optBytes(JSONObject object, String key) {
        Object value = object == null ? null : object.opt(key);
        // Any other type under the key, including a string, gives null.
        return value instanceof byte[] ? (byte[]) value : null;
    }

    private static Permission permission(JSONObject user) {
        // Without a privilegeCode array the permission is null, not empty.
        JSONArray codes = user.optJSONArray("privilegeCode");
        if (codes == null) {
            return null;
        }
        int[] values = new int[codes.length()];
        for (int i = 0; i < values.length; i++) {
            // Entries that are not numbers become 0 through optInt, so the array keeps the same
            // length as the JSON one.
            values[i] = codes.optInt(i);
        }
        return new Permission(values);
    }
}
