/*
 * Stand-in for the SDK maker's API server, which can't be had: the HTTP API that part 002
 * (net.fennora.talkie.im) calls under /v1.0/, answered from World with the JSON keys part 002's
 * JsonUtils lists.
 */
package standin;

import geo.GeoHashCode;
import geo.GeoPoint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.World.Member;
import standin.World.Refusal;
import standin.World.Room;
import standin.World.User;

final class ImHttp implements TalkieServer.Api {

    private final World world;
    private final Realtime realtime;

    ImHttp(World world, Realtime realtime) {
        this.world = world;
        this.realtime = realtime;
    }

    @Override
    public Map<String, Object> call(String path, JSONObject context, TalkieServer.Headers headers) throws Refusal {
        String[] p = path.split("/");
        String op = p[0] + "/" + (p.length > 1 ? p[1] : "");
        String arg = p.length > 2 ? p[2] : null;
        if (op.equals("account/regist")) {
            // part 002 logs in with the app id alone; the app id is the project
            if (World.empty(arg)) {
                throw new Refusal(World.BAD_PARAMS, "missing user id");
            }
            String token = world.login(context.optString("appId"), arg);
            return World.map("token", token, "tuId", world.logins.get(token).openId());
        }
        User user = world.byToken(headers.token);
        switch (op) {
            case "room/create":
                return realtime.entered(user, world.create(user, context.optString("name")));
            case "room/join": {
                Room room = world.room(arg);
                world.join(user, room);
                return realtime.entered(user, room);
            }
            case "room/leave":
                world.leave(user, world.room(arg));
                return null;
            case "room/info":
                return World.room(world.room(arg), user);
            case "room/list": {
                Map<String, Object> lists = world.roomLists(user);
                lists.put("settings", World.map("gMute", user.globalMute ? 1 : 0,
                        "gAllowToBeInvitedByStranger", user.allowStrangerInvite ? 1 : 0, "refreshRoomListFreq", 5));
                lists.put("shareModel", World.map("title", "Talk with me", "content", "Join my rooms"));
                return lists;
            }
            case "room/list2": {
                List<Object> mine = new ArrayList<>();
                for (Room room : world.rooms.values()) {
                    if (room.members.containsKey(user.id)) {
                        mine.add(World.room(room, user));
                    }
                }
                return World.map("privateRooms", mine);
            }
            case "room/userList": {
                Room room = world.room(arg);
                world.member(room, user);
                List<Member> members = new ArrayList<>(room.members.values());
                if (context.optInt("adminTop") == 1) {
                    members.sort((a, b) -> Integer.compare(a.layer, b.layer));
                }
                int size = Math.max(1, context.optInt("size", 20)), page = Math.max(0, context.optInt("page"));
                int total = members.size(), pages = (total + size - 1) / size;
                return World.map("pagination", World.map("total", total, "size", size, "total_page", pages,
                        "next_page", page + 1 < pages ? page + 1 : -1),
                        "users", users(room, members.subList(Math.min(total, page * size), Math.min(total, (page + 1) * size))));
            }
            case "room/activeRanking": {
                // the members online now
                Room room = world.room(arg);
                List<Member> online = new ArrayList<>();
                for (Member m : room.members.values()) {
                    if (m.online) {
                        online.add(m);
                    }
                }
                return World.map("users", users(room, online));
            }
            case "room/latestActiveUserList": {
                // the members who talked, latest first
                Room room = world.room(arg);
                List<Member> talked = new ArrayList<>();
                for (Member m : room.members.values()) {
                    if (m.lastActive > 0) {
                        talked.add(m);
                    }
                }
                talked.sort((a, b) -> Long.compare(b.lastActive, a.lastActive));
                return World.map("size", talked.size(), "users", users(room, talked));
            }
            case "room/around":
                return around(world.room(arg), context);
            case "room/createOfflineWithUsers": {
                Room room = world.create(user, context.optString("name"));
                try {
                    world.invite(user, room, users(context.optJSONArray("users")));
                } catch (Refusal r) {
                    world.rooms.remove(room.code);
                    throw r;
                }
                return null;
            }
            case "room/createWithUsers": {
                Room room = world.create(user, context.optString("name"));
                world.invite(user, room, users(context.optJSONArray("users")));
                return realtime.entered(user, room);
            }
            case "room/inviteUsers":
                world.invite(user, world.room(arg), users(context.optJSONArray("users")));
                return null;
            case "room/canInviteRoomList": {
                User invited = world.user(context.optString("invitedUserId"));
                List<Object> rooms = new ArrayList<>();
                for (Room room : world.rooms.values()) {
                    if (room.members.containsKey(user.id) && !room.members.containsKey(invited.id)) {
                        rooms.add(World.room(room, null));
                    }
                }
                return World.map("rooms", rooms);
            }
            case "room/setName":
                world.rename(user, world.room(arg), context.optString("roomName"));
                return null;
            case "room/setDestination":
                world.setDestination(user, world.room(arg), context.optString("loc"), context.optString("name"), context.optString("area"));
                return null;
            case "room/setNotice":
                world.setNotice(user, world.room(arg), context.optInt("type", 1), context.optString("content"));
                return null;
            case "roomManagement/kickUser":
                for (String target : targets(context)) {
                    Room room = world.room(arg);
                    if ("remove".equals(context.optString("actions"))) {
                        world.unkick(user, room, target);
                    } else {
                        world.kick(user, room, target, 24);
                    }
                }
                return null;
            case "roomManagement/setManager": {
                JSONArray data = context.optJSONArray("data");
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    world.setRole(user, world.room(arg), item.optString("user"), item.optInt("layer", World.MEMBER));
                }
                return null;
            }
            case "roomManagement/silenced":
                for (String target : targets(context)) {
                    if ("remove".equals(context.optString("actions"))) {
                        world.unsilence(user, world.room(arg), target);
                    } else {
                        world.silence(user, world.room(arg), target, 24);
                    }
                }
                return null;
            case "userRoomSetting/aliasName":
                world.setAlias(user, world.room(arg), context.optString("aliasName"));
                return null;
            case "userRoomSetting/locationSharing":
                world.setLocationSharing(user, world.room(arg), "1".equals(context.optString("locationSharing")));
                return null;
            case "user/canInviteUserList": {
                Room query = world.room(arg);
                Room target = world.room(context.optString("inviteToRoomCode"));
                List<Member> outside = new ArrayList<>();
                for (Member m : query.members.values()) {
                    if (!target.members.containsKey(m.user.id)) {
                        outside.add(m);
                    }
                }
                return World.map("users", users(query, outside));
            }
            case "user/search":
                return search(user, context);
            case "user/info": {
                Room room = world.room(context.optString("roomId"));
                return World.user(room, world.member(room, world.user(arg)));
            }
            case "userSetting/gMute":
                user.globalMute = "1".equals(context.optString("gMute"));
                return null;
            case "userSetting/gAllowToBeInvitedByStranger":
                user.allowStrangerInvite = "1".equals(context.optString("gAllowToBeInvitedByStranger"));
                return null;
            default:
                throw new Refusal(World.BAD_PARAMS, "no such call " + op);
        }
    }

    private static List<Object> users(Room room, List<Member> members) {
        List<Object> out = new ArrayList<>();
        for (Member m : members) {
            out.add(World.user(room, m));
        }
        return out;
    }

    private List<User> users(JSONArray ids) throws Refusal {
        List<User> out = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            out.add(world.user(ids.optString(i)));
        }
        return out;
    }

    private static List<String> targets(JSONObject context) throws Refusal {
        JSONArray data = context.optJSONArray("data");
        if (data == null || data.length() == 0) {
            throw new Refusal(World.BAD_PARAMS, "data is required");
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            out.add(data.optJSONObject(i).optString("user"));
        }
        return out;
    }

    /** Users whose id or name holds the keyword, a page at a time. */
    private Map<String, Object> search(User user, JSONObject context) {
        String keyword = context.optString("keyword");
        List<Object> found = new ArrayList<>();
        for (User u : world.users.values()) {
            if (u.openId().contains(keyword) || u.nick.contains(keyword) || u.userId.contains(keyword)) {
                found.add(World.map("userId", u.openId(), "name", u.nick, "avatar", u.avatar));
            }
        }
        int size = Math.max(1, context.optInt("size", 10)), page = Math.max(0, context.optInt("page"));
        int total = found.size(), pages = (total + size - 1) / size;
        return World.map("pagination", World.map("total", total, "size", size, "totalPage", pages,
                "nextPage", page + 1 < pages ? page + 1 : -1),
                "users", found.subList(Math.min(total, page * size), Math.min(total, (page + 1) * size)));
    }

    /**
     * The room's members by where they last were: one entry per geohash cell (six characters,
     * about a kilometre), and with "all" the corners of the box around them.
     */
    private Map<String, Object> around(Room room, JSONObject context) {
        Map<String, List<Member>> cells = new LinkedHashMap<>();
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (Member m : room.members.values()) {
            GeoHashCode code = m.location.length() >= 6 ? GeoHashCode.fromHashString(m.location) : null;
            if (code == null) {
                continue;
            }
            cells.computeIfAbsent(m.location.substring(0, 6), k -> new ArrayList<>()).add(m);
            GeoPoint at = code.getCenterPoint();
            minLat = Math.min(minLat, at.getLatitude());
            maxLat = Math.max(maxLat, at.getLatitude());
            minLng = Math.min(minLng, at.getLongitude());
            maxLng = Math.max(maxLng, at.getLongitude());
        }
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, List<Member>> cell : cells.entrySet()) {
            data.add(World.map("geohash", cell.getKey(), "number", cell.getValue().size(), "user", users(room, cell.getValue())));
        }
        Map<String, Object> out = World.map("data", data);
        if (context.optBoolean("all") && !cells.isEmpty()) {
            List<Object> range = new ArrayList<>();
            range.add(GeoHashCode.fromLocation(maxLat, maxLng, 12).toHashString());
            range.add(GeoHashCode.fromLocation(minLat, minLng, 12).toHashString());
            out.put("rangeResp", range);
        }
        return out;
    }
}
