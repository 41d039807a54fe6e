/*
 * Wraps another IImAction and forwards each call to it with the same arguments, so a missing or
 * failing delegate never throws RemoteException back to the caller. Each method checks the wrapped
 * action for null and calls the same-named method. On RemoteException it prints the stack trace
 * and carries on, and methods with results then fall back to -1, false or null. Two extra helpers,
 * joinRoomById and leaveRoomById, route into enterRoom and closeRoom with fixed arguments, and
 * setUserInfo forwards nothing.
 */
package net.fennora.talkie.im;

import android.os.RemoteException;

import java.util.List;

import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.IRoomSnapshot;
import net.fennora.talkie.im.bean.IUser;

/**
 * As an IImAction.Stub the proxy is itself a Binder object, so it can be handed out wherever an
 * IImAction is expected while the work stays in the wrapped action.
 */
public class RoomActionProxy extends IImAction.Stub {

    /**
     * Delegate that receives every forwarded call. Only the constructor assigns it, and it may be
     * null, in which case void methods do nothing and value methods return their fallback.
     */
    private IImAction action;

    /**
     * A null action is accepted here without complaint and turns every later call into a no-op or
     * a fallback result.
     */
    public RoomActionProxy(IImAction action) {
        this.action = action;
    }

    @Override
    public void login(String appId, String userId) {
        // Only RemoteException is caught here and in every other method; a RuntimeException thrown
        // by the delegate still reaches the caller.
        try {
            if (action != null) {
                action.login(appId, userId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the user passed in without calling the delegate, so the wrapped action's user info is
     * never set through this proxy.
     */
    @Override
    public void setUserInfo(IUser self) {
        // ignore
    }

    /**
     * The callback is forwarded as given, so with a null delegate or after a RemoteException it is
     * never invoked and the caller hears nothing back.
     */
    @Override
    public void createRoom(String name, ReadyCallback callback) {
        try {
            if (action != null) {
                action.createRoom(name, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void joinRoom(String id, ReadyCallback callback) {
        try {
            if (action != null) {
                action.joinRoom(id, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shortcut for enterRoom with isHand true, isByInputRoomId false and no callback, so success
     * or failure is not reported; joinRoomById("r1") becomes enterRoom("r1", true, false, null).
     */
    public void joinRoomById(String id) {
        enterRoom(id, true, false, null);
    }

    @Override
    public void enterRoom(String id, boolean isHand, boolean isByInputRoomId, ReadyCallback callback) {
        try {
            if (action != null) {
                action.enterRoom(id, isHand, isByInputRoomId, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void leaveRoom(String id, ReadyCallback callback) {
        try {
            if (action != null) {
                action.leaveRoom(id, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setHandUp(String id, boolean handUp, ReadyCallback callback) {
        try {
            if (action != null) {
                action.setHandUp(id, handUp, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through closeRoom, not leaveRoom, and passes a null callback, so the caller gets no
     * result.
     */
    public void leaveRoomById(String id) {
        closeRoom(id, null);
    }

    @Override
    public void closeRoom(String id, ReadyCallback callback) {
        try {
            if (action != null) {
                action.closeRoom(id, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 both when no delegate is set and when the remote call fails, so a -1 result
     * cannot tell those two cases apart.
     */
    @Override
    public int getCountByType(int type) {
        try {
            if (action == null) {
                return -1;
            }
            return action.getCountByType(type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached only after a caught RemoteException, because the try block returns on every
        // other path.
        return -1;
    }

    /**
     * Same fallback as getCountByType: -1 without a delegate or after a RemoteException, otherwise
     * whatever the delegate reports.
     */
    @Override
    public int getCount() {
        try {
            if (action == null) {
                return -1;
            }
            return action.getCount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The audio buffer, gain and volume go to the delegate as received; nothing here checks the
     * buffer for null or length, and a failed send is only logged.
     */
    @Override
    public void sendAudio(byte[] data, float mul, long volume) {
        try {
            if (action != null) {
                action.sendAudio(data, mul, volume);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Coordinates, place text, heading and speed are forwarded in the order they arrive, with no
     * range checks on latitude or longitude.
     */
    @Override
    public void reportLocation(double latitude, double longitude, String location, double direction, float speed) {
        try {
            if (action != null) {
                action.reportLocation(latitude, longitude, location, direction, speed);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The int state is forwarded as is; its meaning is defined by the delegate.
     */
    @Override
    public void setState(int state) {
        try {
            if (action != null) {
                action.setState(state);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void renameRoom(String roomId, String name, ReadyCallback callback) {
        try {
            if (action != null) {
                action.renameRoom(roomId, name, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void subscribeRoom(String roomId, ReadyCallback callback) {
        try {
            if (action != null) {
                action.subscribeRoom(roomId, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unsubscribeRoom(String roomId, ReadyCallback callback) {
        try {
            if (action != null) {
                action.unsubscribeRoom(roomId, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * If the delegate is null at registration, nothing is registered anywhere, so a later
     * unregisterCallback with the same object also does nothing.
     */
    @Override
    public void registerCallback(ReadyCallback callback) {
        try {
            if (action != null) {
                action.registerCallback(callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregisterCallback(ReadyCallback callback) {
        try {
            if (action != null) {
                action.unregisterCallback(callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshRoom(String roomId, ReadyCallback callback) {
        try {
            if (action != null) {
                action.refreshRoom(roomId, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * struct and isSelfRefresh pass straight through, and any user list comes back only through
     * the callback.
     */
    @Override
    public void requestRoomUsers(String roomId, int struct, boolean isSelfRefresh, ReadyCallback callback) {
        try {
            if (action != null) {
                action.requestRoomUsers(roomId, struct, isSelfRefresh, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestSpeakers(String roomId, int struct, ReadyCallback callback) {
        try {
            if (action != null) {
                action.requestSpeakers(roomId, struct, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateRoomInfo(String roomId, String location, String name, String district, ReadyCallback callback) {
        try {
            if (action != null) {
                action.updateRoomInfo(roomId, location, name, district, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRoomAlias(String roomId, String name, ReadyCallback callback) {
        try {
            if (action != null) {
                action.setRoomAlias(roomId, name, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The id array is forwarded without a null or empty check, so an empty array reaches the
     * delegate unchanged.
     */
    @Override
    public void addRoomUsers(String roomId, long[] userIds, ReadyCallback callback) {
        try {
            if (action != null) {
                action.addRoomUsers(roomId, userIds, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Room-level callbacks are registered separately from the general ones in registerCallback,
     * and need unregisterRoomCallback to be removed.
     */
    @Override
    public void registerRoomCallback(ReadyCallback callback) {
        try {
            if (action != null) {
                action.registerRoomCallback(callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregisterRoomCallback(ReadyCallback callback) {
        try {
            if (action != null) {
                action.unregisterRoomCallback(callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * User-level counterpart of registerRoomCallback; pair it with unregisterUserCallback.
     */
    @Override
    public void registerUserCallback(ReadyCallback callback) {
        try {
            if (action != null) {
                action.registerUserCallback(callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregisterUserCallback(ReadyCallback callback) {
        try {
            if (action != null) {
                action.unregisterUserCallback(callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createRoomWithUsers(String name, long[] userIds, ReadyCallback callback) {
        try {
            if (action != null) {
                action.createRoomWithUsers(name, userIds, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the same arguments as createRoomWithUsers but routes them to the delegate's
     * createRoomWithInvitees.
     */
    @Override
    public void createRoomWithInvitees(String name, long[] userIds, ReadyCallback callback) {
        try {
            if (action != null) {
                action.createRoomWithInvitees(name, userIds, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void inviteUser(String roomId, long userId, ReadyCallback callback) {
        try {
            if (action != null) {
                action.inviteUser(roomId, userId, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserLayer(String roomId, long userId, int layer, ReadyCallback callback) {
        try {
            if (action != null) {
                action.setUserLayer(roomId, userId, layer, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeUser(String roomId, long userId, ReadyCallback callback) {
        try {
            if (action != null) {
                action.removeUser(roomId, userId, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void muteUser(String roomId, long userId, ReadyCallback callback) {
        try {
            if (action != null) {
                action.muteUser(roomId, userId, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unmuteUser(String roomId, long userId, ReadyCallback callback) {
        try {
            if (action != null) {
                action.unmuteUser(roomId, userId, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void grantSpeaker(String roomId, long userId, ReadyCallback callback) {
        try {
            if (action != null) {
                action.grantSpeaker(roomId, userId, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void revokeSpeaker(String roomId, long userId, ReadyCallback callback) {
        try {
            if (action != null) {
                action.revokeSpeaker(roomId, userId, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void searchRoom(String roomId, String keyword, ReadyCallback callback) {
        try {
            if (action != null) {
                action.searchRoom(roomId, keyword, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes two user ids, inviting user first and invited user second, and no room id, unlike
     * inviteUser; both are longs, so a swapped call still compiles.
     */
    @Override
    public void sendInvite(long inviteUserId, long invitedUserId, ReadyCallback callback) {
        try {
            if (action != null) {
                action.sendInvite(inviteUserId, invitedUserId, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryStatus(ReadyCallback callback) {
        try {
            if (action != null) {
                action.queryStatus(callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getRoomInfo(String roomId, ReadyCallback callback) {
        try {
            if (action != null) {
                action.getRoomInfo(roomId, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendMessage(String roomId, String content, int type, ReadyCallback callback) {
        try {
            if (action != null) {
                action.sendMessage(roomId, content, type, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void enterRoomForUser(long userId, String roomId, ReadyCallback callback) {
        try {
            if (action != null) {
                action.enterRoomForUser(userId, roomId, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Argument order is userId, roomId, toUserId; both ids are longs, so swapping them still
     * compiles and would hand the room to the wrong user.
     */
    @Override
    public void transferOwnership(long userId, String roomId, long toUserId, ReadyCallback callback) {
        try {
            if (action != null) {
                action.transferOwnership(userId, roomId, toUserId, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The isRequestSpeakingInfo flag and struct are only passed along; this proxy never inspects
     * them.
     */
    @Override
    public void requestSpeakingInfo(long userId, String roomId, int struct, boolean isRequestSpeakingInfo, ReadyCallback callback) {
        try {
            if (action != null) {
                action.requestSpeakingInfo(userId, roomId, struct, isRequestSpeakingInfo, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * rect is a String array forwarded unchanged, with no check on its length or on the zoom
     * value.
     */
    @Override
    public void updateMapView(String roomId, float speed, float direction, boolean isAll, String[] rect, float zoom, ReadyCallback callback) {
        try {
            if (action != null) {
                action.updateMapView(roomId, speed, direction, isAll, rect, zoom, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * page and size go to the delegate unchecked, so zero or negative values are left for it to
     * handle.
     */
    @Override
    public void loadRoomList(String roomId, int page, int size, int struct, boolean isTryAgainRequest, ReadyCallback callback) {
        try {
            if (action != null) {
                action.loadRoomList(roomId, page, size, struct, isTryAgainRequest, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The queried room comes before the current room; both are Strings, so a swapped call still
     * compiles.
     */
    @Override
    public void switchRoom(String queryRoomId, String currentRoomId, ReadyCallback callback) {
        try {
            if (action != null) {
                action.switchRoom(queryRoomId, currentRoomId, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openRoom(String roomId, ReadyCallback callback) {
        try {
            if (action != null) {
                action.openRoom(roomId, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pauseRoom(String roomId, ReadyCallback callback) {
        try {
            if (action != null) {
                action.pauseRoom(roomId, callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports false without a delegate or when the remote call fails, so false here does not prove
     * the delegate itself is disconnected.
     */
    @Override
    public boolean isConnected() {
        try {
            if (action == null) {
                return false;
            }
            return action.isConnected();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setLocation(double latitude, double longitude) {
        try {
            if (action != null) {
                action.setLocation(latitude, longitude);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        try {
            if (action != null) {
                action.setEnabled(enabled);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The action field is left as it is, so later calls are still forwarded to the same delegate.
     */
    @Override
    public void disconnect() {
        try {
            if (action != null) {
                action.disconnect();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * null can mean no delegate, a failed call or a null answer from the delegate, so callers must
     * handle it in every case.
     */
    @Override
    public IRoom getCurrentRoom() {
        try {
            if (action == null) {
                return null;
            }
            return action.getCurrentRoom();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the delegate's list or null; there is no empty-list fallback, so callers that
     * iterate the result need a null check.
     */
    @Override
    public List<IRoomSnapshot> getRoomSnapshots() {
        try {
            if (action == null) {
                return null;
            }
            return action.getRoomSnapshots();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Falls back to null the same way getCurrentRoom does, so the returned store must be
     * null-checked before use.
     */
    @Override
    public IStore getStore() {
        try {
            if (action == null) {
                return null;
            }
            return action.getStore();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setCurrentRoom(String roomId) {
        try {
            if (action != null) {
                action.setCurrentRoom(roomId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes an IImCallback rather than a ReadyCallback; like the other registrations, it is
     * silently skipped when no delegate is set.
     */
    @Override
    public void registerListener(IImCallback callback) {
        try {
            if (action != null) {
                action.registerListener(callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards release to the delegate but keeps the reference, so calls made after release still
     * go to that delegate.
     */
    @Override
    public void release() {
        try {
            if (action != null) {
                action.release();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
