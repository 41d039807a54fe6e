/*
 * Exposes the ActionService interface as a Stub that forwards each call, with its arguments
 * unchanged, to a second ActionService held in one field fixed at construction. Every method first
 * checks that field for null and then catches RemoteException by printing its stack trace, so that
 * checked exception never reaches code calling through the wrapper. All methods except
 * getMicrophoneState are void, so the outcome of the remote work cannot be read from these calls.
 * getMicrophoneState alone returns a value, and it substitutes -1 when no call could be made.
 */
package net.fennora.talkie.sdk;

import android.os.RemoteException;

/**
 * 转发到被包装的ActionService，远程异常只打印不抛出
 */
class ActionWrapper extends ActionService.Stub {

    /**
     * The wrapped service. It may be null; then every call does nothing and getMicrophoneState
     * returns -1.
     */
    private ActionService action;

    /**
     * Null is accepted here and is only checked at each call.
     */
    ActionWrapper(ActionService action) {
        // No method in this class reassigns the field, so every later call goes to the service
        // passed here, or does nothing if it was null.
        this.action = action;
    }

    @Override
    public void setHttpTimeout(long connect, long read) {
        // Only RemoteException is caught and printed, so a failed remote call returns normally to
        // the caller. Any other exception from the wrapped service still propagates. Every
        // forwarding method below follows the same pattern.
        try {
            if (action != null) {
                // connect and read are not range-checked, so zero or negative values reach the
                // wrapped service as given.
                action.setHttpTimeout(connect, read);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginBySecret(String secret, String userId) {
        try {
            if (action != null) {
                // secret and userId pass through without a null or empty check, and because the
                // method is void, the login outcome cannot be read from this call.
                action.loginBySecret(secret, userId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginByToken(String openId, String token) {
        try {
            if (action != null) {
                action.loginByToken(openId, token);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout() {
        try {
            if (action != null) {
                // logout is forwarded like any other call and the wrapped reference is kept, so a
                // later login goes to the same service.
                action.logout();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createRoom(String name) {
        try {
            if (action != null) {
                action.createRoom(name);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void joinRoom(String roomId, boolean isHand) {
        try {
            if (action != null) {
                action.joinRoom(roomId, isHand);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void quitRoom(String roomId) {
        try {
            if (action != null) {
                // roomId is forwarded without checking that a room was joined through this
                // wrapper, which keeps no room state.
                action.quitRoom(roomId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startPollingRoomList(int interval) {
        try {
            if (action != null) {
                // This wrapper keeps no record of whether polling is running, so repeated starts,
                // or a stop with no start, are all forwarded as they come. interval may be zero or
                // negative.
                action.startPollingRoomList(interval);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopPollingRoomList() {
        try {
            if (action != null) {
                action.stopPollingRoomList();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getRoomInfo(String roomId) {
        try {
            if (action != null) {
                action.getRoomInfo(roomId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getRoomMembers(String roomId, int page, int size) {
        try {
            if (action != null) {
                // page and size are not bounds-checked here, and the member list itself is not
                // returned, since the method is void.
                action.getRoomMembers(roomId, page, size);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getUserInfo(String roomId, String openId) {
        try {
            if (action != null) {
                action.getUserInfo(roomId, openId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateUserInfo(String nick, String avatar, String mobile) {
        try {
            if (action != null) {
                // nick, avatar and mobile are forwarded together, and a null for any of them is
                // passed on as null.
                action.updateUserInfo(nick, avatar, mobile);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void disconnect() {
        try {
            if (action != null) {
                // disconnect does not clear the wrapped reference, so calls made after it are
                // still forwarded to the same service.
                action.disconnect();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestSpeak() {
        try {
            if (action != null) {
                action.requestSpeak();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendVoice(byte[] audio, float mul, long volume, int frequency) {
        try {
            if (action != null) {
                // No length or content check is made on audio; mul, volume and frequency pass
                // through unchanged.
                action.sendVoice(audio, mul, volume, frequency);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopSpeak(int type) {
        try {
            if (action != null) {
                // type is passed through untouched, and no code values are checked here.
                action.stopSpeak(type);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateLocation(double latitude, double longitude, double direction, float speed) {
        try {
            if (action != null) {
                // Coordinates, direction and speed are forwarded without range checks, so
                // out-of-range latitude or longitude values reach the service as given.
                action.updateLocation(latitude, longitude, direction, speed);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void renameRoom(String roomId, String name) {
        try {
            if (action != null) {
                action.renameRoom(roomId, name);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setGlobalMute(boolean isGlobalMute) {
        try {
            if (action != null) {
                // The flag is sent as given, and the wrapper keeps no copy of the mute state, so
                // it cannot report it back.
                action.setGlobalMute(isGlobalMute);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLocationSharing(String roomId, boolean locationSharing) {
        try {
            if (action != null) {
                action.setLocationSharing(roomId, locationSharing);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMemberLayer(String roomId, String openId, int layer) {
        try {
            if (action != null) {
                action.setMemberLayer(roomId, openId, layer);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void banMember(String roomId, String openId, int hour) {
        try {
            if (action != null) {
                // hour is forwarded as given, so a zero or negative duration is not rejected here.
                // muteMember below treats its hour the same way.
                action.banMember(roomId, openId, hour);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void muteMember(String roomId, String openId, int hour) {
        try {
            if (action != null) {
                action.muteMember(roomId, openId, hour);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unmuteMember(String roomId, String openId) {
        try {
            if (action != null) {
                action.unmuteMember(roomId, openId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getGlobalSetting() {
        try {
            if (action != null) {
                // The method is void, so no setting comes back through this call.
                action.getGlobalSetting();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getMicrophoneState() {
        // -1 covers both a missing service and a failed remote call, so a caller cannot tell the
        // two apart from this value.
        try {
            if (action != null) {
                // Whatever the service returns, including -1 itself, passes through unchanged.
                return action.getMicrophoneState();
            } else {
                return -1;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void registerCallback(ActionCallback callback) {
        try {
            if (action != null) {
                // With no wrapped service the callback is dropped without any error, so it
                // receives nothing through this wrapper.
                action.registerCallback(callback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregisterCallback() {
        try {
            if (action != null) {
                // unregisterCallback is forwarded like any other call. The reference is kept
                // afterwards, so later calls still reach the same service.
                action.unregisterCallback();
            }
        } catch (RemoteException e) {
            // A failure while unregistering is only printed, so the caller cannot tell whether the
            // callback was actually removed.
            e.printStackTrace();
        }
    }
}
