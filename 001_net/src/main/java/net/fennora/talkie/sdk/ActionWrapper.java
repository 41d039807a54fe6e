package net.fennora.talkie.sdk;

import android.os.RemoteException;

/**
 * 转发到被包装的ActionService，远程异常只打印不抛出
 */
class ActionWrapper extends ActionService.Stub {

    /**
     * The wrapped service. It may be null; then every call does nothing and getState returns -1.
     */
    private ActionService action;

    /**
     * Null is accepted here and is only checked at each call.
     */
    ActionWrapper(ActionService action) {
        this.action = action;
    }

    @Override
    public void onLatency(long connect, long read) {
        // Only RemoteException is caught and printed, so a failed remote call returns normally to
        // the caller. Any other exception from the wrapped service still propagates. Every
        // forwarding method below follows the same pattern.
        try {
            if (action != null) {
                action.onLatency(connect, read);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuthorized(String secret, String userId) {
        try {
            if (action != null) {
                action.onAuthorized(secret, userId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOpenIdToken(String openId, String token) {
        try {
            if (action != null) {
                action.onOpenIdToken(openId, token);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        try {
            if (action != null) {
                action.onStart();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNameChanged(String name) {
        try {
            if (action != null) {
                action.onNameChanged(name);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHandRaised(String roomId, boolean isHand) {
        try {
            if (action != null) {
                action.onHandRaised(roomId, isHand);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRoomLeft(String roomId) {
        try {
            if (action != null) {
                action.onRoomLeft(roomId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onIntervalChanged(int interval) {
        try {
            if (action != null) {
                action.onIntervalChanged(interval);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        try {
            if (action != null) {
                action.onStop();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRoomJoined(String roomId) {
        try {
            if (action != null) {
                action.onRoomJoined(roomId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageRequested(String roomId, int page, int size) {
        try {
            if (action != null) {
                action.onPageRequested(roomId, page, size);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMemberAdded(String roomId, String openId) {
        try {
            if (action != null) {
                action.onMemberAdded(roomId, openId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProfileUpdated(String nick, String avatar, String mobile) {
        try {
            if (action != null) {
                action.onProfileUpdated(nick, avatar, mobile);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnected() {
        try {
            if (action != null) {
                action.onConnected();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDisconnected() {
        try {
            if (action != null) {
                action.onDisconnected();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioData(byte[] audio, float mul, long volume, int frequency) {
        try {
            if (action != null) {
                // No length or content check is made on audio; mul, volume and frequency pass
                // through unchanged.
                action.onAudioData(audio, mul, volume, frequency);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTypeChanged(int type) {
        try {
            if (action != null) {
                action.onTypeChanged(type);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationUpdated(double latitude, double longitude, double direction, float speed) {
        try {
            if (action != null) {
                action.onLocationUpdated(latitude, longitude, direction, speed);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRoomRenamed(String roomId, String name) {
        try {
            if (action != null) {
                action.onRoomRenamed(roomId, name);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGlobalMuteChanged(boolean isGlobalMute) {
        try {
            if (action != null) {
                action.onGlobalMuteChanged(isGlobalMute);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationSharingChanged(String roomId, boolean locationSharing) {
        try {
            if (action != null) {
                action.onLocationSharingChanged(roomId, locationSharing);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLayerChanged(String roomId, String openId, int layer) {
        try {
            if (action != null) {
                action.onLayerChanged(roomId, openId, layer);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBanChanged(String roomId, String openId, int hour) {
        try {
            if (action != null) {
                action.onBanChanged(roomId, openId, hour);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimedMute(String roomId, String openId, int hour) {
        try {
            if (action != null) {
                action.onTimedMute(roomId, openId, hour);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMemberRemoved(String roomId, String openId) {
        try {
            if (action != null) {
                action.onMemberRemoved(roomId, openId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRelease() {
        try {
            if (action != null) {
                action.onRelease();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getState() {
        // -1 covers both a missing service and a failed remote call, so a caller cannot tell the
        // two apart from this value.
        try {
            if (action != null) {
                return action.getState();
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
    public void onDestroy() {
        try {
            if (action != null) {
                // onDestroy is forwarded like any other event. The reference is kept afterwards,
                // so later calls still reach the same service.
                action.onDestroy();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
