package net.fennora.talkie.sdk;

import net.fennora.talkie.sdk.ModuleHolder.ChannelModules;
import net.fennora.talkie.sdk.ModuleHolder.PresenterModules.RoomModules;
import net.fennora.talkie.sdk.ModuleHolder.PresenterModules.UserModules;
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

    final Http http;
    final Realtime realtime;

    Api(ModuleHolder modules) {
        RoomModules rooms = modules.presenterModules.roomModules;
        UserModules users = modules.presenterModules.userModules;
        http = new Http(new Requests(rooms), new Callbacks(users));
        realtime = new Realtime(modules.channelModules);
    }

    static final class Http {
        final Requests requests;
        final Callbacks callbacks;

        Http(Requests requests, Callbacks callbacks) {
            this.requests = requests;
            this.callbacks = callbacks;
        }
    }

    static final class Requests {
        final Account account = new Account();
        final Room room = new Room();
        final User user = new User();
        final Setting setting = new Setting();
        final Location location = new Location();
        final Admin admin = new Admin();

        Requests(RoomModules m) {
            account.loginBySecret = m.roomStateModules.register;
            account.loginByToken = m.roomStateModules.validateToken;
            account.logout = m.roomStateModules.logout;
            room.create = m.roomMemberModules.createRoom;
            room.join = m.roomMemberModules.joinRoom;
            room.quit = m.roomMemberModules.leaveRoom;
            room.info = m.roomMemberModules.getRoomInfo;
            room.members = m.roomMemberModules.roomUserList;
            room.rename = m.roomMemberModules.setRoomName;
            room.list = m.roomMemberModules.roomList;
            user.info = m.roomSettingModules.getUserInfo;
            user.update = m.roomSettingModules.setUserInfo;
            user.globalSetting = m.roomSettingModules.getSetting;
            setting.globalMute = m.roomAudioModules.gMuteRequest;
            location.sharing = m.roomSpeechModules.locationSharingRequest;
            admin.layer = m.roomLocationModules.setRole;
            admin.ban = m.roomLocationModules.kickUser;
            admin.mute = m.roomLocationModules.silence;
        }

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

    static final class Callbacks {
        final Account account = new Account();
        final Room room = new Room();
        final User user = new User();
        final Setting setting = new Setting();
        final Location location = new Location();
        final Admin admin = new Admin();

        Callbacks(UserModules m) {
            account.loginBySecret = m.userProfileModules.oAuthResponse;
            account.loginByToken = m.userProfileModules.tokenResponse;
            account.logout = m.userProfileModules.emptyResponse;
            room.create = m.userStatusModules.wsConnectResponse;
            room.join = m.userStatusModules.joinRoomResponse;
            room.quit = m.userStatusModules.roomIdResponse;
            room.info = m.userStatusModules.roomInfoResponse;
            room.members = m.userStatusModules.userListResponse;
            room.rename = m.userStatusModules.createRoomResponse;
            room.list = m.userStatusModules.roomListResponse;
            user.info = m.userAudioModules.roomUserInfoResponse;
            user.update = m.userAudioModules.updateProfileResponse;
            user.globalSetting = m.userAudioModules.globalSettingResponse;
            setting.globalMute = m.userLocationModules.muteSettingResponse;
            location.sharing = m.userSettingModules.locationSharingResponse;
            admin.layer = m.userSessionModules.setRoleResponse;
            admin.ban = m.userSessionModules.kickUserResponse;
            admin.mute = m.userSessionModules.silenceResponse;
        }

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

    static final class Realtime {
        final SocketRequests requests = new SocketRequests();
        final Acks acks = new Acks();
        final ChannelModules.SpeakerModule speakAcks;
        final MemberEvents memberEvents = new MemberEvents();
        final SelfEvents selfEvents = new SelfEvents();

        Realtime(ChannelModules m) {
            requests.join = m.roomPortals.joinRequest;
            requests.speak = m.roomPortals.speakRequest;
            requests.voice = m.roomPortals.speakingRequest;
            requests.location = m.roomPortals.locationRequest;
            requests.stopSpeak = m.roomPortals.stopSpeakRequest;
            acks.join = m.userPortals.joinResponseListener;
            acks.stopSpeak = m.userPortals.stopSpeakResponseListener;
            speakAcks = m.speakerModule;
            memberEvents.speakerInfo = m.locationModules.startSpeakBcst;
            memberEvents.voice = m.locationModules.speakingBcst;
            memberEvents.speakStop = m.locationModules.stopSpeakBcst;
            memberEvents.memberJoin = m.locationModules.memberOnlineBcst;
            memberEvents.memberLeave = m.locationModules.memberLeftBcst;
            memberEvents.memberOnline = m.locationModules.memberOfflineBcst;
            memberEvents.roomRename = m.locationModules.roomNameChangedBcst;
            memberEvents.memberLocation = m.locationModules.locationBcst;
            memberEvents.sharingStop = m.locationModules.closeLocationSharingBcst;
            memberEvents.sharingStart = m.locationModules.openLocationSharingBcst;
            memberEvents.memberLayer = m.locationModules.layerChangedBcst;
            selfEvents.leave = m.mediaModules.disconnectNotify;
            selfEvents.join = m.mediaModules.reconnectNotify;
            selfEvents.userRoom = m.mediaModules.kickUserNotify;
            selfEvents.forceStopSpeak = m.mediaModules.stopSpeakNotify;
            selfEvents.layer = m.mediaModules.layerChangedNotify;
            selfEvents.mute = m.mediaModules.silencedNotify;
            selfEvents.unmute = m.mediaModules.unsilencedNotify;
        }

        static final class SocketRequests {
            JoinRequest join;
            SpeakRequest speak;
            SpeakingRequest voice;
            LocationRequest location;
            StopSpeakRequest stopSpeak;
        }

        static final class Acks {
            JoinResponseListener join;
            StopSpeakResponseListener stopSpeak;
        }

        static final class MemberEvents {
            StartSpeakBcst speakerInfo;
            SpeakingBcst voice;
            StopSpeakBcst speakStop;
            MemberOnlineBcst memberJoin;
            MemberLeftBcst memberLeave;
            MemberOfflineBcst memberOnline;
            RoomNameChangedBcst roomRename;
            LocationBcst memberLocation;
            CloseLocationSharingBcst sharingStop;
            OpenLocationSharingBcst sharingStart;
            LayerChangedBcst memberLayer;
        }

        static final class SelfEvents {
            DisconnectNotify leave;
            ReconnectNotify join;
            KickUserNotify userRoom;
            StopSpeakNotify forceStopSpeak;
            LayerChangedNotify layer;
            SilencedNotify mute;
            UnsilencedNotify unmute;
        }
    }
}
