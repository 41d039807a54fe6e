/*
 * Gathers the HTTP request objects, their response handlers and the socket-side objects built by
 * ModuleHolder into one tree grouped by feature, so callers reach each by a short path instead of
 * ModuleHolder's own field names. The constructor reads ModuleHolder once. Http gets a Requests
 * and a Callbacks whose nested groups use the same leaf names, so requests.admin.ban and
 * callbacks.admin.ban are the KickUser request and the KickUserResponse handler. Realtime gathers
 * socket requests, acknowledgement listeners, member broadcasts and self notifications. Only the
 * grouping objects are created here.
 */
package net.fennora.talkie.sdk;

import net.fennora.talkie.sdk.ModuleHolder.ChannelModules;
import net.fennora.talkie.sdk.ModuleHolder.HttpModules.RequestModules;
import net.fennora.talkie.sdk.ModuleHolder.HttpModules.ResponseModules;
import net.fennora.talkie.sdk.request.room.CreateRoom;
import net.fennora.talkie.sdk.request.room.JoinRoom;
import net.fennora.talkie.sdk.request.room.LeaveRoom;
import net.fennora.talkie.sdk.request.room.GetRoomInfo;
import net.fennora.talkie.sdk.request.room.RoomList;
import net.fennora.talkie.sdk.request.room.RoomUserList;
import net.fennora.talkie.sdk.request.room.SetRoomName;
import net.fennora.talkie.sdk.request.roomadmin.KickUser;
import net.fennora.talkie.sdk.request.roomadmin.SetRole;
import net.fennora.talkie.sdk.request.roomadmin.Silence;
import net.fennora.talkie.sdk.request.user.GetSetting;
import net.fennora.talkie.sdk.request.user.SetUserInfo;
import net.fennora.talkie.sdk.request.user.GetUserInfo;
import net.fennora.talkie.sdk.broadcast.CloseLocationSharingBcst;
import net.fennora.talkie.sdk.broadcast.LayerChangedBcst;
import net.fennora.talkie.sdk.broadcast.LocationBcst;
import net.fennora.talkie.sdk.broadcast.MemberLeftBcst;
import net.fennora.talkie.sdk.broadcast.MemberOfflineBcst;
import net.fennora.talkie.sdk.broadcast.MemberOnlineBcst;
import net.fennora.talkie.sdk.broadcast.OpenLocationSharingBcst;
import net.fennora.talkie.sdk.broadcast.RoomNameChangedBcst;
import net.fennora.talkie.sdk.broadcast.SpeakingBcst;
import net.fennora.talkie.sdk.broadcast.StartSpeakBcst;
import net.fennora.talkie.sdk.broadcast.StopSpeakBcst;
import net.fennora.talkie.sdk.im.http.request.roomsetting.LocationSharingRequest;
import net.fennora.talkie.sdk.im.response.JoinResponseListener;
import net.fennora.talkie.sdk.im.response.StopSpeakResponseListener;
import net.fennora.talkie.sdk.notify.DisconnectNotify;
import net.fennora.talkie.sdk.notify.KickUserNotify;
import net.fennora.talkie.sdk.notify.LayerChangedNotify;
import net.fennora.talkie.sdk.notify.ReconnectNotify;
import net.fennora.talkie.sdk.notify.SilencedNotify;
import net.fennora.talkie.sdk.notify.StopSpeakNotify;
import net.fennora.talkie.sdk.notify.UnsilencedNotify;
import net.fennora.talkie.sdk.request.oauth.Logout;
import net.fennora.talkie.sdk.request.oauth.Register;
import net.fennora.talkie.sdk.request.oauth.ValidateToken;
import net.fennora.talkie.sdk.request.usersetting.GMuteRequest;
import net.fennora.talkie.sdk.im.request.JoinRequest;
import net.fennora.talkie.sdk.im.request.LocationRequest;
import net.fennora.talkie.sdk.im.request.SpeakRequest;
import net.fennora.talkie.sdk.im.request.SpeakingRequest;
import net.fennora.talkie.sdk.im.request.StopSpeakRequest;
import net.fennora.talkie.sdk.response.auth.EmptyResponse;
import net.fennora.talkie.sdk.response.auth.OAuthResponse;
import net.fennora.talkie.sdk.response.auth.TokenResponse;
import net.fennora.talkie.sdk.response.room.CreateRoomResponse;
import net.fennora.talkie.sdk.response.room.JoinRoomResponse;
import net.fennora.talkie.sdk.response.room.RoomIdResponse;
import net.fennora.talkie.sdk.response.room.RoomInfoResponse;
import net.fennora.talkie.sdk.response.room.RoomListResponse;
import net.fennora.talkie.sdk.response.room.UserListResponse;
import net.fennora.talkie.sdk.response.room.WsConnectResponse;
import net.fennora.talkie.sdk.room.location.LocationSharingResponse;
import net.fennora.talkie.sdk.room.member.KickUserResponse;
import net.fennora.talkie.sdk.room.member.SetRoleResponse;
import net.fennora.talkie.sdk.room.member.SilenceResponse;
import net.fennora.talkie.sdk.room.mute.MuteSettingResponse;
import net.fennora.talkie.sdk.room.query.GlobalSettingResponse;
import net.fennora.talkie.sdk.room.query.RoomUserInfoResponse;
import net.fennora.talkie.sdk.room.query.UpdateProfileResponse;

/**
 * The presenter's view of ModuleHolder's objects by job: api.http.requests.room.join is the
 * request, api.http.callbacks.room.join its response handler, api.realtime the socket side. Every
 * leaf is the instance ModuleHolder built.
 */
final class Api {

    /**
     * Both top-level groups are final, but the leaf fields below them are not. The tree's shape is
     * fixed, yet any class in this package could still replace a leaf.
     */
    final Http http;
    final Realtime realtime;

    /**
     * References are copied only at construction. If ModuleHolder's fields are replaced
     * afterwards, this tree keeps the earlier objects. modules, its httpModules and its
     * channelModules must be non-null, since each is dereferenced here.
     */
    Api(ModuleHolder modules) {
        RequestModules requests = modules.httpModules.requestModules;
        ResponseModules responses = modules.httpModules.responseModules;
        // Requests and Callbacks are built independently from the two module lists and linked only
        // by matching leaf names inside Http.
        http = new Http(new Requests(requests), new Callbacks(responses));
        realtime = new Realtime(modules.channelModules);
    }

    /**
     * Pairs the outgoing HTTP request objects with the handlers for their replies, one path per
     * feature on each side.
     */
    static final class Http {
        final Requests requests;
        final Callbacks callbacks;

        Http(Requests requests, Callbacks callbacks) {
            this.requests = requests;
            this.callbacks = callbacks;
        }
    }

    /**
     * The six group objects are created by field initializers, which run before the constructor
     * body, so every assignment below already has a target.
     */
    static final class Requests {
        final Account account = new Account();
        final Room room = new Room();
        final User user = new User();
        final Setting setting = new Setting();
        final Location location = new Location();
        final Admin admin = new Admin();

        /**
         * Renames as it copies. account.loginBySecret is the Register request and loginByToken is
         * ValidateToken. user.globalSetting is GetSetting, and the admin leaves layer, ban and
         * mute hold SetRole, KickUser and Silence.
         */
        Requests(RequestModules m) {
            account.loginBySecret = m.accountModules.register;
            account.loginByToken = m.accountModules.validateToken;
            account.logout = m.accountModules.logout;
            room.create = m.roomModules.createRoom;
            room.join = m.roomModules.joinRoom;
            room.quit = m.roomModules.leaveRoom;
            room.info = m.roomModules.getRoomInfo;
            room.members = m.roomModules.roomUserList;
            room.rename = m.roomModules.setRoomName;
            room.list = m.roomModules.roomList;
            user.info = m.userModules.getUserInfo;
            user.update = m.userModules.setUserInfo;
            user.globalSetting = m.userModules.getSetting;
            setting.globalMute = m.settingModules.gMuteRequest;
            location.sharing = m.locationModules.locationSharingRequest;
            admin.layer = m.adminModules.setRole;
            admin.ban = m.adminModules.kickUser;
            admin.mute = m.adminModules.silence;
        }

        /**
         * Leaves start null and are filled only by the Requests constructor above, as are those of
         * the sibling groups.
         */
        static final class Account {
            Register loginBySecret;
            ValidateToken loginByToken;
            Logout logout;
        }

        static final class Room {
            CreateRoom create;
            JoinRoom join;
            LeaveRoom quit;
            GetRoomInfo info;
            RoomUserList members;
            SetRoomName rename;
            RoomList list;
        }

        static final class User {
            GetUserInfo info;
            SetUserInfo update;
            GetSetting globalSetting;
        }

        static final class Setting {
            GMuteRequest globalMute;
        }

        static final class Location {
            LocationSharingRequest sharing;
        }

        static final class Admin {
            SetRole layer;
            KickUser ban;
            Silence mute;
        }
    }

    /**
     * Mirrors Requests group for group and leaf for leaf, so code that sends requests.X finds the
     * handler for that reply at callbacks.X.
     */
    static final class Callbacks {
        final Account account = new Account();
        final Room room = new Room();
        final User user = new User();
        final Setting setting = new Setting();
        final Location location = new Location();
        final Admin admin = new Admin();

        /**
         * Leaves are copied exactly as ModuleHolder supplies them. For example, room.create holds
         * the WsConnectResponse instance and room.rename the CreateRoomResponse instance, so
         * pairing follows these assignments rather than the type names.
         */
        Callbacks(ResponseModules m) {
            account.loginBySecret = m.accountModules.oAuthResponse;
            account.loginByToken = m.accountModules.tokenResponse;
            account.logout = m.accountModules.emptyResponse;
            room.create = m.roomModules.wsConnectResponse;
            room.join = m.roomModules.joinRoomResponse;
            room.quit = m.roomModules.roomIdResponse;
            room.info = m.roomModules.roomInfoResponse;
            room.members = m.roomModules.userListResponse;
            room.rename = m.roomModules.createRoomResponse;
            room.list = m.roomModules.roomListResponse;
            user.info = m.userModules.roomUserInfoResponse;
            user.update = m.userModules.updateProfileResponse;
            user.globalSetting = m.userModules.globalSettingResponse;
            setting.globalMute = m.settingModules.muteSettingResponse;
            location.sharing = m.locationModules.locationSharingResponse;
            admin.layer = m.adminModules.setRoleResponse;
            admin.ban = m.adminModules.kickUserResponse;
            admin.mute = m.adminModules.silenceResponse;
        }

        /**
         * As in Requests, these leaves are null until the Callbacks constructor fills them.
         */
        static final class Account {
            OAuthResponse loginBySecret;
            TokenResponse loginByToken;
            EmptyResponse logout;
        }

        static final class Room {
            WsConnectResponse create;
            JoinRoomResponse join;
            RoomIdResponse quit;
            RoomInfoResponse info;
            UserListResponse members;
            CreateRoomResponse rename;
            RoomListResponse list;
        }

        static final class User {
            RoomUserInfoResponse info;
            UpdateProfileResponse update;
            GlobalSettingResponse globalSetting;
        }

        static final class Setting {
            MuteSettingResponse globalMute;
        }

        static final class Location {
            LocationSharingResponse sharing;
        }

        static final class Admin {
            SetRoleResponse layer;
            KickUserResponse ban;
            SilenceResponse mute;
        }
    }

    /**
     * Socket-side counterpart of Http. It holds outgoing socket requests, listeners for their
     * acknowledgements, the speaker module, broadcasts about other members, and notifications
     * aimed at the logged-in user.
     */
    static final class Realtime {
        final SocketRequests requests = new SocketRequests();
        final Acks acks = new Acks();
        /**
         * Held as the whole SpeakerModule rather than copied leaf by leaf like the other groups,
         * so it is the one final field here that the constructor assigns.
         */
        final ChannelModules.SpeakerModule speakAcks;
        final MemberEvents memberEvents = new MemberEvents();
        final SelfEvents selfEvents = new SelfEvents();

        Realtime(ChannelModules m) {
            // requests.speak is the SpeakRequest and requests.voice the SpeakingRequest. On the
            // receiving side, memberEvents.voice is the SpeakingBcst, so the voice names pair
            // sending with receiving.
            requests.join = m.socketRequestModules.joinRequest;
            requests.speak = m.socketRequestModules.speakRequest;
            requests.voice = m.socketRequestModules.speakingRequest;
            requests.location = m.socketRequestModules.locationRequest;
            requests.stopSpeak = m.socketRequestModules.stopSpeakRequest;
            // Only join and stop-speak have listeners in this group. The speaker module is kept
            // apart in speakAcks.
            acks.join = m.socketResponseModules.joinResponseListener;
            acks.stopSpeak = m.socketResponseModules.stopSpeakResponseListener;
            speakAcks = m.speakerModule;
            // Broadcast modules fill memberEvents and notify modules fill selfEvents, so the two
            // groups never share an object. speakerInfo holds the StartSpeakBcst.
            memberEvents.speakerInfo = m.broadcastModules.startSpeakBcst;
            memberEvents.voice = m.broadcastModules.speakingBcst;
            memberEvents.speakStop = m.broadcastModules.stopSpeakBcst;
            memberEvents.memberOnline = m.broadcastModules.memberOnlineBcst;
            memberEvents.memberLeave = m.broadcastModules.memberLeftBcst;
            memberEvents.memberOffline = m.broadcastModules.memberOfflineBcst;
            memberEvents.roomRename = m.broadcastModules.roomNameChangedBcst;
            memberEvents.memberLocation = m.broadcastModules.locationBcst;
            // Sharing start and stop arrive as two separate broadcast objects, close and open, not
            // one event with a flag.
            memberEvents.sharingStop = m.broadcastModules.closeLocationSharingBcst;
            memberEvents.sharingStart = m.broadcastModules.openLocationSharingBcst;
            memberEvents.memberLayer = m.broadcastModules.layerChangedBcst;
            // The seven notify modules map one to one onto selfEvents. forceStopSpeak is the
            // StopSpeakNotify, distinct from memberEvents.speakStop, which is the StopSpeakBcst.
            selfEvents.disconnect = m.notifyModules.disconnectNotify;
            selfEvents.reconnect = m.notifyModules.reconnectNotify;
            selfEvents.kick = m.notifyModules.kickUserNotify;
            selfEvents.forceStopSpeak = m.notifyModules.stopSpeakNotify;
            selfEvents.layer = m.notifyModules.layerChangedNotify;
            selfEvents.mute = m.notifyModules.silencedNotify;
            selfEvents.unmute = m.notifyModules.unsilencedNotify;
        }

        /**
         * Like every group here, these package-visible leaves are null until Realtime's
         * constructor assigns them.
         */
        static final class SocketRequests {
            JoinRequest join;
            SpeakRequest speak;
            SpeakingRequest voice;
            LocationRequest location;
            StopSpeakRequest stopSpeak;
        }

        /**
         * Listeners for replies to the socket join and stop-speak requests held in SocketRequests.
         */
        static final class Acks {
            JoinResponseListener join;
            StopSpeakResponseListener stopSpeak;
        }

        /**
         * Events about other members of the room, each backed by one broadcast module.
         */
        static final class MemberEvents {
            StartSpeakBcst speakerInfo;
            SpeakingBcst voice;
            StopSpeakBcst speakStop;
            MemberOnlineBcst memberOnline;
            MemberLeftBcst memberLeave;
            MemberOfflineBcst memberOffline;
            RoomNameChangedBcst roomRename;
            LocationBcst memberLocation;
            CloseLocationSharingBcst sharingStop;
            OpenLocationSharingBcst sharingStart;
            LayerChangedBcst memberLayer;
        }

        /**
         * Events aimed at the logged-in user, each backed by one notify module.
         */
        static final class SelfEvents {
            DisconnectNotify disconnect;
            ReconnectNotify reconnect;
            KickUserNotify kick;
            StopSpeakNotify forceStopSpeak;
            LayerChangedNotify layer;
            SilencedNotify mute;
            UnsilencedNotify unmute;
        }
    }
}
