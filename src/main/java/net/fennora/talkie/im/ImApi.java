/*
 * Exposes references to ImModule's request codecs, response handlers, socket requests, replies,
 * and broadcast and notice handlers under short paths named for presenter actions. The constructor
 * copies them once: Http takes them from the module's codec tables and network services, and Ws
 * takes them from its controllers. The holder objects are the only new objects, so each leaf is
 * shared with anything else holding the same module. Requests and Commands share one layout, but a
 * slot's name tells the action it serves, not the class it holds, so trace calls by type.
 */
package net.fennora.talkie.im;

import net.fennora.talkie.im.ImModule.ControllerGroup;
import net.fennora.talkie.im.ImModule.ServiceGroup.CodecTables;
import net.fennora.talkie.im.ImModule.ServiceGroup.NetworkServices;
import net.fennora.talkie.im.api.request.account.RegisterAccountRequest;
import net.fennora.talkie.im.api.request.room.ActiveRankingRequest;
import net.fennora.talkie.im.api.request.room.AroundRoomRequest;
import net.fennora.talkie.im.api.request.room.CanInviteRoomListRequest;
import net.fennora.talkie.im.api.request.room.CreateOfflineRoomRequest;
import net.fennora.talkie.im.api.request.room.CreateRoomRequest;
import net.fennora.talkie.im.api.request.room.CreateRoomWithUsersRequest;
import net.fennora.talkie.im.api.request.room.InviteUsersRequest;
import net.fennora.talkie.im.api.request.room.JoinRoomRequest;
import net.fennora.talkie.im.api.request.room.LatestActiveUserListRequest;
import net.fennora.talkie.im.api.request.room.LeaveRoomRequest;
import net.fennora.talkie.im.api.request.room.RoomByIdRequest;
import net.fennora.talkie.im.api.request.room.RoomInfoRequest;
import net.fennora.talkie.im.api.request.room.RoomList2Request;
import net.fennora.talkie.im.api.request.room.RoomListRequest;
import net.fennora.talkie.im.api.request.room.SetDestinationRequest;
import net.fennora.talkie.im.api.request.room.SetNameRequest;
import net.fennora.talkie.im.api.request.room.SetNoticeRequest;
import net.fennora.talkie.im.api.request.room.UserListRequest;
import net.fennora.talkie.im.client.socket.broadcast.handler.StartSpeakHandler;
import net.fennora.talkie.im.client.socket.notify.DisconnectHandler;
import net.fennora.talkie.im.client.socket.notify.KickUserHandler;
import net.fennora.talkie.im.client.socket.notify.StopSpeakHandler;
import net.fennora.talkie.im.http.room.operation.RoomMuteOperation;
import net.fennora.talkie.im.http.room.operation.RoomUnmuteOperation;
import net.fennora.talkie.im.http.room.operation.RoomUserOperation;
import net.fennora.talkie.im.protocol.http.response.setting.RoomAliasSetting;
import net.fennora.talkie.im.protocol.http.response.setting.RoomLocationSharingSetting;
import net.fennora.talkie.im.protocol.http.response.toggle.RoomInvitePermissionToggle;
import net.fennora.talkie.im.protocol.http.response.toggle.RoomMuteToggle;
import net.fennora.talkie.im.protocol.socket.broadcast.CloseLocationSharingBroadcast;
import net.fennora.talkie.im.protocol.socket.broadcast.LocationBroadcast;
import net.fennora.talkie.im.protocol.socket.broadcast.MemberJoinedBroadcast;
import net.fennora.talkie.im.protocol.socket.broadcast.MemberKickedBroadcast;
import net.fennora.talkie.im.protocol.socket.broadcast.MemberLeftBroadcast;
import net.fennora.talkie.im.protocol.socket.broadcast.MemberOfflineBroadcast;
import net.fennora.talkie.im.protocol.socket.broadcast.MemberOnlineBroadcast;
import net.fennora.talkie.im.protocol.socket.broadcast.OpenLocationSharingBroadcast;
import net.fennora.talkie.im.protocol.socket.broadcast.PublishNoticeBroadcast;
import net.fennora.talkie.im.protocol.socket.broadcast.RoomDestinationChangedBroadcast;
import net.fennora.talkie.im.protocol.socket.broadcast.RoomNameChangedBroadcast;
import net.fennora.talkie.im.protocol.socket.broadcast.SpeakingBroadcast;
import net.fennora.talkie.im.protocol.socket.broadcast.StartSpeakBroadcast;
import net.fennora.talkie.im.protocol.socket.broadcast.StopSpeakBroadcast;
import net.fennora.talkie.im.protocol.socket.broadcast.UserAliasNameChangedBroadcast;
import net.fennora.talkie.im.request.roommanagement.KickUserRequest;
import net.fennora.talkie.im.request.roommanagement.SetManagerRequest;
import net.fennora.talkie.im.request.roommanagement.SilenceRequest;
import net.fennora.talkie.im.request.roomsetting.AliasNameRequest;
import net.fennora.talkie.im.request.roomsetting.LocationSharingRequest;
import net.fennora.talkie.im.request.user.CanInviteUserListRequest;
import net.fennora.talkie.im.request.user.SearchUserRequest;
import net.fennora.talkie.im.request.user.UserInfoRequest;
import net.fennora.talkie.im.request.usersetting.InvitedByStrangerRequest;
import net.fennora.talkie.im.request.usersetting.MuteRequest;
import net.fennora.talkie.im.response.room.EmptyRoomResponseHandler;
import net.fennora.talkie.im.response.room.GetRoomSettingsResponse;
import net.fennora.talkie.im.response.room.PlainResponseHandler;
import net.fennora.talkie.im.response.room.PrivateRoomsResponse;
import net.fennora.talkie.im.response.room.RoomAroundResponseHandler;
import net.fennora.talkie.im.response.room.RoomByIdResponse;
import net.fennora.talkie.im.response.room.RoomIdResponse;
import net.fennora.talkie.im.response.room.RoomJoinResponseHandler;
import net.fennora.talkie.im.response.room.RoomLocationResponse;
import net.fennora.talkie.im.response.room.RoomMemberIdsResponseHandler;
import net.fennora.talkie.im.response.room.RoomMembersPageResponseHandler;
import net.fennora.talkie.im.response.room.RoomMessageResponse;
import net.fennora.talkie.im.response.room.RoomNameResponse;
import net.fennora.talkie.im.response.room.RoomSnapshotResponseHandler;
import net.fennora.talkie.im.response.room.RoomUsersResponse;
import net.fennora.talkie.im.response.room.RoomUsersResponseHandler;
import net.fennora.talkie.im.response.room.WsConnectHandResponseHandler;
import net.fennora.talkie.im.response.room.WsConnectResponseHandler;
import net.fennora.talkie.im.response.token.TokenResponseHandler;
import net.fennora.talkie.im.response.user.RoomDetailQuery;
import net.fennora.talkie.im.response.user.RoomMembersQuery;
import net.fennora.talkie.im.response.user.RoomUserInfoQuery;
import net.fennora.talkie.im.room.response.CancelKickUserSideEffectResponse;
import net.fennora.talkie.im.room.response.JoinResponse;
import net.fennora.talkie.im.room.response.KickUserResponse;
import net.fennora.talkie.im.room.response.RemoveRoomManagerResponse;
import net.fennora.talkie.im.room.response.ReqOwnerSpeakResponse;
import net.fennora.talkie.im.room.response.ReqSpeakResponse;
import net.fennora.talkie.im.room.response.SetRoomOwnerResponse;
import net.fennora.talkie.im.room.response.StopSpeakResponse;
import net.fennora.talkie.im.socket.request.CancelKickUserRequest;
import net.fennora.talkie.im.socket.request.JoinRequest;
import net.fennora.talkie.im.socket.request.LocationRequest;
import net.fennora.talkie.im.socket.request.RemoveRoomManagerRequest;
import net.fennora.talkie.im.socket.request.ReqOwnerSpeak;
import net.fennora.talkie.im.socket.request.ReqSpeak;
import net.fennora.talkie.im.socket.request.SetRoomOwner;
import net.fennora.talkie.im.socket.request.Speaking;
import net.fennora.talkie.im.socket.request.StopSpeakRequest;

/**
 * The presenter's view of ImModule's objects by job: api.http.requests.room.enter is the request,
 * api.http.commands.room.enter its response handler, api.ws the socket side. Every leaf is the
 * instance ImModule built.
 */
final class ImApi {

    /**
     * Both fields are final and set once. Their holders' leaves are ordinary fields filled in
     * during construction.
     */
    final Http http;
    /**
     * ws pairs socket requests with their replies and also holds the room broadcast and personal
     * notice handlers.
     */
    final Ws ws;

    /**
     * References are copied at construction, so a module field assigned later is not seen here,
     * and a field still null stays null. The module must therefore be complete before this runs.
     */
    ImApi(ImModule module) {
        http = new Http(module.services.codecTables, module.services.networkServices);
        ws = new Ws(module.controllers);
    }

    /**
     * The Requests and Commands holders are created by field initializers, which run before the
     * constructor body assigns into them.
     */
    static final class Http {
        /**
         * requests holds the codecs that build each HTTP call, and commands holds the response
         * handler stored at the same path.
         */
        final Requests requests = new Requests();
        final Commands commands = new Commands();

        /**
         * Fills each request slot from the codec tables and each command slot from the network
         * services' handler groups. Both sides are grouped by where the classes come from:
         * account, room, user setting, room setting, room management and user.
         */
        Http(CodecTables c, NetworkServices h) {
            // account.login is RegisterAccountRequest paired with TokenResponseHandler.
            requests.account.login = c.accountCodecs.registerAccountRequest;
            commands.account.login = h.accountHandlers.tokenResponseHandler;
            requests.room.create = c.roomCodecs.createRoomRequest;
            // create and createWithUsers both get the same WsConnectResponseHandler instance, so
            // anything kept in that handler is shared by the two flows.
            commands.room.create = h.roomHandlers.wsConnectResponseHandler;
            requests.room.createWithUsers = c.roomCodecs.createRoomWithUsersRequest;
            commands.room.createWithUsers = h.roomHandlers.wsConnectResponseHandler;
            requests.room.enter = c.roomCodecs.joinRoomRequest;
            // enter pairs JoinRoomRequest with the WsConnectHandResponseHandler, not the handler
            // used for create.
            commands.room.enter = h.roomHandlers.wsConnectHandResponseHandler;
            requests.room.leave = c.roomCodecs.leaveRoomRequest;
            commands.room.leave = h.roomHandlers.roomIdResponse;
            // From here the slot names and stored classes diverge. For example, room.users holds
            // RoomInfoRequest with RoomJoinResponseHandler, and room.speakers holds
            // RoomByIdRequest with RoomByIdResponse.
            requests.room.users = c.roomCodecs.roomInfoRequest;
            commands.room.users = h.roomHandlers.roomJoinResponseHandler;
            requests.room.speakers = c.roomCodecs.roomByIdRequest;
            commands.room.speakers = h.roomHandlers.roomByIdResponse;
            // room.info holds SetDestinationRequest, answered by RoomLocationResponse.
            requests.room.info = c.roomCodecs.setDestinationRequest;
            commands.room.info = h.roomHandlers.roomLocationResponse;
            // rename holds SetNameRequest with RoomNameResponse, and addUsers holds
            // InviteUsersRequest with RoomMemberIdsResponseHandler.
            requests.room.rename = c.roomCodecs.setNameRequest;
            commands.room.rename = h.roomHandlers.roomNameResponse;
            requests.room.addUsers = c.roomCodecs.inviteUsersRequest;
            commands.room.addUsers = h.roomHandlers.roomMemberIdsResponseHandler;
            // createWithInvitees uses CreateOfflineRoomRequest with PlainResponseHandler.
            requests.room.createWithInvitees = c.roomCodecs.createOfflineRoomRequest;
            commands.room.createWithInvitees = h.roomHandlers.plainResponseHandler;
            // invite holds CanInviteRoomListRequest with RoomSnapshotResponseHandler, and notice
            // holds SetNoticeRequest with RoomMessageResponse.
            requests.room.invite = c.roomCodecs.canInviteRoomListRequest;
            commands.room.invite = h.roomHandlers.roomSnapshotResponseHandler;
            requests.room.notice = c.roomCodecs.setNoticeRequest;
            commands.room.notice = h.roomHandlers.roomMessageResponse;
            // status holds RoomList2Request with PrivateRoomsResponse, and mapView holds
            // AroundRoomRequest with RoomAroundResponseHandler.
            requests.room.status = c.roomCodecs.roomList2Request;
            commands.room.status = h.roomHandlers.privateRoomsResponse;
            requests.room.mapView = c.roomCodecs.aroundRoomRequest;
            commands.room.mapView = h.roomHandlers.roomAroundResponseHandler;
            // memberPage holds UserListRequest with RoomUsersResponse, open holds
            // ActiveRankingRequest with RoomUsersResponseHandler, and pause holds
            // LatestActiveUserListRequest with RoomMembersPageResponseHandler. RoomUsersResponse
            // and RoomUsersResponseHandler are different classes.
            requests.room.memberPage = c.roomCodecs.userListRequest;
            commands.room.memberPage = h.roomHandlers.roomUsersResponse;
            requests.room.open = c.roomCodecs.activeRankingRequest;
            commands.room.open = h.roomHandlers.roomUsersResponseHandler;
            requests.room.pause = c.roomCodecs.latestActiveUserListRequest;
            commands.room.pause = h.roomHandlers.roomMembersPageResponseHandler;
            // refreshList pairs RoomListRequest with GetRoomSettingsResponse.
            requests.room.refreshList = c.roomCodecs.roomListRequest;
            commands.room.refreshList = h.roomHandlers.getRoomSettingsResponse;
            // Settings come from the user setting tables: gMute is MuteRequest with
            // RoomMuteToggle, and allowStranger is InvitedByStrangerRequest with
            // RoomInvitePermissionToggle.
            requests.settings.gMute = c.userSettingCodecs.muteRequest;
            commands.settings.gMute = h.userSettingHandlers.roomMuteToggle;
            requests.settings.allowStranger = c.userSettingCodecs.invitedByStrangerRequest;
            commands.settings.allowStranger = h.userSettingHandlers.roomInvitePermissionToggle;
            // Subscription slots come from the room setting tables; subscribe holds
            // LocationSharingRequest and its RoomLocationSharingSetting handler.
            requests.subscription.subscribe = c.roomSettingCodecs.locationSharingRequest;
            commands.subscription.subscribe = h.roomSettingHandlers.roomLocationSharingSetting;
            // alias holds AliasNameRequest with RoomAliasSetting.
            requests.subscription.alias = c.roomSettingCodecs.aliasNameRequest;
            commands.subscription.alias = h.roomSettingHandlers.roomAliasSetting;
            // member.grant holds the room management KickUserRequest with RoomUserOperation. The
            // socket KickUserRequest in Ws is a different class.
            requests.member.grant = c.roomManagementCodecs.kickUserRequest;
            commands.member.grant = h.roomManagementHandlers.roomUserOperation;
            // A single SilenceRequest codec has two handlers on the reply side, mute and unmute.
            // As a result, Requests.Member has no mute or unmute slot, and Commands.Member has no
            // silence slot.
            requests.member.silence = c.roomManagementCodecs.silenceRequest;
            commands.member.mute = h.roomManagementHandlers.roomMuteOperation;
            commands.member.unmute = h.roomManagementHandlers.roomUnmuteOperation;
            requests.member.layer = c.roomManagementCodecs.setManagerRequest;
            // layer's handler is taken from the room handlers group, not from the room management
            // group its request comes from.
            commands.member.layer = h.roomHandlers.emptyRoomResponseHandler;
            // Query slots come from the user tables; switchRoom holds CanInviteUserListRequest,
            // answered by RoomDetailQuery.
            requests.query.search = c.userCodecs.searchUserRequest;
            commands.query.search = h.userHandlers.roomMembersQuery;
            requests.query.speakingInfo = c.userCodecs.userInfoRequest;
            commands.query.speakingInfo = h.userHandlers.roomUserInfoQuery;
            requests.query.switchRoom = c.userCodecs.canInviteUserListRequest;
            commands.query.switchRoom = h.userHandlers.roomDetailQuery;
        }
    }

    /**
     * The group objects are final and built eagerly so that Http can assign into them. Their
     * leaves are package-private and mutable, so other code in the package could still replace
     * them.
     */
    static final class Requests {
        final Account account = new Account();
        final Room room = new Room();
        final Settings settings = new Settings();
        final Subscription subscription = new Subscription();
        final Member member = new Member();
        final Query query = new Query();

        static final class Account {
            RegisterAccountRequest login;
        }

        /**
         * Http sets every Room slot. A new slot here needs a matching assignment there and, if it
         * has a reply, a slot in Commands.Room.
         */
        static final class Room {
            CreateRoomRequest create;
            CreateRoomWithUsersRequest createWithUsers;
            JoinRoomRequest enter;
            LeaveRoomRequest leave;
            RoomInfoRequest users;
            RoomByIdRequest speakers;
            SetDestinationRequest info;
            SetNameRequest rename;
            InviteUsersRequest addUsers;
            CreateOfflineRoomRequest createWithInvitees;
            CanInviteRoomListRequest invite;
            SetNoticeRequest notice;
            RoomList2Request status;
            AroundRoomRequest mapView;
            UserListRequest memberPage;
            ActiveRankingRequest open;
            LatestActiveUserListRequest pause;
            RoomListRequest refreshList;
        }

        static final class Settings {
            MuteRequest gMute;
            InvitedByStrangerRequest allowStranger;
        }

        /**
         * Groups the room setting codecs for location sharing and alias name.
         */
        static final class Subscription {
            LocationSharingRequest subscribe;
            AliasNameRequest alias;
        }

        static final class Member {
            KickUserRequest grant;
            SilenceRequest silence;
            SetManagerRequest layer;
        }

        static final class Query {
            SearchUserRequest search;
            UserInfoRequest speakingInfo;
            CanInviteUserListRequest switchRoom;
        }
    }

    /**
     * Mirrors Requests' layout, so a response handler is found at the same path as its request.
     */
    static final class Commands {
        final Account account = new Account();
        final Room room = new Room();
        final Settings settings = new Settings();
        final Subscription subscription = new Subscription();
        final Member member = new Member();
        final Query query = new Query();

        /**
         * Receives the token response for the login request stored at the same path in Requests.
         */
        static final class Account {
            TokenResponseHandler login;
        }

        /**
         * The slot types mix response handlers, responses and queries, all stored exactly as the
         * module built them, without wrapping.
         */
        static final class Room {
            WsConnectResponseHandler create;
            WsConnectResponseHandler createWithUsers;
            WsConnectHandResponseHandler enter;
            RoomIdResponse leave;
            RoomJoinResponseHandler users;
            RoomByIdResponse speakers;
            RoomLocationResponse info;
            RoomNameResponse rename;
            RoomMemberIdsResponseHandler addUsers;
            PlainResponseHandler createWithInvitees;
            RoomSnapshotResponseHandler invite;
            RoomMessageResponse notice;
            PrivateRoomsResponse status;
            RoomAroundResponseHandler mapView;
            RoomUsersResponse memberPage;
            RoomUsersResponseHandler open;
            RoomMembersPageResponseHandler pause;
            GetRoomSettingsResponse refreshList;
        }

        static final class Settings {
            RoomMuteToggle gMute;
            RoomInvitePermissionToggle allowStranger;
        }

        static final class Subscription {
            RoomLocationSharingSetting subscribe;
            RoomAliasSetting alias;
        }

        static final class Member {
            RoomUserOperation grant;
            RoomMuteOperation mute;
            RoomUnmuteOperation unmute;
            EmptyRoomResponseHandler layer;
        }

        static final class Query {
            RoomMembersQuery search;
            RoomUserInfoQuery speakingInfo;
            RoomDetailQuery switchRoom;
        }
    }

    /**
     * Holds the socket side: outgoing requests, their replies, the session factory, and the room
     * broadcast and personal notice handlers, all taken from the module's controllers.
     */
    static final class Ws {
        final SocketRequests requests = new SocketRequests();
        final SocketCommands commands = new SocketCommands();
        /**
         * SocketCommands has no slot for reqSpeak's reply; the controllers' SessionFactory is kept
         * here as commandFactory instead.
         */
        final ControllerGroup.SessionFactory commandFactory;
        final Listeners listeners = new Listeners();
        final PushListeners pushListeners = new PushListeners();

        /**
         * Copies from the controller group's requests, responses, broadcastHandlers and
         * notifyHandlers tables, and from its sessionFactory.
         */
        Ws(ControllerGroup c) {
            requests.autoConnect = c.requests.joinRequest;
            commands.autoConnect = c.responses.joinResponse;
            requests.speak = c.requests.reqSpeak;
            commandFactory = c.sessionFactory;
            // globalSpeak sends ReqOwnerSpeak and, unlike speak, has its reply in
            // commands.globalSpeak.
            requests.globalSpeak = c.requests.reqOwnerSpeak;
            commands.globalSpeak = c.responses.reqOwnerSpeakResponse;
            requests.stopSpeak = c.requests.stopSpeakRequest;
            commands.stopSpeak = c.responses.stopSpeakResponse;
            // audio and location are send-only; neither has a reply slot in SocketCommands.
            requests.audio = c.requests.speaking;
            requests.location = c.requests.locationRequest;
            requests.removeUser = c.requests.kickUserRequest;
            commands.removeUser = c.responses.kickUserResponse;
            // readmit sends CancelKickUserRequest and is answered by
            // CancelKickUserSideEffectResponse.
            requests.readmit = c.requests.cancelKickUserRequest;
            commands.readmit = c.responses.cancelKickUserSideEffectResponse;
            // revokeManager and owner pair RemoveRoomManagerRequest and SetRoomOwner with their
            // own responses.
            requests.revokeManager = c.requests.removeRoomManagerRequest;
            commands.revokeManager = c.responses.removeRoomManagerResponse;
            requests.owner = c.requests.setRoomOwner;
            commands.owner = c.responses.setRoomOwnerResponse;
            // startSpeak holds a StartSpeakBroadcast and speaker holds a StartSpeakHandler; both
            // come from broadcastHandlers.
            listeners.startSpeak = c.broadcastHandlers.startSpeakBroadcast;
            listeners.speaker = c.broadcastHandlers.startSpeakHandler;
            listeners.speaking = c.broadcastHandlers.speakingBroadcast;
            listeners.stopSpeak = c.broadcastHandlers.stopSpeakBroadcast;
            // The member, room, location, alias and notice broadcast handlers are copied one to
            // one from broadcastHandlers.
            listeners.memberJoined = c.broadcastHandlers.memberJoinedBroadcast;
            listeners.memberLeft = c.broadcastHandlers.memberLeftBroadcast;
            listeners.memberOnline = c.broadcastHandlers.memberOnlineBroadcast;
            listeners.memberOffline = c.broadcastHandlers.memberOfflineBroadcast;
            listeners.memberKicked = c.broadcastHandlers.memberKickedBroadcast;
            listeners.roomNameChanged = c.broadcastHandlers.roomNameChangedBroadcast;
            listeners.roomDestinationChanged = c.broadcastHandlers.roomDestinationChangedBroadcast;
            listeners.location = c.broadcastHandlers.locationBroadcast;
            listeners.closeLocationSharing = c.broadcastHandlers.closeLocationSharingBroadcast;
            listeners.openLocationSharing = c.broadcastHandlers.openLocationSharingBroadcast;
            listeners.userAliasNameChanged = c.broadcastHandlers.userAliasNameChangedBroadcast;
            listeners.publishNotice = c.broadcastHandlers.publishNoticeBroadcast;
            // There are three stopSpeak slots: the reply in commands, the room broadcast in
            // listeners and the notice here. A change to stopping must consider all three.
            pushListeners.disconnect = c.notifyHandlers.disconnectHandler;
            pushListeners.kickUser = c.notifyHandlers.kickUserHandler;
            pushListeners.stopSpeak = c.notifyHandlers.stopSpeakHandler;
        }

        /**
         * Holds the outgoing socket requests. Only autoConnect, globalSpeak, stopSpeak,
         * removeUser, readmit, revokeManager and owner have a reply slot in SocketCommands.
         */
        static final class SocketRequests {
            JoinRequest autoConnect;
            ReqSpeak speak;
            ReqOwnerSpeak globalSpeak;
            StopSpeakRequest stopSpeak;
            Speaking audio;
            LocationRequest location;
            /**
             * Written with its full name because an import already gives the simple name to the
             * room management KickUserRequest.
             */
            net.fennora.talkie.im.socket.request.KickUserRequest removeUser;
            CancelKickUserRequest readmit;
            RemoveRoomManagerRequest revokeManager;
            SetRoomOwner owner;
        }

        /**
         * Replies share slot names with SocketRequests, so a request and its reply are found as
         * requests.x and commands.x.
         */
        static final class SocketCommands {
            JoinResponse autoConnect;
            ReqOwnerSpeakResponse globalSpeak;
            StopSpeakResponse stopSpeak;
            KickUserResponse removeUser;
            CancelKickUserSideEffectResponse readmit;
            RemoveRoomManagerResponse revokeManager;
            SetRoomOwnerResponse owner;
        }

        /** The room broadcasts, each registered under its own event name. */
        static final class Listeners {
            StartSpeakBroadcast startSpeak;
            /**
             * Typed StartSpeakHandler from the handler package, unlike the other slots, which hold
             * broadcast classes.
             */
            StartSpeakHandler speaker;
            SpeakingBroadcast speaking;
            StopSpeakBroadcast stopSpeak;
            MemberJoinedBroadcast memberJoined;
            MemberLeftBroadcast memberLeft;
            MemberOnlineBroadcast memberOnline;
            MemberOfflineBroadcast memberOffline;
            MemberKickedBroadcast memberKicked;
            RoomNameChangedBroadcast roomNameChanged;
            RoomDestinationChangedBroadcast roomDestinationChanged;
            /**
             * location is the incoming broadcast; outgoing positions use requests.location.
             */
            LocationBroadcast location;
            CloseLocationSharingBroadcast closeLocationSharing;
            OpenLocationSharingBroadcast openLocationSharing;
            UserAliasNameChangedBroadcast userAliasNameChanged;
            PublishNoticeBroadcast publishNotice;
        }

        /** The personal notices. */
        static final class PushListeners {
            DisconnectHandler disconnect;
            KickUserHandler kickUser;
            StopSpeakHandler stopSpeak;
        }
    }
}
