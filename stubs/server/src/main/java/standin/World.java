/*
 * Stand-in for the SDK maker's API server, which can't be had: the shared state of the stand-in
 * (users, logins, rooms, roles, mutes, kicks, the talk floor) and the rules the HTTP and socket
 * sides apply to it. Not a copy of any real server; written from what the SDK's two parts send and
 * read.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** All state; every method is called with the World locked (synchronized on it). */
final class World {

    static final int OWNER = 0, ADMIN = 11, MEMBER = 51;
    static final int SPEAK = 1001, EDIT_ROOM_NAME = 1002, KICK = 2001, SILENCE = 2002, UNSILENCE = 2003, CHANGE_ROLE = 2006;

    /** Result codes: 0 ok; the clients count negatives and 1015/1021 as failures. */
    static final int OK = 0, BAD_PARAMS = -3, NO_ROOM = -4, NOT_MEMBER = -5, NO_PRIVILEGE = -6,
            KICKED = -7, SILENCED = -8, FLOOR_TAKEN = -9, BAD_SECRET = -11, NOT_LOGGED_IN = 1015, BAD_TOKEN = 1021;

    /** A failed rule: the code and message go back to the client. */
    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class User {
        final long id;
        final String project, userId;
        String nick = "", avatar = "", mobile = "";
        boolean globalMute, allowStrangerInvite = true;

        User(long id, String project, String userId) {
            this.id = id;
            this.project = project;
            this.userId = userId;
        }

        String openId() {
            return String.valueOf(id);
        }
    }

    static final class Member {
        final User user;
        int layer;
        boolean online;
        boolean locationSharing = true;
        long silencedUntil;
        String alias = "";
        /** The last location the member sent (a geohash), and when it last talked. */
        String location = "";
        long lastActive;

        Member(User user, int layer) {
            this.user = user;
            this.layer = layer;
        }

        boolean silenced() {
            return silencedUntil > System.currentTimeMillis();
        }

        List<Integer> privileges() {
            List<Integer> codes = new ArrayList<>();
            if (!silenced()) {
                codes.add(SPEAK);
            }
            if (layer <= ADMIN) {
                codes.add(EDIT_ROOM_NAME);
                codes.add(KICK);
                codes.add(SILENCE);
                codes.add(UNSILENCE);
            }
            if (layer == OWNER) {
                codes.add(CHANGE_ROLE);
            }
            return codes;
        }

        boolean may(int privilege) {
            return privileges().contains(privilege);
        }
    }

    static final class Room {
        final String code;
        String name;
        String notice = "";
        int noticeType;
        long noticeTime;
        String destination = "", destinationName = "", district = "";
        final int locRate = 1, voiceRate = 1, maxSize = 100;
        final Map<Long, Member> members = new LinkedHashMap<>();
        final Map<Long, Long> kickedUntil = new HashMap<>();
        /** The member who holds the talk floor, or 0. */
        long talker;

        Room(String code, String name) {
            this.code = code;
            this.name = name;
        }

        int online() {
            int n = 0;
            for (Member m : members.values()) {
                if (m.online) {
                    n++;
                }
            }
            return n;
        }
    }

    /** A socket ticket: wsConnParams.token for one user in one room. */
    static final class Ticket {
        final User user;
        final Room room;

        Ticket(User user, Room room) {
            this.user = user;
            this.room = room;
        }
    }

    /** Where the rules' side effects go out: room broadcasts, personal notices, socket drops. */
    interface Push {
        void toRoom(Room room, long except, String event, Map<String, Object> payload);

        void toUser(long userId, String event, Map<String, Object> payload);

        void drop(long userId, Room room);
    }

    /** App secrets by project id (X-PROJECT): part 001's login checks the secret against them. */
    final Map<String, String> secrets = new HashMap<>();
    final Map<String, User> usersByKey = new HashMap<>();
    final Map<Long, User> users = new HashMap<>();
    final Map<String, User> logins = new HashMap<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<String, Ticket> tickets = new HashMap<>();
    Push push;
    private long nextUserId = 10001;
    private int nextRoomCode = 1001;

    // ---- accounts

    /** The user for (project, userId), made on first login; a new token each time. */
    String login(String project, String userId) {
        String key = project + "/" + userId;
        User user = usersByKey.get(key);
        if (user == null) {
            user = new User(nextUserId++, project, userId);
            usersByKey.put(key, user);
            users.put(user.id, user);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        logins.put(token, user);
        return token;
    }

    /** Part 001's login: the app secret must be the project's (when the project has one). */
    String loginBySecret(String project, String secret, String userId) throws Refusal {
        if (empty(secret) || empty(userId)) {
            throw new Refusal(BAD_PARAMS, "secret and user id are required");
        }
        String expected = secrets.get(project);
        if (expected != null && !expected.equals(secret)) {
            throw new Refusal(BAD_SECRET, "wrong app secret");
        }
        return login(project, userId);
    }

    User byToken(String token) throws Refusal {
        User user = token == null ? null : logins.get(token);
        if (user == null) {
            throw new Refusal(NOT_LOGGED_IN, "not logged in");
        }
        return user;
    }

    void logout(String token) {
        logins.remove(token);
    }

    User user(String openId) throws Refusal {
        try {
            User user = users.get(Long.parseLong(openId));
            if (user != null) {
                return user;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Refusal(BAD_PARAMS, "unknown user " + openId);
    }

    // ---- rooms

    Room room(String code) throws Refusal {
        Room room = code == null ? null : rooms.get(code);
        if (room == null) {
            throw new Refusal(NO_ROOM, "unknown room " + code);
        }
        return room;
    }

    Member member(Room room, User user) throws Refusal {
        Member m = room.members.get(user.id);
        if (m == null) {
            throw new Refusal(NOT_MEMBER, "not a member of room " + room.code);
        }
        return m;
    }

    Room create(User owner, String name) {
        Room room = new Room(String.valueOf(nextRoomCode++), empty(name) ? "Room" : name);
        room.members.put(owner.id, new Member(owner, OWNER));
        rooms.put(room.code, room);
        return room;
    }

    /** Makes the user a member (a member already in stays as is); kicked users are refused. */
    Member join(User user, Room room) throws Refusal {
        Long until = room.kickedUntil.get(user.id);
        if (until != null && until > System.currentTimeMillis()) {
            throw new Refusal(KICKED, "kicked out of room " + room.code);
        }
        Member m = room.members.get(user.id);
        if (m == null) {
            m = new Member(user, MEMBER);
            room.members.put(user.id, m);
        }
        return m;
    }

    /** A new socket ticket for the user in that room. */
    String ticket(User user, Room room) {
        String token = UUID.randomUUID().toString();
        tickets.put(token, new Ticket(user, room));
        return token;
    }

    void leave(User user, Room room) throws Refusal {
        Member m = member(room, user);
        endTurn(room, m, -1);
        room.members.remove(user.id);
        push.drop(user.id, room);
        push.toRoom(room, user.id, "memberLeftBcst", memberEvent(room, m));
        if (room.members.isEmpty()) {
            rooms.remove(room.code);
        }
    }

    void rename(User user, Room room, String name) throws Refusal {
        require(member(room, user), EDIT_ROOM_NAME);
        if (empty(name)) {
            throw new Refusal(BAD_PARAMS, "room name is required");
        }
        room.name = name;
        Map<String, Object> event = map("roomId", room.code, "name", name, "userId", user.openId());
        push.toRoom(room, 0, "roomNameChangedBcst", event);
    }

    void setLocationSharing(User user, Room room, boolean on) throws Refusal {
        member(room, user).locationSharing = on;
        push.toRoom(room, user.id, on ? "openLocationSharingBcst" : "closeLocationSharingBcst",
                map("userId", user.openId()));
    }

    void setDestination(User user, Room room, String location, String name, String district) throws Refusal {
        member(room, user);
        room.destination = location;
        room.destinationName = name;
        room.district = district;
        push.toRoom(room, 0, "roomDestinationChangedBcst", map("roomId", room.code, "location", location,
                "name", name, "district", district, "userId", user.openId()));
    }

    /** A room notice: admins and the owner publish them. */
    void setNotice(User user, Room room, int type, String content) throws Refusal {
        require(member(room, user), EDIT_ROOM_NAME);
        room.notice = content;
        room.noticeType = type;
        room.noticeTime = System.currentTimeMillis();
        push.toRoom(room, 0, "publishNoticeBcst", map("roomId", room.code, "content", content, "type", type,
                "createdAt", room.noticeTime));
    }

    /** The member's own name in the room. */
    void setAlias(User user, Room room, String alias) throws Refusal {
        member(room, user).alias = alias;
        push.toRoom(room, user.id, "userAliasNameChangedBcst", map("userId", user.openId(), "name", alias));
    }

    /** Users who share no room are strangers. */
    boolean strangers(User a, User b) {
        for (Room room : rooms.values()) {
            if (room.members.containsKey(a.id) && room.members.containsKey(b.id)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds the users to the room; a kicked user, or a stranger who refuses strangers' invitations,
     * is refused.
     */
    void invite(User actor, Room room, List<User> users) throws Refusal {
        member(room, actor);
        for (User u : users) {
            Long until = room.kickedUntil.get(u.id);
            if (until != null && until > System.currentTimeMillis()) {
                throw new Refusal(-19, "the user was kicked out of this room");
            }
            if (!u.allowStrangerInvite && strangers(actor, u)) {
                throw new Refusal(-24, "the user refuses invitations from strangers");
            }
        }
        for (User u : users) {
            if (!room.members.containsKey(u.id)) {
                Member m = join(u, room);
                push.toRoom(room, 0, "memberJoinedBcst", memberEvent(room, m));
            }
        }
    }

    /** The owner closes the room for good; the others are told as if kicked. */
    void dismiss(User owner, Room room) throws Refusal {
        if (member(room, owner).layer != OWNER) {
            throw new Refusal(NO_PRIVILEGE, "only the owner dismisses the room");
        }
        for (Member m : new ArrayList<>(room.members.values())) {
            if (m.user.id != owner.id) {
                push.toUser(m.user.id, "kickUserNtf", map("userId", m.user.openId(), "roomId", room.code));
            }
            push.drop(m.user.id, room);
        }
        rooms.remove(room.code);
    }

    // ---- administration: the actor needs the privilege and a higher rank than the target

    private Member target(User actor, Room room, String targetId, int privilege) throws Refusal {
        require(member(room, actor), privilege);
        Member target = member(room, user(targetId));
        if (target.layer <= member(room, actor).layer) {
            throw new Refusal(NO_PRIVILEGE, "the target's rank is not below yours");
        }
        return target;
    }

    void setRole(User actor, Room room, String targetId, int layer) throws Refusal {
        if (layer != ADMIN && layer != MEMBER) {
            throw new Refusal(BAD_PARAMS, "layer must be 11 or 51");
        }
        Member target = target(actor, room, targetId, CHANGE_ROLE);
        target.layer = layer;
        List<Object> list = new ArrayList<>();
        list.add(map("userId", target.user.openId(), "layer", layer));
        push.toRoom(room, 0, "layerChangedBcst", map("list", list));
        push.toUser(target.user.id, "layerChangedNtf", map("userId", target.user.openId(), "layer", layer));
    }

    void kick(User actor, Room room, String targetId, int hours) throws Refusal {
        Member target = target(actor, room, targetId, KICK);
        endTurn(room, target, 1);
        room.members.remove(target.user.id);
        room.kickedUntil.put(target.user.id, System.currentTimeMillis() + hours * 3600_000L);
        push.toUser(target.user.id, "kickUserNtf", map("userId", target.user.openId(), "roomId", room.code));
        push.drop(target.user.id, room);
        push.toRoom(room, target.user.id, "memberKickedBcst", memberEvent(room, target));
        push.toRoom(room, target.user.id, "memberLeftBcst", memberEvent(room, target));
    }

    /** Lifts a kick: the user may join the room again. */
    void unkick(User actor, Room room, String targetId) throws Refusal {
        require(member(room, actor), KICK);
        room.kickedUntil.remove(user(targetId).id);
    }

    /** The owner hands the room to a member and becomes an admin. */
    void transferOwner(User actor, Room room, String targetId) throws Refusal {
        Member owner = member(room, actor);
        Member target = target(actor, room, targetId, CHANGE_ROLE);
        owner.layer = ADMIN;
        target.layer = OWNER;
        List<Object> list = new ArrayList<>();
        list.add(map("userId", owner.user.openId(), "layer", ADMIN));
        list.add(map("userId", target.user.openId(), "layer", OWNER));
        push.toRoom(room, 0, "layerChangedBcst", map("list", list));
        push.toUser(target.user.id, "layerChangedNtf", map("userId", target.user.openId(), "layer", OWNER));
    }

    void silence(User actor, Room room, String targetId, int hours) throws Refusal {
        Member target = target(actor, room, targetId, SILENCE);
        target.silencedUntil = System.currentTimeMillis() + Math.max(1, hours) * 3600_000L;
        endTurn(room, target, 1);
        push.toUser(target.user.id, "silencedNtf", map("userId", target.user.openId(), "byUserId", actor.openId(), "hour", hours));
    }

    void unsilence(User actor, Room room, String targetId) throws Refusal {
        Member target = target(actor, room, targetId, UNSILENCE);
        target.silencedUntil = 0;
        push.toUser(target.user.id, "unsilencedNtf", map("userId", target.user.openId(), "byUserId", actor.openId()));
    }

    // ---- presence and the talk floor

    void online(Member m, Room room) {
        m.online = true;
        push.toRoom(room, m.user.id, "memberOnlineBcst", memberEvent(room, m));
    }

    void offline(Member m, Room room) {
        if (!m.online) {
            return;
        }
        endTurn(room, m, -1);
        m.online = false;
        push.toRoom(room, m.user.id, "memberOfflineBcst", memberEvent(room, m));
    }

    /** Takes the floor: one talker per room, no silenced member, owners may cut in (owner speak). */
    void takeFloor(Room room, Member m, boolean asOwner) throws Refusal {
        if (asOwner && m.layer != OWNER) {
            throw new Refusal(NO_PRIVILEGE, "only the owner speaks over others");
        }
        if (!m.may(SPEAK)) {
            throw new Refusal(SILENCED, "you are silenced");
        }
        if (room.talker != 0 && room.talker != m.user.id) {
            Member talker = room.members.get(room.talker);
            if (!asOwner || talker == null) {
                throw new Refusal(FLOOR_TAKEN, "someone else is talking");
            }
            endTurn(room, talker, 1);
        }
        room.talker = m.user.id;
        m.lastActive = System.currentTimeMillis();
        push.toRoom(room, m.user.id, "startSpeakBcst", map("userId", m.user.openId(), "user", user(room, m)));
    }

    /**
     * Frees the floor if the member holds it and tells the room; a stop type >= 0 (an admin's or
     * the server's action) also tells the talker with stopSpeakNtf.
     */
    void endTurn(Room room, Member m, int type) {
        if (room.talker != m.user.id) {
            return;
        }
        room.talker = 0;
        if (type >= 0) {
            push.toUser(m.user.id, "stopSpeakNtf", map("userId", m.user.openId(), "roomId", room.code, "type", type));
        }
        push.toRoom(room, m.user.id, "stopSpeakBcst", map("userId", m.user.openId()));
    }

    private static void require(Member m, int privilege) throws Refusal {
        if (!m.may(privilege)) {
            throw new Refusal(NO_PRIVILEGE, "no privilege " + privilege);
        }
    }

    // ---- the JSON shapes both parts read (part 002's JsonUtils lists the same keys)

    /** USER: a member as its room sees it. */
    static Map<String, Object> user(Room room, Member m) {
        Map<String, Object> user = map("id", m.user.openId(), "userId", m.user.openId(), "layer", m.layer,
                "online", m.online ? 1 : 0, "privilegeCode", m.privileges(), "aliasName", empty(m.alias) ? m.user.nick : m.alias,
                "name", m.user.nick, "avatar", m.user.avatar, "mobile", m.user.mobile, "location", m.location);
        user.put("locationSharing", m.locationSharing ? "1" : "0");
        return user;
    }

    /** ROOM: the room with the asking user's own entry under "self". */
    static Map<String, Object> room(Room room, User self) {
        Map<String, Object> out = map("roomCode", room.code, "roomId", room.code, "name", room.name, "type", 1,
                "onlineMember", room.online(), "totalMember", room.members.size(),
                "settings", map("locRate", room.locRate, "voiceRate", room.voiceRate, "maxSize", room.maxSize,
                        "memberPaging", true, "pageSize", 50),
                "notice", map("content", room.notice, "type", room.noticeType, "updateTime", room.noticeTime), "destination", map("location", room.destination, "name", room.destinationName, "district", room.district));
        Member m = self == null ? null : room.members.get(self.id);
        if (m != null) {
            out.put("self", user(room, m));
        }
        return out;
    }

    static Map<String, Object> memberEvent(Room room, Member m) {
        return map("user", user(room, m), "roomInfo", map("onlineMember", room.online(), "totalMember", room.members.size()));
    }

    /** The rooms the user is in (privateRooms) and the others (publicRooms), as room/list gives them. */
    Map<String, Object> roomLists(User user) {
        List<Object> mine = new ArrayList<>(), others = new ArrayList<>();
        for (Room room : rooms.values()) {
            (room.members.containsKey(user.id) ? mine : others).add(room(room, null));
        }
        return map("publicRooms", others, "privateRooms", mine);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
