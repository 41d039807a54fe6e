/*
 * Stand-in for the SDK maker's server, which can't be had: its socket.io side (protocol v2, with
 * netty-socketio). A client joins with its room ticket, then takes and frees the talk floor,
 * relays its voice frames and locations to the other members, administers its room (part 002's
 * kickUser, cancelKickUserSideEffect, removeRoomManager, setRoomOwner), and receives the room
 * broadcasts and personal notices the rules in World send.
 */
package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.protocol.JacksonJsonSupport;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.World.Member;
import standin.World.Refusal;
import standin.World.Room;
import standin.World.Ticket;

final class Realtime implements World.Push {

    /** Seconds a granted turn may last, as the reqSpeak replies report it. */
    static final int TURN_SECONDS = 60;

    private final World world;
    private final SocketIOServer io;
    private final int port;
    /** The socket each user joined with last. */
    private final Map<Long, SocketIOClient> clients = new ConcurrentHashMap<>();

    Realtime(World world, String host, int port) {
        this.world = world;
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(port);
        // binary attachments from the clients arrive as text the default parser refuses
        config.setJsonSupport(new JacksonJsonSupport() {
            @Override
            protected void init(ObjectMapper mapper) {
                super.init(mapper);
                mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
            }
        });
        io = new SocketIOServer(config);
        io.addEventListener("join", Map.class, (client, data, ack) -> onJoin(client, data));
        io.addEventListener("reqSpeak", Object.class, (client, data, ack) -> onReqSpeak(client, "reqSpeakResp", false));
        io.addEventListener("reqOwnerSpeak", Object.class, (client, data, ack) -> onReqSpeak(client, "reqOwnerSpeakResp", true));
        io.addEventListener("speaking", Map.class, (client, data, ack) -> onSpeaking(client, data));
        io.addEventListener("stopSpeak", Object.class, (client, data, ack) -> onStopSpeak(client));
        io.addEventListener("location", Map.class, (client, data, ack) -> onLocation(client, data));
        // the spelling part 002's socket request uses
        io.addEventListener("dissmissRoom", Map.class, (client, data, ack) -> onDismiss(client, data));
        // part 002's room administration over the socket: {userId, roomId?}
        io.addEventListener("kickUser", Map.class, (client, data, ack) -> onAdmin(client, data, "kickUserResp",
                (actor, room, target) -> world.kick(actor, room, target, 24)));
        io.addEventListener("cancelKickUserSideEffect", Map.class, (client, data, ack) -> onAdmin(client, data,
                "cancelKickUserSideEffectResp", world::unkick));
        io.addEventListener("removeRoomManager", Map.class, (client, data, ack) -> onAdmin(client, data,
                "removeRoomManagerResp", (actor, room, target) -> world.setRole(actor, room, target, World.MEMBER)));
        io.addEventListener("setRoomOwner", Map.class, (client, data, ack) -> onAdmin(client, data, "setRoomOwnerResp",
                world::transferOwner));
        io.addDisconnectListener(this::onDisconnect);
    }

    void start() {
        io.start();
    }

    void stop() {
        io.stop();
    }

    /** What wsConnParams.addr hands the clients. */
    String address() {
        return "http://127.0.0.1:" + port;
    }

    /** What a create or join answers: the socket address and a ticket, and the room. */
    Map<String, Object> entered(World.User user, Room room) {
        return World.map("wsConnParams", World.map("addr", address(), "token", world.ticket(user, room)),
                "room", World.room(room, user));
    }

    private void onJoin(SocketIOClient client, Map<?, ?> data) {
        synchronized (world) {
            Ticket ticket = world.tickets.get(data == null ? null : (String) data.get("token"));
            if (ticket == null || !ticket.room.members.containsKey(ticket.user.id) || world.rooms.get(ticket.room.code) != ticket.room) {
                client.sendEvent("joinResp", World.map("result", World.BAD_TOKEN, "codeMessage", "unknown or expired ticket"));
                return;
            }
            Room room = ticket.room;
            Member m = room.members.get(ticket.user.id);
            client.set("user", ticket.user.id);
            client.set("room", room.code);
            client.joinRoom(room.code);
            // a user talks from one socket: an older one is told and leaves the room
            SocketIOClient older = clients.put(ticket.user.id, client);
            if (older != null && older != client) {
                older.sendEvent("disconnectNtf", World.map("userId", ticket.user.openId()));
                older.leaveRoom((String) older.get("room"));
                older.del("room");
            }
            world.online(m, room);
            client.sendEvent("joinResp", World.map("result", World.OK, "codeMessage", "",
                    "roomInfo", World.map("onlineMember", room.online(), "totalMember", room.members.size())));
        }
    }

    /** The member this socket joined as, or null when it has not joined a room (any more). */
    private Member bound(SocketIOClient client) {
        String code = client.get("room");
        Long userId = client.get("user");
        Room room = code == null ? null : world.rooms.get(code);
        return room == null || userId == null ? null : room.members.get(userId);
    }

    private Room roomOf(SocketIOClient client) {
        return world.rooms.get((String) client.get("room"));
    }

    private void onReqSpeak(SocketIOClient client, String reply, boolean asOwner) {
        synchronized (world) {
            Member m = bound(client);
            try {
                if (m == null) {
                    throw new Refusal(World.NOT_MEMBER, "join a room first");
                }
                world.takeFloor(roomOf(client), m, asOwner);
                client.sendEvent(reply, World.map("result", World.OK, "codeMessage", "", "timeLength", TURN_SECONDS));
            } catch (Refusal r) {
                client.sendEvent(reply, World.map("result", r.code, "codeMessage", r.getMessage()));
            }
        }
    }

    private void onSpeaking(SocketIOClient client, Map<?, ?> data) {
        synchronized (world) {
            Member m = bound(client);
            Room room = roomOf(client);
            if (m == null || room.talker != m.user.id || data == null) {
                return;
            }
            Object audio = data.get("audio");
            byte[] frames = audio instanceof byte[] ? (byte[]) audio
                    : audio instanceof String ? Base64.getMimeDecoder().decode((String) audio) : null;
            if (frames == null) {
                return;
            }
            Map<String, Object> bcst = World.map("userId", m.user.openId(), "audio", frames, "f", 8000);
            if (data.get("id") != null) {
                bcst.put("id", data.get("id"));
            }
            toRoom(room, m.user.id, "speakingBcst", bcst);
        }
    }

    private void onStopSpeak(SocketIOClient client) {
        synchronized (world) {
            Member m = bound(client);
            if (m != null) {
                world.endTurn(roomOf(client), m, -1);
            }
            client.sendEvent("stopSpeakResp", World.map("result", World.OK, "codeMessage", ""));
        }
    }

    private void onLocation(SocketIOClient client, Map<?, ?> data) {
        synchronized (world) {
            Member m = bound(client);
            if (m == null || !m.locationSharing || data == null) {
                return;
            }
            m.location = String.valueOf(data.get("l"));
            toRoom(roomOf(client), m.user.id, "locationBcst",
                    World.map("u", m.user.openId(), "l", data.get("l"), "s", data.get("s"), "d", data.get("d")));
        }
    }

    private void onDismiss(SocketIOClient client, Map<?, ?> data) {
        synchronized (world) {
            Member m = bound(client);
            try {
                if (m == null) {
                    throw new Refusal(World.NOT_MEMBER, "join a room first");
                }
                String roomId = data == null ? null : String.valueOf(data.get("roomId"));
                world.dismiss(m.user, world.room(roomId));
                client.sendEvent("dismissRoomResp", World.map("result", World.OK, "codeMessage", "", "roomId", roomId));
            } catch (Refusal r) {
                client.sendEvent("dismissRoomResp", World.map("result", r.code, "codeMessage", r.getMessage()));
            }
        }
    }

    private interface AdminAction {
        void apply(World.User actor, Room room, String targetId) throws Refusal;
    }

    /** An action of the member on another user of its room (or of the room the data names). */
    private void onAdmin(SocketIOClient client, Map<?, ?> data, String reply, AdminAction action) {
        synchronized (world) {
            Member m = bound(client);
            try {
                if (m == null || data == null) {
                    throw new Refusal(World.NOT_MEMBER, "join a room first");
                }
                Room room = data.get("roomId") == null ? roomOf(client) : world.room(String.valueOf(data.get("roomId")));
                action.apply(m.user, room, String.valueOf(data.get("userId")));
                client.sendEvent(reply, World.map("result", World.OK, "codeMessage", "", "roomDetail", World.room(room, m.user)));
            } catch (Refusal r) {
                client.sendEvent(reply, World.map("result", r.code, "codeMessage", r.getMessage()));
            }
        }
    }

    private void onDisconnect(SocketIOClient client) {
        synchronized (world) {
            Member m = bound(client);
            if (m != null && clients.get(m.user.id) == client) {
                clients.remove(m.user.id);
                world.offline(m, roomOf(client));
            }
        }
    }

    @Override
    public void toRoom(Room room, long except, String event, Map<String, Object> payload) {
        for (SocketIOClient client : io.getRoomOperations(room.code).getClients()) {
            Long userId = client.get("user");
            if (userId != null && userId != except) {
                client.sendEvent(event, payload);
            }
        }
    }

    @Override
    public void toUser(long userId, String event, Map<String, Object> payload) {
        SocketIOClient client = clients.get(userId);
        if (client != null) {
            client.sendEvent(event, payload);
        }
    }

    /** The user's socket stops hearing the room (the client closes it itself). */
    @Override
    public void drop(long userId, Room room) {
        SocketIOClient client = clients.get(userId);
        if (client != null && room.code.equals(client.get("room"))) {
            client.leaveRoom(room.code);
            client.del("room");
            clients.remove(userId);
        }
    }
}
