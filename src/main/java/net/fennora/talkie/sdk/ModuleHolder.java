/*
 * Builds, for one BasePresenter, a tree of handler objects split first into a socket-side
 * (channel) branch and an HTTP branch, then by job such as account, room, user, setting, location
 * and admin. Each nested holder's constructor takes the presenter and passes it straight on, so
 * all handlers in the tree share that one presenter reference. Callers reach a handler by walking
 * the fields, e.g. httpModules.requestModules.roomModules.createRoom. SpeakerModule is the one
 * branch that stores the presenter itself and builds listeners per call instead of up front. Two
 * static helpers forward timeout and location values to ApiRequest without using any instance.
 */
package net.fennora.talkie.sdk;

import net.fennora.talkie.sdk.request.ApiRequest;
import net.fennora.talkie.sdk.request.oauth.Logout;
import net.fennora.talkie.sdk.request.oauth.Register;
import net.fennora.talkie.sdk.request.oauth.ValidateToken;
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
import net.fennora.talkie.sdk.request.usersetting.GMuteRequest;
import net.fennora.talkie.sdk.im.http.request.roomsetting.LocationSharingRequest;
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
import net.fennora.talkie.sdk.broadcast.CloseLocationSharingBcst;
import net.fennora.talkie.sdk.broadcast.LayerChangedBcst;
import net.fennora.talkie.sdk.broadcast.LocationBcst;
import net.fennora.talkie.sdk.broadcast.MemberKickedBcst;
import net.fennora.talkie.sdk.broadcast.MemberLeftBcst;
import net.fennora.talkie.sdk.broadcast.MemberOfflineBcst;
import net.fennora.talkie.sdk.broadcast.MemberOnlineBcst;
import net.fennora.talkie.sdk.broadcast.OpenLocationSharingBcst;
import net.fennora.talkie.sdk.broadcast.RoomNameChangedBcst;
import net.fennora.talkie.sdk.broadcast.SpeakingBcst;
import net.fennora.talkie.sdk.broadcast.StartSpeakBcst;
import net.fennora.talkie.sdk.broadcast.StopSpeakBcst;
import net.fennora.talkie.sdk.im.request.JoinRequest;
import net.fennora.talkie.sdk.im.request.LocationRequest;
import net.fennora.talkie.sdk.im.request.ReqOwnerSpeakRequest;
import net.fennora.talkie.sdk.im.request.SpeakRequest;
import net.fennora.talkie.sdk.im.request.SpeakingRequest;
import net.fennora.talkie.sdk.im.request.StopSpeakRequest;
import net.fennora.talkie.sdk.im.response.JoinResponseListener;
import net.fennora.talkie.sdk.im.response.OwnerSpeakResponseListener;
import net.fennora.talkie.sdk.im.response.SpeakResponseListener;
import net.fennora.talkie.sdk.im.response.StopSpeakResponseListener;
import net.fennora.talkie.sdk.notify.DisconnectNotify;
import net.fennora.talkie.sdk.notify.KickUserNotify;
import net.fennora.talkie.sdk.notify.LayerChangedNotify;
import net.fennora.talkie.sdk.notify.ReconnectNotify;
import net.fennora.talkie.sdk.notify.SilencedNotify;
import net.fennora.talkie.sdk.notify.StopSpeakNotify;
import net.fennora.talkie.sdk.notify.UnsilencedNotify;

/**
 * Holds one instance of every request, response, broadcast and notify handler, each built with the
 * same presenter. Everything is created eagerly in the constructor, so no handler is made lazily
 * later. Fields are package-private and not final.
 */
class ModuleHolder {

    /**
     * Root of the socket-side branch. Because the field is not final, assigning a new
     * ChannelModules swaps every socket handler at once, and code that kept a reference to an old
     * inner handler keeps the old one.
     */
    ChannelModules channelModules;
    /**
     * Root of the HTTP branch; it is built only after the whole channel branch has finished
     * constructing.
     */
    HttpModules httpModules;

    /**
     * Called from the BasePresenter constructor with this before that constructor sets
     * roomManager, autoConnectHandler or ready, so no handler constructor may rely on those.
     * Channel modules are built before HTTP modules.
     */
    ModuleHolder(BasePresenter presenter) {
        // An exception from any nested handler constructor propagates out of this constructor, so
        // the caller of new gets no holder at all rather than one with httpModules left null.
        this.channelModules = new ChannelModules(presenter);
        // Runs second, so the HTTP handler constructors run after all socket handler constructors
        // for the same presenter.
        this.httpModules = new HttpModules(presenter);
    }

    /**
     * Socket-side handlers: outgoing room requests, their response listeners, and incoming
     * broadcasts and notifies. Callers reach a handler by path, e.g.
     * channelModules.socketRequestModules.joinRequest.
     */
    static class ChannelModules {

        /**
         * Outgoing socket requests; the matching listeners sit in socketResponseModules, a
         * separate object, so a caller must look in both to pair a request with its reply
         * handling.
         */
        SocketRequestModules socketRequestModules;
        SocketResponseModules socketResponseModules;
        /**
         * Unlike its siblings, this holds no prebuilt handler, only a factory for speak listeners.
         */
        SpeakerModule speakerModule;
        BroadcastModules broadcastModules;
        NotifyModules notifyModules;

        /**
         * Builds the five socket groups in field order: requests, responses, speaker, broadcasts,
         * notifies.
         */
        ChannelModules(BasePresenter presenter) {
            this.socketRequestModules = new SocketRequestModules(presenter);
            this.socketResponseModules = new SocketResponseModules(presenter);
            this.speakerModule = new SpeakerModule(presenter);
            this.broadcastModules = new BroadcastModules(presenter);
            this.notifyModules = new NotifyModules(presenter);
        }

        /**
         * Outgoing room requests. Each presenter holds one instance of each.
         */
        static class SocketRequestModules {

            /**
             * Fields are package-private, so any class in this package can read or replace a
             * single request object without going through the holder.
             */
            JoinRequest joinRequest;
            SpeakRequest speakRequest;
            SpeakingRequest speakingRequest;
            StopSpeakRequest stopSpeakRequest;
            LocationRequest locationRequest;
            ReqOwnerSpeakRequest reqOwnerSpeakRequest;

            /**
             * Each request is built with the same presenter, so they all act on behalf of one
             * presenter and never share state through the holder itself.
             */
            SocketRequestModules(BasePresenter presenter) {
                this.joinRequest = new JoinRequest(presenter);
                this.speakRequest = new SpeakRequest(presenter);
                this.speakingRequest = new SpeakingRequest(presenter);
                this.stopSpeakRequest = new StopSpeakRequest(presenter);
                this.locationRequest = new LocationRequest(presenter);
                this.reqOwnerSpeakRequest = new ReqOwnerSpeakRequest(presenter);
            }
        }

        /**
         * Response listeners that pair with the SocketRequestModules requests. This
         * speakResponseListener is a separate object from any listener returned by
         * SpeakerModule.createListener.
         */
        static class SocketResponseModules {

            /**
             * One listener per socket reply type; owner-speak has a listener here while speaking
             * and location requests have none in this group.
             */
            JoinResponseListener joinResponseListener;
            SpeakResponseListener speakResponseListener;
            StopSpeakResponseListener stopSpeakResponseListener;
            OwnerSpeakResponseListener ownerSpeakResponseListener;

            SocketResponseModules(BasePresenter presenter) {
                this.joinResponseListener = new JoinResponseListener(presenter);
                // This instance stays the same for the holder's lifetime, so code that compares
                // listeners by identity will match it only with this field, never with a
                // createListener result.
                this.speakResponseListener = new SpeakResponseListener(presenter);
                this.stopSpeakResponseListener = new StopSpeakResponseListener(presenter);
                this.ownerSpeakResponseListener = new OwnerSpeakResponseListener(presenter);
            }
        }

        /**
         * Keeps only the presenter so it can make speak listeners on demand.
         */
        static class SpeakerModule {

            /**
             * Read on every createListener call rather than captured once, so reassigning it
             * changes the presenter that later listeners get, while listeners already made keep
             * the old one.
             */
            BasePresenter presenter;

            SpeakerModule(BasePresenter presenter) {
                this.presenter = presenter;
            }

            /**
             * Returns a new listener on every call. A caller that needs the same instance later
             * must keep the result.
             */
            SpeakResponseListener createListener() {
                // Two calls return two distinct objects; for example, registering one result and
                // later unregistering the result of a second call would target a different object
                // than the one registered.
                return new SpeakResponseListener(presenter);
            }
        }

        /**
         * Incoming room broadcasts: speaking, member presence, room name, location sharing and
         * layer changes. Declaration order and construction order differ for the kicked and
         * offline fields. Nothing here depends on either order.
         */
        static class BroadcastModules {

            /**
             * Speaking lifecycle broadcasts: start, in-progress, stop.
             */
            StartSpeakBcst startSpeakBcst;
            SpeakingBcst speakingBcst;
            StopSpeakBcst stopSpeakBcst;

            /**
             * Member presence broadcasts for leaving, coming online or offline, and being kicked.
             */
            MemberLeftBcst memberLeftBcst;
            MemberOnlineBcst memberOnlineBcst;
            MemberKickedBcst memberKickedBcst;
            MemberOfflineBcst memberOfflineBcst;

            RoomNameChangedBcst roomNameChangedBcst;

            /**
             * Location broadcasts: position updates plus the open and close of location sharing.
             */
            LocationBcst locationBcst;
            CloseLocationSharingBcst closeLocationSharingBcst;
            OpenLocationSharingBcst openLocationSharingBcst;

            LayerChangedBcst layerChangedBcst;

            /**
             * Built in groups (speaking, members, room name, location, layer) that mirror the
             * field grouping above.
             */
            BroadcastModules(BasePresenter presenter) {
                this.startSpeakBcst = new StartSpeakBcst(presenter);
                this.speakingBcst = new SpeakingBcst(presenter);
                this.stopSpeakBcst = new StopSpeakBcst(presenter);

                this.memberLeftBcst = new MemberLeftBcst(presenter);
                this.memberOnlineBcst = new MemberOnlineBcst(presenter);
                this.memberOfflineBcst = new MemberOfflineBcst(presenter);
                this.memberKickedBcst = new MemberKickedBcst(presenter);

                this.roomNameChangedBcst = new RoomNameChangedBcst(presenter);

                this.locationBcst = new LocationBcst(presenter);
                this.closeLocationSharingBcst = new CloseLocationSharingBcst(presenter);
                this.openLocationSharingBcst = new OpenLocationSharingBcst(presenter);

                this.layerChangedBcst = new LayerChangedBcst(presenter);
            }
        }

        /**
         * Incoming notifies for disconnect and reconnect, kicks, layer changes, forced stop of
         * speaking, and silencing.
         */
        static class NotifyModules {

            /**
             * Notifies differ from the broadcasts above in that kick, layer change and stop-speak
             * each have both a broadcast and a notify handler, held in separate fields of separate
             * classes.
             */
            DisconnectNotify disconnectNotify;
            KickUserNotify kickUserNotify;
            LayerChangedNotify layerChangedNotify;
            ReconnectNotify reconnectNotify;
            StopSpeakNotify stopSpeakNotify;
            SilencedNotify silencedNotify;
            UnsilencedNotify unsilencedNotify;

            /**
             * Seven handlers, each given the presenter; none receives another handler, so their
             * construction order carries no dependency.
             */
            NotifyModules(BasePresenter presenter) {
                this.disconnectNotify = new DisconnectNotify(presenter);
                this.kickUserNotify = new KickUserNotify(presenter);
                this.layerChangedNotify = new LayerChangedNotify(presenter);
                this.reconnectNotify = new ReconnectNotify(presenter);
                this.stopSpeakNotify = new StopSpeakNotify(presenter);
                this.silencedNotify = new SilencedNotify(presenter);
                this.unsilencedNotify = new UnsilencedNotify(presenter);
            }
        }
    }

    /**
     * Account, room and user requests, plus the response handlers that go with them.
     */
    static class HttpModules {

        /**
         * Request and response handlers are kept in parallel trees with the same group names, so a
         * new call usually needs an entry in both.
         */
        RequestModules requestModules;
        ResponseModules responseModules;

        /**
         * Requests are constructed before responses; neither constructor receives the other, so
         * the pairing is by group name only.
         */
        HttpModules(BasePresenter presenter) {
            this.requestModules = new RequestModules(presenter);
            this.responseModules = new ResponseModules(presenter);
        }

        /**
         * The HTTP requests, grouped by job.
         */
        static class RequestModules {

            /**
             * These group types share simple names with the ones in ResponseModules but are
             * distinct classes; inside RequestModules the name AccountModules resolves to
             * RequestModules.AccountModules, not the response one.
             */
            AccountModules accountModules;
            RoomModules roomModules;
            UserModules userModules;
            SettingModules settingModules;
            LocationModules locationModules;
            AdminModules adminModules;

            /**
             * Six groups built in field order; each group constructor only passes the presenter
             * on.
             */
            RequestModules(BasePresenter presenter) {
                this.accountModules = new AccountModules(presenter);
                this.roomModules = new RoomModules(presenter);
                this.userModules = new UserModules(presenter);
                this.settingModules = new SettingModules(presenter);
                this.locationModules = new LocationModules(presenter);
                this.adminModules = new AdminModules(presenter);
            }

            /**
             * Register, token validation and logout, each bound to the presenter.
             */
            static class AccountModules {

                /**
                 * One request object per account action for the lifetime of the holder.
                 */
                Register register;
                ValidateToken validateToken;
                Logout logout;

                AccountModules(BasePresenter presenter) {
                    this.register = new Register(presenter);
                    this.validateToken = new ValidateToken(presenter);
                    this.logout = new Logout(presenter);
                }
            }

            /**
             * Room requests covering create, join, leave, info, room list, user list and rename.
             */
            static class RoomModules {

                CreateRoom createRoom;
                LeaveRoom leaveRoom;
                JoinRoom joinRoom;
                GetRoomInfo getRoomInfo;
                RoomList roomList;
                RoomUserList roomUserList;
                SetRoomName setRoomName;

                /**
                 * Construction order here (create, leave, join) does not follow a room's
                 * lifecycle; it has no effect since no request receives another.
                 */
                RoomModules(BasePresenter presenter) {
                    this.createRoom = new CreateRoom(presenter);
                    this.leaveRoom = new LeaveRoom(presenter);
                    this.joinRoom = new JoinRoom(presenter);
                    this.getRoomInfo = new GetRoomInfo(presenter);
                    this.roomList = new RoomList(presenter);
                    this.roomUserList = new RoomUserList(presenter);
                    this.setRoomName = new SetRoomName(presenter);
                }
            }

            /**
             * Holds user info and settings calls, not room settings.
             */
            static class UserModules {

                /**
                 * Reading and updating user info, plus reading settings; writing a setting goes
                 * through SettingModules instead.
                 */
                GetUserInfo getUserInfo;
                SetUserInfo setUserInfo;
                GetSetting getSetting;

                UserModules(BasePresenter presenter) {
                    this.getUserInfo = new GetUserInfo(presenter);
                    this.setUserInfo = new SetUserInfo(presenter);
                    this.getSetting = new GetSetting(presenter);
                }
            }

            /**
             * Only the global mute request lives here.
             */
            static class SettingModules {

                /**
                 * Lives in a separate group from UserModules even though its class comes from a
                 * user-setting package.
                 */
                GMuteRequest gMuteRequest;

                SettingModules(BasePresenter presenter) {
                    this.gMuteRequest = new GMuteRequest(presenter);
                }
            }

            /**
             * Holds the location sharing request, whose class comes from the
             * im.http.request.roomsetting package rather than the request packages the other HTTP
             * requests use.
             */
            static class LocationModules {

                /**
                 * Single request per holder; location updates sent over the socket go through
                 * LocationRequest in the channel branch, not this field.
                 */
                LocationSharingRequest locationSharingRequest;

                LocationModules(BasePresenter presenter) {
                    this.locationSharingRequest = new LocationSharingRequest(presenter);
                }
            }

            /**
             * Admin calls: kick, role change and silence.
             */
            static class AdminModules {

                /**
                 * Each admin action has a matching handler in ResponseModules.AdminModules with a
                 * parallel name (kickUser to kickUserResponse, and so on).
                 */
                KickUser kickUser;
                SetRole setRole;
                Silence silence;

                AdminModules(BasePresenter presenter) {
                    this.kickUser = new KickUser(presenter);
                    this.setRole = new SetRole(presenter);
                    this.silence = new Silence(presenter);
                }
            }
        }

        /**
         * The response handlers of the HTTP requests, in the same groups.
         */
        static class ResponseModules {

            /**
             * Same group names as RequestModules, but here they resolve to the nested classes of
             * ResponseModules, which hold response handlers.
             */
            AccountModules accountModules;
            RoomModules roomModules;
            UserModules userModules;
            SettingModules settingModules;
            LocationModules locationModules;
            AdminModules adminModules;

            /**
             * Mirrors the RequestModules constructor order, building every response group from the
             * same presenter.
             */
            ResponseModules(BasePresenter presenter) {
                this.accountModules = new AccountModules(presenter);
                this.roomModules = new RoomModules(presenter);
                this.userModules = new UserModules(presenter);
                this.settingModules = new SettingModules(presenter);
                this.locationModules = new LocationModules(presenter);
                this.adminModules = new AdminModules(presenter);
            }

            /**
             * Handlers from response.auth.
             */
            static class AccountModules {

                /**
                 * Three auth response handlers; the empty one is not tied to a single request by
                 * anything in this holder.
                 */
                OAuthResponse oAuthResponse;
                TokenResponse tokenResponse;
                EmptyResponse emptyResponse;

                AccountModules(BasePresenter presenter) {
                    this.oAuthResponse = new OAuthResponse(presenter);
                    this.tokenResponse = new TokenResponse(presenter);
                    this.emptyResponse = new EmptyResponse(presenter);
                }
            }

            /**
             * Socket connect and room response handlers.
             */
            static class RoomModules {

                /**
                 * Sits in the room group though its name points to the socket connection; callers
                 * look for it under httpModules.responseModules.roomModules.
                 */
                WsConnectResponse wsConnectResponse;
                RoomIdResponse roomIdResponse;
                JoinRoomResponse joinRoomResponse;
                RoomInfoResponse roomInfoResponse;
                RoomListResponse roomListResponse;
                UserListResponse userListResponse;
                CreateRoomResponse createRoomResponse;

                RoomModules(BasePresenter presenter) {
                    // Seven handlers built in field order, each with the shared presenter.
                    this.wsConnectResponse = new WsConnectResponse(presenter);
                    this.roomIdResponse = new RoomIdResponse(presenter);
                    this.joinRoomResponse = new JoinRoomResponse(presenter);
                    this.roomInfoResponse = new RoomInfoResponse(presenter);
                    this.roomListResponse = new RoomListResponse(presenter);
                    this.userListResponse = new UserListResponse(presenter);
                    this.createRoomResponse = new CreateRoomResponse(presenter);
                }
            }

            /**
             * Room user info, profile update and global setting handlers.
             */
            static class UserModules {

                /**
                 * These handler classes come from room.query packages even though the group is
                 * named for users.
                 */
                RoomUserInfoResponse roomUserInfoResponse;
                UpdateProfileResponse updateProfileResponse;
                GlobalSettingResponse globalSettingResponse;

                UserModules(BasePresenter presenter) {
                    this.roomUserInfoResponse = new RoomUserInfoResponse(presenter);
                    this.updateProfileResponse = new UpdateProfileResponse(presenter);
                    this.globalSettingResponse = new GlobalSettingResponse(presenter);
                }
            }

            /**
             * Holds only the global mute handler.
             */
            static class SettingModules {

                /**
                 * Pairs by group with gMuteRequest in the request tree; the link is only the
                 * shared group name.
                 */
                MuteSettingResponse muteSettingResponse;

                SettingModules(BasePresenter presenter) {
                    this.muteSettingResponse = new MuteSettingResponse(presenter);
                }
            }

            /**
             * Response side of location sharing; its handler class comes from the room.location
             * package.
             */
            static class LocationModules {

                /**
                 * One handler per holder, given the same presenter as locationSharingRequest.
                 */
                LocationSharingResponse locationSharingResponse;

                LocationModules(BasePresenter presenter) {
                    this.locationSharingResponse = new LocationSharingResponse(presenter);
                }
            }

            /**
             * Handlers of the admin calls: kick, role change and silence.
             */
            static class AdminModules {

                /**
                 * Response handlers for the three admin actions, named after their requests.
                 */
                KickUserResponse kickUserResponse;
                SetRoleResponse setRoleResponse;
                SilenceResponse silenceResponse;

                AdminModules(BasePresenter presenter) {
                    this.kickUserResponse = new KickUserResponse(presenter);
                    this.setRoleResponse = new SetRoleResponse(presenter);
                    this.silenceResponse = new SilenceResponse(presenter);
                }
            }
        }
    }

    /**
     * Passes both values to ApiRequest unchanged, with no unit conversion or range check. It is
     * static and does not touch the presenter's connectTimeout and readTimeout fields.
     */
    static void setTimeouts(long connect, long read) {
        // Argument order matters: the first value reaches ApiRequest as the connect timeout and
        // the second as the read timeout, and since both are long, swapping them at a call site
        // compiles without complaint.
        ApiRequest.setTimeouts(connect, read);
    }

    /**
     * Forwards the coordinates unchanged, with no range check. It is static and independent of any
     * presenter.
     */
    static void setLocation(double latitude, double longitude) {
        // Latitude goes first and longitude second; both are double, so a call with the two
        // swapped compiles and is forwarded as given.
        ApiRequest.setLocation(latitude, longitude);
    }
}
