/*
 * Builds, in one constructor call, a fixed tree of request, response, notify, broadcast and
 * network handler objects for the instant-messaging layer, plus request objects for HTTP calls. It
 * keeps them in package-private fields that code in this package reaches by path, such as
 * controllers.requests.muteRequest. Construction runs top down: ImModule creates ControllerGroup
 * and then ServiceGroup, and each creates its nested groups. Every handler and socket request gets
 * the single presenter passed to ImModule, while the codec tables take no arguments at all. Apart
 * from SessionFactory.createSession, which builds a new object on each call, everything is created
 * up front, and no code in this file reassigns a field afterwards.
 */
package net.fennora.talkie.im;

import net.fennora.talkie.im.response.room.PrivateRoomsResponse;
import net.fennora.talkie.im.response.room.GetSettingsAndRoomsResponse;
import net.fennora.talkie.im.response.room.RoomByIdResponse;
import net.fennora.talkie.im.response.room.RoomLocationResponse;
import net.fennora.talkie.im.response.room.RoomNameResponse;
import net.fennora.talkie.im.response.room.RoomMessageResponse;
import net.fennora.talkie.im.response.room.RoomUsersResponse;
import net.fennora.talkie.im.socket.request.StopSpeakRequest;
import net.fennora.talkie.im.socket.request.UnmuteRequest;
import net.fennora.talkie.im.room.response.ReqOwnerSpeakResponse;
import net.fennora.talkie.im.room.response.ReqSpeakResponse;
import net.fennora.talkie.im.room.response.RoomDetailResponse;
import net.fennora.talkie.im.room.response.RoomListResponse;
import net.fennora.talkie.im.room.response.SearchUserResponse;
import net.fennora.talkie.im.room.response.SetAliasNameResponse;
import net.fennora.talkie.im.room.response.SetGAllowToBeInvitedByStrangerResponse;
import net.fennora.talkie.im.room.response.SetGRefuseToBeInvitedByStrangerResponse;
import net.fennora.talkie.im.room.response.SetLayerResponse;
import net.fennora.talkie.im.room.response.SetNoticeResponse;
import net.fennora.talkie.im.room.response.SetRoomOwnerResponse;
import net.fennora.talkie.im.room.response.StopSpeakResponse;
import net.fennora.talkie.im.room.response.UnmuteResponse;
import net.fennora.talkie.im.room.response.LeaveRoomResponse;
import net.fennora.talkie.im.room.response.MuteResponse;
import net.fennora.talkie.im.room.response.OfflineResponse;
import net.fennora.talkie.im.room.response.OnlineResponse;
import net.fennora.talkie.im.room.response.OpenLocationSharingResponse;
import net.fennora.talkie.im.room.response.RemoveRoomManagerResponse;
import net.fennora.talkie.im.room.response.ReqConnectResponse;

class ImModule {

    /**
     * Static so location can be set without a reference to a built module.
     */
    static void setLocation(double latitude, double longitude) {
        // Both coordinates are passed through exactly as given: no range check, rounding or NaN
        // test happens here. Because the call goes to a static method of BaseRequest, whatever it
        // records is not tied to any ImModule, and a second call affects every module alike.
        net.fennora.talkie.im.api.request.BaseRequest.setLocation(latitude, longitude);
    }

    /**
     * Socket-side objects: outgoing socket requests, their responses, server notifications, room
     * broadcasts and the session factory. It is assigned once in the constructor and holds the
     * same presenter as services.
     */
    ControllerGroup controllers;

    /**
     * Network-side objects: HTTP response handlers bound to the presenter, and request objects
     * built with no arguments.
     */
    ServiceGroup services;

    /**
     * The presenter is not null-checked or copied here; the same reference is handed to both
     * groups and from there to every handler below. controllers is built before services, so
     * during this call any constructor under ControllerGroup runs before any under ServiceGroup.
     */
    ImModule(BasePresenter presenter) {
        controllers = new ControllerGroup(presenter);
        services = new ServiceGroup(presenter);
    }

    /**
     * Gathers the five socket-facing groups. Each group is a plain holder whose constructor fills
     * every field once, so an ImModule owns exactly one instance of each type listed below, apart
     * from what SessionFactory creates later.
     */
    static class ControllerGroup {

        SessionFactory sessionFactory;
        NotifyHandlers notifyHandlers;
        Requests requests;
        Responses responses;
        BroadcastHandlers broadcastHandlers;

        /**
         * The assignments run in a different order from the field declarations: requests,
         * responses, sessionFactory, broadcastHandlers, notifyHandlers. This order, not
         * declaration order, decides which constructors see the presenter first. Every group gets
         * the same presenter reference.
         */
        ControllerGroup(BasePresenter presenter) {
            requests = new Requests(presenter);
            responses = new Responses(presenter);
            sessionFactory = new SessionFactory(presenter);
            broadcastHandlers = new BroadcastHandlers(presenter);
            notifyHandlers = new NotifyHandlers(presenter);
        }

        /**
         * One object per outgoing socket message type, forty-one in all, every one from the
         * socket.request package, including StopSpeakRequest and UnmuteRequest, which are imported
         * by simple name. Each is built with the shared presenter. Two ImModule instances hold
         * fully separate sets, so state kept inside one request object is not seen by another
         * module.
         */
        static class Requests {

            net.fennora.talkie.im.socket.request.ReqConnect reqConnect;
            net.fennora.talkie.im.socket.request.JoinRequest joinRequest;
            net.fennora.talkie.im.socket.request.CreateRoomRequest createRoomRequest;
            net.fennora.talkie.im.socket.request.DismissRoomRequest dismissRoomRequest;
            net.fennora.talkie.im.socket.request.JoinRoomRequest joinRoomRequest;
            net.fennora.talkie.im.socket.request.LeaveRoomRequest leaveRoomRequest;
            net.fennora.talkie.im.socket.request.OnlineRequest onlineRequest;
            net.fennora.talkie.im.socket.request.OfflineRequest offlineRequest;
            net.fennora.talkie.im.socket.request.ReqSpeak reqSpeak;
            net.fennora.talkie.im.socket.request.Speaking speaking;
            StopSpeakRequest stopSpeakRequest;
            net.fennora.talkie.im.socket.request.ChangeRoomNameRequest changeRoomNameRequest;
            net.fennora.talkie.im.socket.request.LocationRequest locationRequest;
            net.fennora.talkie.im.socket.request.CloseLocationSharingRequest closeLocationSharingRequest;
            net.fennora.talkie.im.socket.request.OpenLocationSharingRequest openLocationSharingRequest;
            net.fennora.talkie.im.socket.request.MuteRequest muteRequest;
            UnmuteRequest unmuteRequest;
            net.fennora.talkie.im.socket.request.RoomDetail roomDetail;
            net.fennora.talkie.im.socket.request.ChangeDestinationRequest changeDestinationRequest;
            net.fennora.talkie.im.socket.request.SetAliasName setAliasName;
            net.fennora.talkie.im.socket.request.InviteUsersRequest inviteUsersRequest;
            /**
             * GMuteRequest and GUnmuteRequest are separate socket types from MuteRequest and
             * UnmuteRequest above, and each has its own field and instance.
             */
            net.fennora.talkie.im.socket.request.GMuteRequest gMuteRequest;
            net.fennora.talkie.im.socket.request.GUnmuteRequest gUnmuteRequest;
            net.fennora.talkie.im.socket.request.SetGAllowToBeInvitedByStranger setGAllowToBeInvitedByStranger;
            net.fennora.talkie.im.socket.request.SetGRefuseToBeInvitedByStranger setGRefuseToBeInvitedByStranger;
            net.fennora.talkie.im.socket.request.CreateRoomWithUsersRequest createRoomWithUsersRequest;
            net.fennora.talkie.im.socket.request.SetRoomOwner setRoomOwner;
            net.fennora.talkie.im.socket.request.ReqUserLayer reqUserLayer;
            net.fennora.talkie.im.socket.request.RemoveRoomManagerRequest removeRoomManagerRequest;
            net.fennora.talkie.im.socket.request.SetLayer setLayer;
            net.fennora.talkie.im.socket.request.GetLayerRequest getLayerRequest;
            net.fennora.talkie.im.socket.request.KickUserRequest kickUserRequest;
            net.fennora.talkie.im.socket.request.CancelKickUserRequest cancelKickUserRequest;
            net.fennora.talkie.im.socket.request.SearchUser searchUser;
            net.fennora.talkie.im.socket.request.CanInviteRoomListRequest canInviteRoomListRequest;
            net.fennora.talkie.im.socket.request.RoomList roomList;
            net.fennora.talkie.im.socket.request.CreateOfflineRoomRequest createOfflineRoomRequest;
            net.fennora.talkie.im.socket.request.SetNotice setNotice;
            /**
             * PlaceholderRequest and EmptyRequest are two distinct types with separate instances,
             * even though the names suggest similar roles.
             */
            net.fennora.talkie.im.socket.request.PlaceholderRequest placeholderRequest;
            net.fennora.talkie.im.socket.request.EmptyRequest emptyRequest;
            net.fennora.talkie.im.socket.request.ReqOwnerSpeak reqOwnerSpeak;

            /**
             * The constructor order matches the field order exactly. Each line builds a new
             * instance, so none of these fields starts out null once construction returns, unless
             * a constructor throws, in which case the whole ImModule construction fails.
             */
            Requests(BasePresenter presenter) {
                reqConnect = new net.fennora.talkie.im.socket.request.ReqConnect(presenter);
                joinRequest = new net.fennora.talkie.im.socket.request.JoinRequest(presenter);
                createRoomRequest = new net.fennora.talkie.im.socket.request.CreateRoomRequest(presenter);
                dismissRoomRequest = new net.fennora.talkie.im.socket.request.DismissRoomRequest(presenter);
                joinRoomRequest = new net.fennora.talkie.im.socket.request.JoinRoomRequest(presenter);
                leaveRoomRequest = new net.fennora.talkie.im.socket.request.LeaveRoomRequest(presenter);
                onlineRequest = new net.fennora.talkie.im.socket.request.OnlineRequest(presenter);
                offlineRequest = new net.fennora.talkie.im.socket.request.OfflineRequest(presenter);
                reqSpeak = new net.fennora.talkie.im.socket.request.ReqSpeak(presenter);
                speaking = new net.fennora.talkie.im.socket.request.Speaking(presenter);
                stopSpeakRequest = new StopSpeakRequest(presenter);
                changeRoomNameRequest = new net.fennora.talkie.im.socket.request.ChangeRoomNameRequest(presenter);
                locationRequest = new net.fennora.talkie.im.socket.request.LocationRequest(presenter);
                closeLocationSharingRequest = new net.fennora.talkie.im.socket.request.CloseLocationSharingRequest(presenter);
                openLocationSharingRequest = new net.fennora.talkie.im.socket.request.OpenLocationSharingRequest(presenter);
                muteRequest = new net.fennora.talkie.im.socket.request.MuteRequest(presenter);
                unmuteRequest = new UnmuteRequest(presenter);
                roomDetail = new net.fennora.talkie.im.socket.request.RoomDetail(presenter);
                changeDestinationRequest = new net.fennora.talkie.im.socket.request.ChangeDestinationRequest(presenter);
                setAliasName = new net.fennora.talkie.im.socket.request.SetAliasName(presenter);
                inviteUsersRequest = new net.fennora.talkie.im.socket.request.InviteUsersRequest(presenter);
                gMuteRequest = new net.fennora.talkie.im.socket.request.GMuteRequest(presenter);
                gUnmuteRequest = new net.fennora.talkie.im.socket.request.GUnmuteRequest(presenter);
                setGAllowToBeInvitedByStranger = new net.fennora.talkie.im.socket.request.SetGAllowToBeInvitedByStranger(presenter);
                setGRefuseToBeInvitedByStranger = new net.fennora.talkie.im.socket.request.SetGRefuseToBeInvitedByStranger(presenter);
                createRoomWithUsersRequest = new net.fennora.talkie.im.socket.request.CreateRoomWithUsersRequest(presenter);
                setRoomOwner = new net.fennora.talkie.im.socket.request.SetRoomOwner(presenter);
                reqUserLayer = new net.fennora.talkie.im.socket.request.ReqUserLayer(presenter);
                removeRoomManagerRequest = new net.fennora.talkie.im.socket.request.RemoveRoomManagerRequest(presenter);
                setLayer = new net.fennora.talkie.im.socket.request.SetLayer(presenter);
                getLayerRequest = new net.fennora.talkie.im.socket.request.GetLayerRequest(presenter);
                kickUserRequest = new net.fennora.talkie.im.socket.request.KickUserRequest(presenter);
                cancelKickUserRequest = new net.fennora.talkie.im.socket.request.CancelKickUserRequest(presenter);
                searchUser = new net.fennora.talkie.im.socket.request.SearchUser(presenter);
                canInviteRoomListRequest = new net.fennora.talkie.im.socket.request.CanInviteRoomListRequest(presenter);
                roomList = new net.fennora.talkie.im.socket.request.RoomList(presenter);
                createOfflineRoomRequest = new net.fennora.talkie.im.socket.request.CreateOfflineRoomRequest(presenter);
                setNotice = new net.fennora.talkie.im.socket.request.SetNotice(presenter);
                placeholderRequest = new net.fennora.talkie.im.socket.request.PlaceholderRequest(presenter);
                emptyRequest = new net.fennora.talkie.im.socket.request.EmptyRequest(presenter);
                reqOwnerSpeak = new net.fennora.talkie.im.socket.request.ReqOwnerSpeak(presenter);
            }
        }

        /**
         * Holds the response handlers. Their names largely mirror Requests, but the two sets
         * are not one-to-one. AddRoomManagerResponse has no matching request in Requests.
         * Speaking, LocationRequest and ReqUserLayer have no matching response here. Code that
         * pairs requests with responses by name or by position in these lists would not hold.
         */
        static class Responses {

            /**
             * Thirty-nine handlers, all from the room.response package, each built once with the
             * shared presenter.
             */
            ReqConnectResponse reqConnectResponse;
            net.fennora.talkie.im.room.response.JoinResponse joinResponse;
            net.fennora.talkie.im.room.response.CreateRoomResponse createRoomResponse;
            net.fennora.talkie.im.room.response.DismissRoomResponse dismissRoomResponse;
            net.fennora.talkie.im.room.response.JoinRoomResponse joinRoomResponse;
            LeaveRoomResponse leaveRoomResponse;
            OnlineResponse onlineResponse;
            OfflineResponse offlineResponse;
            ReqSpeakResponse reqSpeakResponse;
            StopSpeakResponse stopSpeakResponse;
            net.fennora.talkie.im.room.response.ChangeRoomNameResponse changeRoomNameResponse;
            net.fennora.talkie.im.room.response.CloseLocationSharingResponse closeLocationSharingResponse;
            OpenLocationSharingResponse openLocationSharingResponse;
            MuteResponse muteResponse;
            UnmuteResponse unmuteResponse;
            RoomDetailResponse roomDetailResponse;
            net.fennora.talkie.im.room.response.ChangeDestinationResponse changeDestinationResponse;
            SetAliasNameResponse setAliasNameResponse;
            net.fennora.talkie.im.room.response.InviteUsersResponse inviteUsersResponse;
            net.fennora.talkie.im.room.response.GroupMuteResponse groupMuteResponse;
            net.fennora.talkie.im.room.response.GroupUnmuteResponse groupUnmuteResponse;
            SetGAllowToBeInvitedByStrangerResponse setGAllowToBeInvitedByStrangerResponse;
            SetGRefuseToBeInvitedByStrangerResponse setGRefuseToBeInvitedByStrangerResponse;
            net.fennora.talkie.im.room.response.CreateRoomWithUsersResponse createRoomWithUsersResponse;
            SetRoomOwnerResponse setRoomOwnerResponse;
            net.fennora.talkie.im.room.response.AddRoomManagerResponse addRoomManagerResponse;
            RemoveRoomManagerResponse removeRoomManagerResponse;
            SetLayerResponse setLayerResponse;
            net.fennora.talkie.im.room.response.GetLayerResponse getLayerResponse;
            net.fennora.talkie.im.room.response.KickUserResponse kickUserResponse;
            /**
             * The cancel-kick request in Requests and this response carry different simple names,
             * CancelKickUserRequest against CancelKickUserSideEffectResponse, so a search by one
             * name will not find the other.
             */
            net.fennora.talkie.im.room.response.CancelKickUserSideEffectResponse cancelKickUserSideEffectResponse;
            SearchUserResponse searchUserResponse;
            net.fennora.talkie.im.room.response.CanInviteRoomListResponse canInviteRoomListResponse;
            RoomListResponse roomListResponse;
            /**
             * The matching field in Requests is createOfflineRoomRequest, without "WithUsers", so
             * these two names differ as well.
             */
            net.fennora.talkie.im.room.response.CreateOfflineRoomWithUsersResponse createOfflineRoomWithUsersResponse;
            SetNoticeResponse setNoticeResponse;
            /**
             * NoOpResponse and NullResponse are two separate types, each with its own instance.
             * Their names differ from PlaceholderRequest and EmptyRequest in Requests.
             */
            net.fennora.talkie.im.room.response.NoOpResponse noOpResponse;
            net.fennora.talkie.im.room.response.NullResponse nullResponse;
            ReqOwnerSpeakResponse reqOwnerSpeakResponse;

            /**
             * This constructor does not follow field order: noOpResponse and nullResponse are
             * built before setNoticeResponse, though they are declared after it. If constructors
             * here touch the presenter, that is the sequence in which it happens.
             */
            Responses(BasePresenter presenter) {
                reqConnectResponse = new ReqConnectResponse(presenter);
                joinResponse = new net.fennora.talkie.im.room.response.JoinResponse(presenter);
                createRoomResponse = new net.fennora.talkie.im.room.response.CreateRoomResponse(presenter);
                dismissRoomResponse = new net.fennora.talkie.im.room.response.DismissRoomResponse(presenter);
                joinRoomResponse = new net.fennora.talkie.im.room.response.JoinRoomResponse(presenter);
                leaveRoomResponse = new LeaveRoomResponse(presenter);
                onlineResponse = new OnlineResponse(presenter);
                offlineResponse = new OfflineResponse(presenter);
                reqSpeakResponse = new ReqSpeakResponse(presenter);
                stopSpeakResponse = new StopSpeakResponse(presenter);
                changeRoomNameResponse = new net.fennora.talkie.im.room.response.ChangeRoomNameResponse(presenter);
                closeLocationSharingResponse = new net.fennora.talkie.im.room.response.CloseLocationSharingResponse(presenter);
                openLocationSharingResponse = new OpenLocationSharingResponse(presenter);
                muteResponse = new MuteResponse(presenter);
                unmuteResponse = new UnmuteResponse(presenter);
                roomDetailResponse = new RoomDetailResponse(presenter);
                changeDestinationResponse = new net.fennora.talkie.im.room.response.ChangeDestinationResponse(presenter);
                setAliasNameResponse = new SetAliasNameResponse(presenter);
                inviteUsersResponse = new net.fennora.talkie.im.room.response.InviteUsersResponse(presenter);
                groupMuteResponse = new net.fennora.talkie.im.room.response.GroupMuteResponse(presenter);
                groupUnmuteResponse = new net.fennora.talkie.im.room.response.GroupUnmuteResponse(presenter);
                setGAllowToBeInvitedByStrangerResponse = new SetGAllowToBeInvitedByStrangerResponse(presenter);
                setGRefuseToBeInvitedByStrangerResponse = new SetGRefuseToBeInvitedByStrangerResponse(presenter);
                createRoomWithUsersResponse = new net.fennora.talkie.im.room.response.CreateRoomWithUsersResponse(presenter);
                setRoomOwnerResponse = new SetRoomOwnerResponse(presenter);
                addRoomManagerResponse = new net.fennora.talkie.im.room.response.AddRoomManagerResponse(presenter);
                removeRoomManagerResponse = new RemoveRoomManagerResponse(presenter);
                setLayerResponse = new SetLayerResponse(presenter);
                getLayerResponse = new net.fennora.talkie.im.room.response.GetLayerResponse(presenter);
                kickUserResponse = new net.fennora.talkie.im.room.response.KickUserResponse(presenter);
                cancelKickUserSideEffectResponse = new net.fennora.talkie.im.room.response.CancelKickUserSideEffectResponse(presenter);
                searchUserResponse = new SearchUserResponse(presenter);
                canInviteRoomListResponse = new net.fennora.talkie.im.room.response.CanInviteRoomListResponse(presenter);
                roomListResponse = new RoomListResponse(presenter);
                createOfflineRoomWithUsersResponse = new net.fennora.talkie.im.room.response.CreateOfflineRoomWithUsersResponse(presenter);
                noOpResponse = new net.fennora.talkie.im.room.response.NoOpResponse(presenter);
                nullResponse = new net.fennora.talkie.im.room.response.NullResponse(presenter);
                setNoticeResponse = new SetNoticeResponse(presenter);
                reqOwnerSpeakResponse = new ReqOwnerSpeakResponse(presenter);
            }
        }

        /**
         * Keeps the presenter so that sessions can be created on demand after construction,
         * instead of one being built up front like the entries in Responses.
         */
        static class SessionFactory {

            /**
             * Not final, and createSession reads it on each call. If this field is reassigned,
             * sessions created afterwards bind to the new presenter, while earlier ones keep the
             * old one.
             */
            BasePresenter presenter;

            /**
             * Only stores the reference; no session is built at construction time.
             */
            SessionFactory(BasePresenter presenter) {
                this.presenter = presenter;
            }

            /**
             * Each call builds a new ReqSpeakResponse bound to the stored presenter. The result is
             * separate from Responses.reqSpeakResponse and from every earlier result.
             * Nothing here caches or tracks the sessions it hands out, so callers own the instance
             * they receive.
             */
            ReqSpeakResponse createSession() {
                return new ReqSpeakResponse(presenter);
            }
        }

        /**
         * Three handlers for server-pushed notifications, all from the client.socket.notify
         * package, each built once with the shared presenter.
         */
        static class NotifyHandlers {

            net.fennora.talkie.im.client.socket.notify.DisconnectHandler disconnectHandler;
            net.fennora.talkie.im.client.socket.notify.KickUserHandler kickUserHandler;
            /**
             * StopSpeakHandler is a different type from StopSpeakRequest in Requests, from
             * StopSpeakResponse in Responses and from StopSpeakBroadcast in BroadcastHandlers.
             * Each of the four has its own instance.
             */
            net.fennora.talkie.im.client.socket.notify.StopSpeakHandler stopSpeakHandler;

            NotifyHandlers(BasePresenter presenter) {
                disconnectHandler = new net.fennora.talkie.im.client.socket.notify.DisconnectHandler(presenter);
                kickUserHandler = new net.fennora.talkie.im.client.socket.notify.KickUserHandler(presenter);
                stopSpeakHandler = new net.fennora.talkie.im.client.socket.notify.StopSpeakHandler(presenter);
            }
        }

        /**
         * Seventeen objects for room-wide broadcasts. Fifteen come from the
         * protocol.socket.broadcast package and two from client.socket.broadcast.handler. All
         * share the presenter.
         */
        static class BroadcastHandlers {

            net.fennora.talkie.im.protocol.socket.broadcast.StartSpeakBroadcast startSpeakBroadcast;
            net.fennora.talkie.im.protocol.socket.broadcast.SpeakingBroadcast speakingBroadcast;
            net.fennora.talkie.im.protocol.socket.broadcast.StopSpeakBroadcast stopSpeakBroadcast;
            net.fennora.talkie.im.protocol.socket.broadcast.MemberJoinedBroadcast memberJoinedBroadcast;
            net.fennora.talkie.im.protocol.socket.broadcast.MemberLeftBroadcast memberLeftBroadcast;
            net.fennora.talkie.im.protocol.socket.broadcast.MemberOnlineBroadcast memberOnlineBroadcast;
            net.fennora.talkie.im.protocol.socket.broadcast.MemberOfflineBroadcast memberOfflineBroadcast;
            net.fennora.talkie.im.protocol.socket.broadcast.RoomNameChangedBroadcast roomNameChangedBroadcast;
            net.fennora.talkie.im.protocol.socket.broadcast.RoomDestinationChangedBroadcast roomDestinationChangedBroadcast;
            net.fennora.talkie.im.protocol.socket.broadcast.LocationBroadcast locationBroadcast;
            net.fennora.talkie.im.protocol.socket.broadcast.CloseLocationSharingBroadcast closeLocationSharingBroadcast;
            net.fennora.talkie.im.protocol.socket.broadcast.OpenLocationSharingBroadcast openLocationSharingBroadcast;
            net.fennora.talkie.im.protocol.socket.broadcast.UserAliasNameChangedBroadcast userAliasNameChangedBroadcast;
            net.fennora.talkie.im.protocol.socket.broadcast.PublishNoticeBroadcast publishNoticeBroadcast;
            net.fennora.talkie.im.protocol.socket.broadcast.MemberKickedBroadcast memberKickedBroadcast;
            /**
             * MemberJoinedHandler and StartSpeakHandler sit beside MemberJoinedBroadcast and
             * StartSpeakBroadcast above. They are different types from a different package, and
             * each pair gets two separate instances.
             */
            net.fennora.talkie.im.client.socket.broadcast.handler.MemberJoinedHandler memberJoinedHandler;
            net.fennora.talkie.im.client.socket.broadcast.handler.StartSpeakHandler startSpeakHandler;

            /**
             * Built in field order. The two handler-package objects come last, after all fifteen
             * broadcast objects.
             */
            BroadcastHandlers(BasePresenter presenter) {
                startSpeakBroadcast = new net.fennora.talkie.im.protocol.socket.broadcast.StartSpeakBroadcast(presenter);
                speakingBroadcast = new net.fennora.talkie.im.protocol.socket.broadcast.SpeakingBroadcast(presenter);
                stopSpeakBroadcast = new net.fennora.talkie.im.protocol.socket.broadcast.StopSpeakBroadcast(presenter);
                memberJoinedBroadcast = new net.fennora.talkie.im.protocol.socket.broadcast.MemberJoinedBroadcast(presenter);
                memberLeftBroadcast = new net.fennora.talkie.im.protocol.socket.broadcast.MemberLeftBroadcast(presenter);
                memberOnlineBroadcast = new net.fennora.talkie.im.protocol.socket.broadcast.MemberOnlineBroadcast(presenter);
                memberOfflineBroadcast = new net.fennora.talkie.im.protocol.socket.broadcast.MemberOfflineBroadcast(presenter);
                roomNameChangedBroadcast = new net.fennora.talkie.im.protocol.socket.broadcast.RoomNameChangedBroadcast(presenter);
                roomDestinationChangedBroadcast = new net.fennora.talkie.im.protocol.socket.broadcast.RoomDestinationChangedBroadcast(presenter);
                locationBroadcast = new net.fennora.talkie.im.protocol.socket.broadcast.LocationBroadcast(presenter);
                closeLocationSharingBroadcast = new net.fennora.talkie.im.protocol.socket.broadcast.CloseLocationSharingBroadcast(presenter);
                openLocationSharingBroadcast = new net.fennora.talkie.im.protocol.socket.broadcast.OpenLocationSharingBroadcast(presenter);
                userAliasNameChangedBroadcast = new net.fennora.talkie.im.protocol.socket.broadcast.UserAliasNameChangedBroadcast(presenter);
                publishNoticeBroadcast = new net.fennora.talkie.im.protocol.socket.broadcast.PublishNoticeBroadcast(presenter);
                memberKickedBroadcast = new net.fennora.talkie.im.protocol.socket.broadcast.MemberKickedBroadcast(presenter);
                memberJoinedHandler = new net.fennora.talkie.im.client.socket.broadcast.handler.MemberJoinedHandler(presenter);
                startSpeakHandler = new net.fennora.talkie.im.client.socket.broadcast.handler.StartSpeakHandler(presenter);
            }
        }
    }

    /**
     * Splits network work into presenter-bound handlers (networkServices) and argument-free
     * request objects (codecTables).
     */
    static class ServiceGroup {

        NetworkServices networkServices;
        CodecTables codecTables;

        /**
         * codecTables is built first and takes no presenter, so its construction cannot involve
         * the presenter. networkServices follows, and every handler beneath it receives the shared
         * reference.
         */
        ServiceGroup(BasePresenter presenter) {
            codecTables = new CodecTables();
            networkServices = new NetworkServices(presenter);
        }

        /**
         * Six handler groups sorted by topic: account, room, user, user setting, room setting and
         * room management. Each handler is built once with the shared presenter.
         */
        static class NetworkServices {

            AccountHandlers accountHandlers;
            RoomHandlers roomHandlers;
            UserHandlers userHandlers;
            UserSettingHandlers userSettingHandlers;
            RoomSettingHandlers roomSettingHandlers;
            RoomManagementHandlers roomManagementHandlers;

            /**
             * Built in field order. No group depends on another here, since each constructor gets
             * only the presenter.
             */
            NetworkServices(BasePresenter presenter) {
                accountHandlers = new AccountHandlers(presenter);
                roomHandlers = new RoomHandlers(presenter);
                userHandlers = new UserHandlers(presenter);
                userSettingHandlers = new UserSettingHandlers(presenter);
                roomSettingHandlers = new RoomSettingHandlers(presenter);
                roomManagementHandlers = new RoomManagementHandlers(presenter);
            }

            /**
             * Handlers from http.response.toggle, one for room muting and one for invite
             * permission, each with its own instance.
             */
            static class UserSettingHandlers {

                net.fennora.talkie.im.protocol.http.response.toggle.RoomMuteToggle roomMuteToggle;
                net.fennora.talkie.im.protocol.http.response.toggle.RoomInvitePermissionToggle roomInvitePermissionToggle;

                UserSettingHandlers(BasePresenter presenter) {
                    roomMuteToggle = new net.fennora.talkie.im.protocol.http.response.toggle.RoomMuteToggle(presenter);
                    roomInvitePermissionToggle = new net.fennora.talkie.im.protocol.http.response.toggle.RoomInvitePermissionToggle(presenter);
                }
            }

            /**
             * Handlers from http.response.setting for the alias and location-sharing settings, two
             * instances built once.
             */
            static class RoomSettingHandlers {

                net.fennora.talkie.im.protocol.http.response.setting.RoomAliasSetting roomAliasSetting;
                net.fennora.talkie.im.protocol.http.response.setting.RoomLocationSharingSetting roomLocationSharingSetting;

                RoomSettingHandlers(BasePresenter presenter) {
                    roomAliasSetting = new net.fennora.talkie.im.protocol.http.response.setting.RoomAliasSetting(presenter);
                    roomLocationSharingSetting = new net.fennora.talkie.im.protocol.http.response.setting.RoomLocationSharingSetting(presenter);
                }
            }

            /**
             * Three operation objects from http.room.operation. The declaration order (user,
             * unmute, mute) is the order in which they are built.
             */
            static class RoomManagementHandlers {

                net.fennora.talkie.im.http.room.operation.RoomUserOperation roomUserOperation;
                net.fennora.talkie.im.http.room.operation.RoomUnmuteOperation roomUnmuteOperation;
                net.fennora.talkie.im.http.room.operation.RoomMuteOperation roomMuteOperation;

                RoomManagementHandlers(BasePresenter presenter) {
                    roomUserOperation = new net.fennora.talkie.im.http.room.operation.RoomUserOperation(presenter);
                    roomUnmuteOperation = new net.fennora.talkie.im.http.room.operation.RoomUnmuteOperation(presenter);
                    roomMuteOperation = new net.fennora.talkie.im.http.room.operation.RoomMuteOperation(presenter);
                }
            }

            /**
             * Query handlers, each bound to the shared presenter. RoomDetailQuery here is a
             * different type from RoomDetailResponse in Responses.
             */
            static class UserHandlers {

                /**
                 * All three come from the response.user package and are built with the shared
                 * presenter in declaration order.
                 */
                net.fennora.talkie.im.response.user.RoomUserInfoQuery roomUserInfoQuery;
                net.fennora.talkie.im.response.user.RoomMembersQuery roomMembersQuery;
                net.fennora.talkie.im.response.user.RoomDetailQuery roomDetailQuery;

                UserHandlers(BasePresenter presenter) {
                    roomUserInfoQuery = new net.fennora.talkie.im.response.user.RoomUserInfoQuery(presenter);
                    roomMembersQuery = new net.fennora.talkie.im.response.user.RoomMembersQuery(presenter);
                    roomDetailQuery = new net.fennora.talkie.im.response.user.RoomDetailQuery(presenter);
                }
            }

            /**
             * Nineteen handlers, every one from the response.room package, seven of them imported
             * by simple name. Several differ only by a suffix and are distinct types with separate
             * instances: RoomUsersResponse and RoomUsersResponseHandler, WsConnectResponseHandler
             * and WsConnectHandResponseHandler.
             */
            static class RoomHandlers {

                net.fennora.talkie.im.response.room.WsConnectResponseHandler wsConnectResponseHandler;
                net.fennora.talkie.im.response.room.RoomIdResponse roomIdResponse;
                net.fennora.talkie.im.response.room.WsConnectHandResponseHandler wsConnectHandResponseHandler;
                net.fennora.talkie.im.response.room.RoomJoinResponseHandler roomJoinResponseHandler;
                /**
                 * RoomByIdResponse here is a response.room handler; the similarly named
                 * RoomByIdRequest lives in RoomCodecs and takes no presenter.
                 */
                RoomByIdResponse roomByIdResponse;
                GetSettingsAndRoomsResponse getSettingsAndRoomsResponse;
                net.fennora.talkie.im.response.room.GetRoomSettingsResponse getRoomSettingsResponse;
                PrivateRoomsResponse privateRoomsResponse;
                RoomUsersResponse roomUsersResponse;
                net.fennora.talkie.im.response.room.RoomUsersResponseHandler roomUsersResponseHandler;
                net.fennora.talkie.im.response.room.RoomMembersPageResponseHandler roomMembersPageResponseHandler;
                net.fennora.talkie.im.response.room.RoomAroundResponseHandler roomAroundResponseHandler;
                net.fennora.talkie.im.response.room.EmptyRoomResponseHandler emptyRoomResponseHandler;
                net.fennora.talkie.im.response.room.PlainResponseHandler plainResponseHandler;
                net.fennora.talkie.im.response.room.RoomMemberIdsResponseHandler roomMemberIdsResponseHandler;
                net.fennora.talkie.im.response.room.RoomSnapshotResponseHandler roomSnapshotResponseHandler;
                RoomNameResponse roomNameResponse;
                RoomLocationResponse roomLocationResponse;
                RoomMessageResponse roomMessageResponse;

                /**
                 * Built in field order, each with the shared presenter. A single ImModule
                 * therefore keeps one instance of each of these nineteen handlers for its whole
                 * life.
                 */
                RoomHandlers(BasePresenter presenter) {
                    wsConnectResponseHandler = new net.fennora.talkie.im.response.room.WsConnectResponseHandler(presenter);
                    roomIdResponse = new net.fennora.talkie.im.response.room.RoomIdResponse(presenter);
                    wsConnectHandResponseHandler = new net.fennora.talkie.im.response.room.WsConnectHandResponseHandler(presenter);
                    roomJoinResponseHandler = new net.fennora.talkie.im.response.room.RoomJoinResponseHandler(presenter);
                    roomByIdResponse = new RoomByIdResponse(presenter);
                    getSettingsAndRoomsResponse = new GetSettingsAndRoomsResponse(presenter);
                    getRoomSettingsResponse = new net.fennora.talkie.im.response.room.GetRoomSettingsResponse(presenter);
                    privateRoomsResponse = new PrivateRoomsResponse(presenter);
                    roomUsersResponse = new RoomUsersResponse(presenter);
                    roomUsersResponseHandler = new net.fennora.talkie.im.response.room.RoomUsersResponseHandler(presenter);
                    roomMembersPageResponseHandler = new net.fennora.talkie.im.response.room.RoomMembersPageResponseHandler(presenter);
                    roomAroundResponseHandler = new net.fennora.talkie.im.response.room.RoomAroundResponseHandler(presenter);
                    emptyRoomResponseHandler = new net.fennora.talkie.im.response.room.EmptyRoomResponseHandler(presenter);
                    plainResponseHandler = new net.fennora.talkie.im.response.room.PlainResponseHandler(presenter);
                    roomMemberIdsResponseHandler = new net.fennora.talkie.im.response.room.RoomMemberIdsResponseHandler(presenter);
                    roomSnapshotResponseHandler = new net.fennora.talkie.im.response.room.RoomSnapshotResponseHandler(presenter);
                    roomNameResponse = new RoomNameResponse(presenter);
                    roomLocationResponse = new RoomLocationResponse(presenter);
                    roomMessageResponse = new RoomMessageResponse(presenter);
                }
            }

            /**
             * Holds a single token handler from the response.token package, built with the shared
             * presenter.
             */
            static class AccountHandlers {

                net.fennora.talkie.im.response.token.TokenResponseHandler tokenResponseHandler;

                AccountHandlers(BasePresenter presenter) {
                    tokenResponseHandler = new net.fennora.talkie.im.response.token.TokenResponseHandler(presenter);
                }
            }
        }

        /**
         * Six groups of request objects whose constructors take no arguments, so none of them is
         * bound to the presenter or to this module. Their names mirror the groups in
         * NetworkServices, but nothing links a codec to a handler.
         */
        static class CodecTables {

            AccountCodecs accountCodecs;
            RoomCodecs roomCodecs;
            UserCodecs userCodecs;
            UserSettingCodecs userSettingCodecs;
            RoomSettingCodecs roomSettingCodecs;
            RoomManagementCodecs roomManagementCodecs;

            /**
             * Built in field order. No group receives state from another, so the sequence has no
             * effect on the results.
             */
            CodecTables() {
                accountCodecs = new AccountCodecs();
                roomCodecs = new RoomCodecs();
                userCodecs = new UserCodecs();
                userSettingCodecs = new UserSettingCodecs();
                roomSettingCodecs = new RoomSettingCodecs();
                roomManagementCodecs = new RoomManagementCodecs();
            }

            /**
             * This MuteRequest is the HTTP usersetting type. It is distinct from the socket
             * MuteRequest held in Requests, so the two fields cannot be used for each other.
             */
            static class UserSettingCodecs {

                /**
                 * Several mute-related types appear in this module and are all distinct:
                 * MuteRequest and GMuteRequest in Requests, this MuteRequest, RoomMuteToggle,
                 * RoomMuteOperation and SilenceRequest.
                 */
                net.fennora.talkie.im.request.usersetting.MuteRequest muteRequest;
                net.fennora.talkie.im.request.usersetting.InvitedByStrangerRequest invitedByStrangerRequest;

                UserSettingCodecs() {
                    muteRequest = new net.fennora.talkie.im.request.usersetting.MuteRequest();
                    invitedByStrangerRequest = new net.fennora.talkie.im.request.usersetting.InvitedByStrangerRequest();
                }
            }

            /**
             * Two roomsetting request types for alias names and location sharing, created with no
             * arguments.
             */
            static class RoomSettingCodecs {

                /**
                 * AliasNameRequest is a different type from the socket SetAliasName in Requests,
                 * and each holds its own instance.
                 */
                net.fennora.talkie.im.request.roomsetting.AliasNameRequest aliasNameRequest;
                net.fennora.talkie.im.request.roomsetting.LocationSharingRequest locationSharingRequest;

                RoomSettingCodecs() {
                    aliasNameRequest = new net.fennora.talkie.im.request.roomsetting.AliasNameRequest();
                    locationSharingRequest = new net.fennora.talkie.im.request.roomsetting.LocationSharingRequest();
                }
            }

            /**
             * This KickUserRequest is the HTTP roommanagement type, not the socket one held in
             * Requests. The fully qualified names keep the two apart.
             */
            static class RoomManagementCodecs {

                /**
                 * Three roommanagement request types, each created once with no arguments.
                 */
                net.fennora.talkie.im.request.roommanagement.KickUserRequest kickUserRequest;
                net.fennora.talkie.im.request.roommanagement.SetManagerRequest setManagerRequest;
                /**
                 * SilenceRequest is its own type and does not share a name with MuteRequest or
                 * GMuteRequest in Requests.
                 */
                net.fennora.talkie.im.request.roommanagement.SilenceRequest silenceRequest;

                RoomManagementCodecs() {
                    kickUserRequest = new net.fennora.talkie.im.request.roommanagement.KickUserRequest();
                    setManagerRequest = new net.fennora.talkie.im.request.roommanagement.SetManagerRequest();
                    silenceRequest = new net.fennora.talkie.im.request.roommanagement.SilenceRequest();
                }
            }

            /**
             * Request objects built without arguments. SearchUserRequest here is distinct from the
             * socket SearchUser held in Requests.
             */
            static class UserCodecs {

                net.fennora.talkie.im.request.user.UserInfoRequest userInfoRequest;
                net.fennora.talkie.im.request.user.SearchUserRequest searchUserRequest;
                /**
                 * CanInviteUserListRequest lists users, whereas CanInviteRoomListRequest in
                 * RoomCodecs and in Requests names rooms. These are three different types.
                 */
                net.fennora.talkie.im.request.user.CanInviteUserListRequest canInviteUserListRequest;

                UserCodecs() {
                    userInfoRequest = new net.fennora.talkie.im.request.user.UserInfoRequest();
                    searchUserRequest = new net.fennora.talkie.im.request.user.SearchUserRequest();
                    canInviteUserListRequest = new net.fennora.talkie.im.request.user.CanInviteUserListRequest();
                }
            }

            /**
             * Seven of these share simple names with socket request types in Requests but come
             * from protocol.http.request.room: CreateRoomRequest, LeaveRoomRequest,
             * JoinRoomRequest, CreateRoomWithUsersRequest, CreateOfflineRoomRequest,
             * InviteUsersRequest and CanInviteRoomListRequest. The rest come from
             * api.request.room. RoomInfoRequest and RoomByIdRequest are separate types, as are
             * RoomListRequest, RoomList2Request and RoomListAltRequest. Each of them gets its own
             * instance.
             */
            static class RoomCodecs {

                /**
                 * All nineteen fields are declared and created as api.request.room types,
                 * including the seven whose simple names match socket request types in Requests. A
                 * holder of both modules' objects must use the full package to tell each pair
                 * apart.
                 */
                net.fennora.talkie.im.api.request.room.CreateRoomRequest createRoomRequest;
                net.fennora.talkie.im.api.request.room.LeaveRoomRequest leaveRoomRequest;
                net.fennora.talkie.im.api.request.room.JoinRoomRequest joinRoomRequest;
                net.fennora.talkie.im.api.request.room.RoomInfoRequest roomInfoRequest;
                net.fennora.talkie.im.api.request.room.RoomByIdRequest roomByIdRequest;
                net.fennora.talkie.im.api.request.room.RoomListRequest roomListRequest;
                net.fennora.talkie.im.api.request.room.RoomList2Request roomList2Request;
                net.fennora.talkie.im.api.request.room.RoomListAltRequest roomListAltRequest;
                net.fennora.talkie.im.api.request.room.UserListRequest userListRequest;
                net.fennora.talkie.im.api.request.room.ActiveRankingRequest activeRankingRequest;
                net.fennora.talkie.im.api.request.room.LatestActiveUserListRequest latestActiveUserListRequest;
                net.fennora.talkie.im.api.request.room.AroundRoomRequest aroundRoomRequest;
                net.fennora.talkie.im.api.request.room.CreateRoomWithUsersRequest createRoomWithUsersRequest;
                net.fennora.talkie.im.api.request.room.CreateOfflineRoomRequest createOfflineRoomRequest;
                net.fennora.talkie.im.api.request.room.InviteUsersRequest inviteUsersRequest;
                net.fennora.talkie.im.api.request.room.CanInviteRoomListRequest canInviteRoomListRequest;
                net.fennora.talkie.im.api.request.room.SetNameRequest setNameRequest;
                net.fennora.talkie.im.api.request.room.SetDestinationRequest setDestinationRequest;
                net.fennora.talkie.im.api.request.room.SetNoticeRequest setNoticeRequest;

                /**
                 * Built in field order with no-argument constructors. Because nothing is passed
                 * in, two ImModule instances build codec objects with identical starting state.
                 */
                RoomCodecs() {
                    createRoomRequest = new net.fennora.talkie.im.api.request.room.CreateRoomRequest();
                    leaveRoomRequest = new net.fennora.talkie.im.api.request.room.LeaveRoomRequest();
                    joinRoomRequest = new net.fennora.talkie.im.api.request.room.JoinRoomRequest();
                    roomInfoRequest = new net.fennora.talkie.im.api.request.room.RoomInfoRequest();
                    roomByIdRequest = new net.fennora.talkie.im.api.request.room.RoomByIdRequest();
                    roomListRequest = new net.fennora.talkie.im.api.request.room.RoomListRequest();
                    roomList2Request = new net.fennora.talkie.im.api.request.room.RoomList2Request();
                    roomListAltRequest = new net.fennora.talkie.im.api.request.room.RoomListAltRequest();
                    userListRequest = new net.fennora.talkie.im.api.request.room.UserListRequest();
                    activeRankingRequest = new net.fennora.talkie.im.api.request.room.ActiveRankingRequest();
                    latestActiveUserListRequest = new net.fennora.talkie.im.api.request.room.LatestActiveUserListRequest();
                    aroundRoomRequest = new net.fennora.talkie.im.api.request.room.AroundRoomRequest();
                    createRoomWithUsersRequest = new net.fennora.talkie.im.api.request.room.CreateRoomWithUsersRequest();
                    createOfflineRoomRequest = new net.fennora.talkie.im.api.request.room.CreateOfflineRoomRequest();
                    inviteUsersRequest = new net.fennora.talkie.im.api.request.room.InviteUsersRequest();
                    canInviteRoomListRequest = new net.fennora.talkie.im.api.request.room.CanInviteRoomListRequest();
                    setNameRequest = new net.fennora.talkie.im.api.request.room.SetNameRequest();
                    setDestinationRequest = new net.fennora.talkie.im.api.request.room.SetDestinationRequest();
                    setNoticeRequest = new net.fennora.talkie.im.api.request.room.SetNoticeRequest();
                }
            }

            /**
             * Holds a single api.request.account request object, built with no arguments.
             */
            static class AccountCodecs {

                net.fennora.talkie.im.api.request.account.RegisterAccountRequest registerAccountRequest;

                AccountCodecs() {
                    registerAccountRequest = new net.fennora.talkie.im.api.request.account.RegisterAccountRequest();
                }
            }
        }
    }
}
