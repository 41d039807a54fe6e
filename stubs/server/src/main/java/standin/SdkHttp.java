/*
 * Stand-in for the SDK maker's API server, which can't be had: the HTTP API that part 001
 * (net.fennora.talkie.sdk) calls under /sdk/talkie/v1.0/, answered from World.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.World.Member;
import standin.World.Refusal;
import standin.World.Room;
import standin.World.User;

final class SdkHttp implements TalkieServer.Api {

    private final World world;
    private final Realtime realtime;

    SdkHttp(World world, Realtime realtime) {
        this.world = world;
        this.realtime = realtime;
    }

    @Override
    public Map<String, Object> call(String path, JSONObject context, TalkieServer.Headers headers) throws Refusal {
        String[] p = path.split("/");
        String op = p[0] + "/" + (p.length > 1 ? p[1] : "");
        String arg = p.length > 2 ? p[2] : null;
        switch (op) {
            case "oauth2/regist": {
                String token = world.loginBySecret(headers.project, context.optString("secret"), need(arg));
                User user = world.logins.get(token);
                return World.map("openId", user.openId(), "token", token);
            }
            case "oauth2/isValid": {
                User user = world.logins.get(context.optString("token"));
                if (user == null || !user.openId().equals(arg)) {
                    throw new Refusal(World.BAD_TOKEN, "token is not valid for " + arg);
                }
                return null;
            }
            case "oauth2/logout":
                world.logout(headers.token);
                return null;
            default:
                return authorized(op, arg, context, world.byToken(headers.token));
        }
    }

    private Map<String, Object> authorized(String op, String arg, JSONObject context, User user) throws Refusal {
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
            case "room/list":
                return world.roomLists(user);
            case "room/userList": {
                Room room = world.room(arg);
                world.member(room, user);
                int size = Math.max(1, context.optInt("size", 20)), page = Math.max(0, context.optInt("page"));
                List<Object> users = new ArrayList<>();
                int i = 0;
                for (Member m : room.members.values()) {
                    if (i >= page * size && i < (page + 1) * size) {
                        users.add(World.user(room, m));
                    }
                    i++;
                }
                int total = room.members.size(), pages = (total + size - 1) / size;
                return World.map("pagination", World.map("total", total, "size", size, "total_page", pages,
                        "next_page", page + 1 < pages ? page + 1 : -1), "users", users);
            }
            case "room/setName":
                world.rename(user, world.room(arg), context.optString("roomName"));
                return null;
            case "user/info": {
                Room room = world.room(context.optString("roomId"));
                return World.user(room, world.member(room, world.user(arg)));
            }
            case "user/setInfo":
                user.nick = context.optString("nick", user.nick);
                user.avatar = context.optString("avatar", user.avatar);
                user.mobile = context.optString("mobile", user.mobile);
                return null;
            case "user/gSetting":
                return World.map("refreshRoomListFreq", 5, "gMute", user.globalMute ? "1" : "0");
            case "userSetting/gMute":
                user.globalMute = "1".equals(context.optString("gMute"));
                return null;
            case "userRoomSetting/locationSharing":
                world.setLocationSharing(user, world.room(arg), "1".equals(context.optString("locationSharing")));
                return null;
            case "roomManagement/setRole":
                for (JSONObject item : items(context)) {
                    world.setRole(user, world.room(arg), item.optString("user"), item.optInt("layer", World.MEMBER));
                }
                return null;
            case "roomManagement/kickUser":
                for (JSONObject item : items(context)) {
                    Room room = world.room(arg);
                    if ("remove".equals(context.optString("actions"))) {
                        room.kickedUntil.remove(world.user(item.optString("user")).id);
                    } else {
                        world.kick(user, room, item.optString("user"), context.optInt("hour"));
                    }
                }
                return null;
            case "roomManagement/silenced":
                for (JSONObject item : items(context)) {
                    if ("remove".equals(context.optString("actions"))) {
                        world.unsilence(user, world.room(arg), item.optString("user"));
                    } else {
                        world.silence(user, world.room(arg), item.optString("user"), context.optInt("hour"));
                    }
                }
                return null;
            default:
                throw new Refusal(World.BAD_PARAMS, "no such call " + op);
        }
    }

    /** create/join reply: where the socket is and the room's ticket, plus the room. */
    private static List<JSONObject> items(JSONObject context) throws Refusal {
        JSONArray data = context.optJSONArray("data");
        if (data == null || data.length() == 0) {
            throw new Refusal(World.BAD_PARAMS, "data is required");
        }
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            out.add(data.optJSONObject(i));
        }
        return out;
    }

    private static String need(String arg) throws Refusal {
        if (World.empty(arg)) {
            throw new Refusal(World.BAD_PARAMS, "missing path argument");
        }
        return arg;
    }
}
