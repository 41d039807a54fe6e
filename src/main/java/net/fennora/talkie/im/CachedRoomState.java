/*
 * Keeps a per-room user cache on top of UserRoomTracker. setRoom empties the cache when the room
 * is cleared or its id changes, and addUser and updateRoomUser fill it. lookupUser and findUser
 * check an open room's own user list before the cache. Updates for the user that getCurrentUser
 * returns, and selection events, are passed on to the callback.
 */
package net.fennora.talkie.im;

import android.text.TextUtils;

import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.utils.IUserContainer;

public class CachedRoomState extends UserRoomTracker {

    private IUserContainer<IUser> users = IUserContainer.create();

    CachedRoomState(PresenterHost callback) {
        super(callback);
    }

    @Override
    void setRoom(IRoom room) {
        // Setting the same room id again, or a first room when none was held, keeps the cached
        // users; only null or a different id clears them.
        if (room == null || (this.room != null && !TextUtils.equals(this.room.getRoomId(), room.getRoomId()))) {
            clearPendingReset();
            users.clear();
        }
        this.room = room;
    }

    @Override
    void addUser(IUser user) {
        if (user != null)
            users.put(user.getUserId(), user);
    }

    @Override
    void updateRoomUser(String id, IUser user) {
        // Updates for any room other than the one held are ignored, as are all updates while no
        // room is set.
        if (room != null && room.getRoomId().equals(id)) {
            users.put(user.getUserId(), user);
            IUser currentUser = getCurrentUser();
            if (currentUser != null && currentUser.getUserId() == user.getUserId() && callback != null) {
                callback.onUserStartSpeak(user);
            }
        }
    }

    @Override
    IUser lookupUser(long id) {
        IUser user = null;
        if (room != null && room.isOpenRoom()) {
            user = room.getUser(id);
        }
        if (user == null)
            user = users.get(id);
        return user;
    }

    @Override
    void onUserSelected(long id) {
        if (callback != null) {
            callback.onUserStartSpeak(findUser(id));
        }
    }

    @Override
    void onUserCleared(long id) {
        if (callback != null) {
            callback.onUserRemoved(id);
        }
    }

    @Override
    void setUserName(long id, String name) {
        IUser user = users.get(id);
        if (user != null)
            user.setAliasName(name);
    }

    @Override
    protected IUser findUser(long id) {
        IUser user = null;
        if (room != null && room.isOpenRoom()) {
            user = room.getUser(id);
        }
        if (user == null)
            user = users.get(id);
        // Unlike lookupUser, this never returns null: an unknown id yields a fresh IUser carrying
        // only that id, and it is not added to the cache.
        if (user == null) {
            user = new IUser();
            user.setUserId(id);
        }
        return user;
    }
}
