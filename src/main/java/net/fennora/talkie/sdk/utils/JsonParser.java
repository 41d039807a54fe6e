/*
 * Turns server JSON into SDK objects: users, connection config, room state and permissions.
 * parseRoom drives the nested parsing, reading the settings and the caller's own entry through
 * parseSelf, which uses parsePermission. openId is passed down so each UserInfo knows whether it
 * is the current user. A null input gives null, and optional fields fall back to org.json
 * defaults.
 */
package net.fennora.talkie.sdk.utils;

import android.text.TextUtils;

import net.fennora.talkie.sdk.RoomState;
import net.fennora.talkie.sdk.ServerConfig;
import net.fennora.talkie.sdk.bean.UserInfo;
import net.fennora.talkie.sdk.constants.Permission;
import net.fennora.talkie.sdk.constants.RoomRole;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    public static UserInfo parseUser(JSONObject data, String openId) {
        UserInfo userInfo = null;
        if (data != null) {
            // The null fallback means a missing userId yields no user at all rather than a user
            // with an empty ID.
            String userId = data.optString("userId", null);

            if (!TextUtils.isEmpty(userId)) {
                userInfo = new UserInfo(TextUtils.equals(openId, userId));
                userInfo.setOpenId(userId);
            }
        }
        return userInfo;
    }

    public static ServerConfig parseParams(JSONObject params) {
        ServerConfig serverConfig = null;
        if (params != null) {
            serverConfig = new ServerConfig();
            // optString returns "" for missing keys, so any non-null params builds a config,
            // possibly with an empty address and token.
            serverConfig.setAddress(params.optString("addr"));
            serverConfig.setToken(params.optString("token"));
        }
        return serverConfig;
    }


    public static RoomState parseRoom(JSONObject data, String openId) {
        RoomState roomState = null;
        if (data != null) {

            try {
                roomState = new RoomState();
                // roomCode is the only required field: getString throws when it is missing, and
                // the whole room becomes null.
                roomState.setRoomId(data.getString("roomCode"));

                roomState.setRoomName(data.optString("name"));

                roomState.setOnlineSize(data.optInt("onlineMember"));

                roomState.setTotalSize(data.optInt("totalMember"));

                JSONObject settingsJson = data.optJSONObject("settings");
                if (settingsJson != null) {

                    roomState.setLocationReportRate(settingsJson.optInt("locRate"));

                    // voiceRate defaults to 1, while the other settings default to 0.
                    roomState.setVoiceRate(settingsJson.optInt("voiceRate", 1));

                    roomState.setMaxSize(settingsJson.optInt("maxSize"));

                }

                JSONObject selfJson = data.optJSONObject("self");
                if (selfJson != null) {
                    roomState.setSelf(parseSelf(selfJson, openId));
                    // Sharing is on unless the server sends a value other than "1"; a missing
                    // value means on.
                    roomState.setLocationSharing(selfJson.optString("locationSharing", "1").equals("1"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                roomState = null;
            }
        }
        return roomState;
    }

    public static UserInfo parseSelf(JSONObject json, String openId) {

        UserInfo self = null;
        if (json != null) {
            try {
                String id = json.optString("id");
                self = new UserInfo(TextUtils.equals(openId, id));
                self.setOpenId(id);
                // A missing layer falls back to 51, which getRole maps to GENERAL_MEMBER.
                self.setRole(RoomRole.getRole(json.optInt("layer", RoomRole.GENERAL_MEMBER.value())));
                self.setOnline(json.optInt("online", 0));

                self.setPermission(parsePermission(json.optJSONArray("privilegeCode")));
                self.setAliasName(json.optString("aliasName"));
                self.setAvatar(json.optString("avatar"));
                self.setMobile(json.optString("mobile"));
            } catch (Exception e) {
                e.printStackTrace();
                self = null;
            }
        }
        return self;
    }


    private static Permission parsePermission(JSONArray codes) {
        Permission permission = null;
        if (codes != null) {
            int[] p = new int[codes.length()];
            for (int i = 0; i < codes.length(); i++) {
                // Non-numeric entries become 0, which matches none of Permission's codes.
                p[i] = codes.optInt(i);
            }
            permission = new Permission(p);
        }
        return permission;
    }

}
