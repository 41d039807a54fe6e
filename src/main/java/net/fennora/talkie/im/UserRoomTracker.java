/*
 * Tracks one selected user id, guarded by a read-write lock, and reports changes through Handler
 * messages. scheduleUser fires onUserSelected when the id changes. Each call restarts a 3-second
 * timer, after which onUserCleared runs and the id returns to 0. Subclasses supply both hooks and
 * findUser, and the PresenterHost supplies the context used to read the own user id.
 */
package net.fennora.talkie.im;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.utils.SpUtil;

abstract class UserRoomTracker {

    protected PresenterHost callback;
    /**
     * Selected user id, where 0 means none. It is read and written under the locks, except in
     * getSelfId, which does not touch it.
     */
    private long userId;
    private Lock writeLock;
    private Lock readLock;

    UserRoomTracker(PresenterHost callback) {
        this.callback = callback;
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        writeLock = lock.writeLock();
        readLock = lock.readLock();
    }

    IRoom room;

    void setRoom(IRoom room) {

    }

    IUser lookupUser(long userId) {
        return null;
    }

    void addUser(IUser user) {

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so both
     * hooks run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    long selected;
                    try {
                        // The id is copied under the read lock and the hook runs after unlocking,
                        // so onUserSelected may call methods that take the write lock.
                        readLock.lock();
                        selected = userId;
                    } finally {
                        readLock.unlock();
                    }
                    onUserSelected(selected);
                    break;
                case 2:
                    try {
                        // Unlike message 1, onUserCleared runs while the write lock is held, and
                        // the id is zeroed afterwards.
                        writeLock.lock();
                        onUserCleared(userId);
                        userId = 0;
                    } finally {
                        writeLock.unlock();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    abstract void onUserSelected(long userId);

    abstract void onUserCleared(long userId);

    /**
     * A zero id is ignored. Message 1 is posted only when the id changes, but every call restarts
     * the 3000 ms reset. Example: scheduleUser(7) at 0 ms and again at 2000 ms gives one
     * onUserSelected(7), then onUserCleared(7) at 5000 ms.
     */
    void scheduleUser(long userId) {
        if (userId != 0) {
            try {
                writeLock.lock();
                if (this.userId == 0 || this.userId != userId) {
                    this.userId = userId;
                    handler.sendMessage(Message.obtain(handler, 1));
                }
            } finally {
                writeLock.unlock();
            }
            handler.removeMessages(2);
            handler.sendMessageDelayed(Message.obtain(handler, 2), 3000);
        }
    }

    protected abstract IUser findUser(long userId);

    /**
     * Drops any pending delayed reset and posts an immediate one in its place.
     */
    void clearPendingReset() {
        handler.removeMessages(2);
        handler.sendMessage(Message.obtain(handler, 2));
    }

    void setUserId(long userId) {
        try {
            writeLock.lock();
            this.userId = userId;
        } finally {
            writeLock.unlock();
        }
    }

    void resetUser() {
        try {
            writeLock.lock();
            userId = 0;
        } finally {
            writeLock.unlock();
        }
    }

    void resetUserLocked() {
        try {
            writeLock.lock();
            userId = 0;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Returns 1 when no user is selected, 2 when the selected id equals the stored own id, and 0
     * for any other user.
     */
    int getUserState() {
        try {
            readLock.lock();
            if (userId == 0) {
                return 1;
            } else if (userId != getSelfId()) {
                return 0;
            }
            return 2;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Resolves the selected id through findUser while holding the read lock. Returns null when no
     * user is selected.
     */
    IUser getCurrentUser() {
        try {
            readLock.lock();
            if (userId == 0) return null;
            return findUser(userId);
        } finally {
            readLock.unlock();
        }
    }

    void setUserName(long userId, String alias) {

    }

    void updateRoomUser(String roomId, IUser user) {

    }

    /**
     * -1 means not yet resolved, so getSelfId retries on each call until the stored id parses.
     */
    private long selfId = -1;

    /**
     * Reads and caches the stored user id. An empty or non-numeric value leaves -1 for this call.
     */
    private long getSelfId() {
        if (selfId == -1 && callback != null) {
            Context context = callback.getContext();
            if (context != null)
                try {
                    String uid = SpUtil.getUserId(context);
                    if (!TextUtils.isEmpty(uid)) {
                        selfId = Long.parseLong(uid);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
        }
        return selfId;
    }
}
