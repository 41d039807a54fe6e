/*
 * Holds the state of one talk room: its settings, the online and total counts used for the title,
 * the local user, and the other members split between an online and an offline container keyed by
 * user id. The membership methods move users between the two containers under a shared lock.
 * setSelf keeps the local user marked online and, in an open room, listed among onlines. No
 * container is created here, so setOnlines and setOfflines must run before the lock-taking update
 * methods, and setSelf before any method that reads self. The whole room, containers included,
 * travels through a Parcel.
 */
package net.fennora.talkie.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import geo.GeoPoint;
import net.fennora.talkie.im.utils.HashTableContainer;
import net.fennora.talkie.im.utils.IUserContainer;
import net.fennora.talkie.im.utils.JsonUtils;

/**
 * 对讲房间
 */
public class IRoom implements Parcelable {
    private String roomId;
    private String roomName;
    private String sizeStyle;
    private ShareTemplate shareTemplate;
    private String bbs;

    private IUser self;
    private String noticeContent;
    private long noticeUpdateTime;
    private int noticeType;

    private String destLocation;
    private String destName;
    private String destDistrict;
    private int locationReportFreq;

    /**
     * The defaults 1 and 5 apply only to rooms built with the no-argument constructor; the Parcel
     * constructor overwrites both.
     */
    private int voiceFreq = 1;
    private int refreshUserSizeRate = 5;

    /**
     * 房间位置共享
     */
    private boolean locationSharing;
    private int maxSize;
    /**
     * Set from an int by setHideAbroad. When true, maskAbroadLocation zeroes points outside the
     * domestic area, and the flag is also passed to parseLocation.
     */
    private boolean hideAbroad;
    /** Whether members come in pages (room/userList) and how many to a page. */
    private boolean memberPaging;
    private int pageSize;

    private int type;
    private int totalSize;
    private int onlineSize;

    private Permission permission;
    /**
     * Both containers are keyed by user id. The move methods remove a user from one container
     * before putting it in the other, so a user other than self sits in at most one of them.
     */
    private IUserContainer<IUser> onlines;
    private IUserContainer<IUser> offlines;

    /**
     * Guards the container moves in the membership methods. getUser, setUserName and
     * updateUserLocation read the containers without taking it.
     */
    private Lock lock = new ReentrantLock();

    public IRoom() {
    }

    // 获取房间人数title
    public String getTitle() {
        return JsonUtils.buildTitle(type, sizeStyle, onlineSize, totalSize);
    }

    /**
     * Applies a location report to every stored copy of the user: first the offline entry, only in
     * an open room, then the online entry, which becomes the return value when present. If the
     * user is in neither container, a new detached IUser carrying the values is returned and
     * nothing is stored. When parseLocation returns null, latitude and longitude keep their old
     * values, but direction and speed are still written.
     */
    public IUser updateUserLocation(long userId, String location, double direction, double speed) {
        IUser user = null;
        if (isOpenRoom() && null != offlines) {
            user = this.offlines.get(userId);
            if (null != user) {
                GeoPoint wgs84Point = JsonUtils.parseLocation(location, hideAbroad);
                if (null != wgs84Point) {
                    user.setLatitude(wgs84Point.getLatitude());
                    user.setLongitude(wgs84Point.getLongitude());

                }
                user.setDirection(direction);
                user.setSpeed(speed);
            }
        }

        if (null != onlines) {
            IUser online = this.onlines.get(userId);
            if (null != online) {
                user = online;
                GeoPoint wgs84Point = JsonUtils.parseLocation(location, hideAbroad);
                if (null != wgs84Point) {
                    user.setLatitude(wgs84Point.getLatitude());
                    user.setLongitude(wgs84Point.getLongitude());
                }
                user.setDirection(direction);
                user.setSpeed(speed);
            }
        }

        if (null == user) {
            user = new IUser();
            user.setUserId(userId);
            GeoPoint wgs84Point = JsonUtils.parseLocation(location, hideAbroad);
            if (null != wgs84Point) {
                user.setLatitude(wgs84Point.getLatitude());
                user.setLongitude(wgs84Point.getLongitude());
            }
            user.setDirection(direction);
            user.setSpeed(speed);
        }
        return user;
    }

    /**
     * Needs self to be set already. Calling setSelf again makes an open room re-list self among
     * onlines.
     */
    public void setSelfName(String name) {
        self.setAliasName(name);
        setSelf(self);
    }

    /**
     * 更新在线用户
     *
     * @param user
     * @param online
     * @param total
     */
    public void updateOnlineUser(IUser user, int online, int total) {
        // Counts are stored even when user is null, so a call can update only the title numbers.
        this.onlineSize = online;
        this.totalSize = total;

        if (null != user) {
            try {
                lock.lock();
                // Self is routed through setSelf instead of the containers. Any other user leaves
                // offlines and enters onlines, with its location masked first.
                if (user.equals(self)) {
                    setSelf(user);
                } else {
                    this.offlines.remove(user.getUserId());
                    maskAbroadLocation(user, hideAbroad);
                    this.onlines.put(user.getUserId(), user);
                }
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * 重置人员信息
     *
     * @param users
     * @param selfId
     */
    public void resetUsers(List<IUser> users, long selfId) {
        // A null or empty list returns before anything is cleared, so the current members stay as
        // they were.
        if (null == users || users.isEmpty()) {
            return;
        }

        try {
            lock.lock();
            // Both containers are emptied first so that users missing from the new list drop out.
            // Self is then re-added by setSelf, but only in an open room.
            onlines.clear();
            offlines.clear();
            for (IUser user : users) {
                if (null != user) {
                    // Self is matched here by id, not by equals. Null entries are skipped, and
                    // every other user lands in the container matching its isOnline flag.
                    if (user.getUserId() == selfId) {
                        setSelf(user);
                    } else {
                        if (user.isOnline()) {
                            onlines.put(user.getUserId(), user);
                        } else {
                            offlines.put(user.getUserId(), user);
                        }
                    }
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 用户下线
     *
     * @param userId
     * @param online
     * @param total
     */
    public IUser setUserOffline(long userId, int online, int total) {
        this.onlineSize = online;
        this.totalSize = total;
        IUser user = null;
        try {
            lock.lock();
            // Self is never moved offline. The result is the user that was moved, or null if the
            // id was not among onlines, which includes a user who is already offline.
            if (this.self.getUserId() != userId) {
                user = onlines.remove(userId);
                if (null != user) {
                    user.setOnline(false);
                    offlines.put(user.getUserId(), user);
                }
            }
        } finally {
            lock.unlock();
        }
        return user;
    }

    /**
     * 刷新自己在线信息
     */
    public void refreshSelf() {
        try {
            lock.lock();
            // Self is marked online in every room type, but listed among onlines only in an open
            // room.
            self.setOnline(true);
            if (isOpenRoom()) {
                this.offlines.remove(this.self.getUserId());
                this.onlines.put(this.self.getUserId(), this.self);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 删除用户
     *
     * @param userId
     * @param online
     * @param total
     */
    public IUser removeUser(long userId, int online, int total) {
        this.onlineSize = online;
        this.totalSize = total;
        IUser user = null;
        try {
            lock.lock();
            // Self cannot be removed. The id is dropped from both containers, but only the online
            // entry is returned, so removing an offline-only user yields null.
            if (this.self.getUserId() != userId) {
                user = this.onlines.remove(userId);
                this.offlines.remove(userId);
            }
        } finally {
            lock.unlock();
        }
        return user;
    }

    /**
     * 重置在线人员
     *
     * @param _onlines
     */
    public void setOnlines(IUserContainer<IUser> _onlines) {
        this.onlines = _onlines;
    }

    /**
     * 重置离线人员
     *
     * @param _offlines
     */
    public void setOfflines(IUserContainer<IUser> _offlines) {
        this.offlines = _offlines;
    }

    /**
     * 屏蔽非国内的用户的位置
     *
     * @param user
     */
    private static void maskAbroadLocation(IUser user, boolean isHideAbroad) {
        // Zeroes the coordinates in place when JsonUtils rejects them, or when hiding is on and
        // the point is not domestic. For example, with hiding on, a valid point outside the
        // domestic area becomes 0, 0.
        if (null != user) {
            double latitude = user.getLatitude();
            double longitude = user.getLongitude();
            if (!JsonUtils.isValidLocation(latitude, longitude)) {
                user.setLatitude(0);
                user.setLongitude(0);
            } else if (isHideAbroad && !JsonUtils.isDomestic(latitude, longitude)) { //是否需要屏蔽国外用户位置
                user.setLatitude(0);
                user.setLongitude(0);
            }
        }
    }

    /**
     * 根据id获取user
     *
     * @param userId
     * @return
     */
    public IUser getUser(long userId) {
        IUser user = null;
        // The online entry wins when a user is in both containers. Either container may be null
        // here without error.
        if (null != onlines) {
            user = onlines.get(userId);
        }

        if (null == user && null != offlines) {
            user = offlines.get(userId);
        }
        return user;
    }


    /**
     * 设置用户名称
     *
     * @param userId
     * @param name
     * @return
     */
    public IUser setUserName(long userId, final String name) {
        // Renames the user in both containers. The value returned is the result of the onlines
        // lookup.
        IUser user = null;
        if (null != offlines) {
            user = offlines.get(userId);
            if (null != user) {
                user.setAliasName(name);
            }
        }
        if (null != onlines) {
            user = onlines.get(userId);
            if (null != user) {
                user.setAliasName(name);
            }
        }
        return user;
    }

    public IUser getSelf() {
        return self;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String id) {
        this.roomId = id;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String name) {
        this.roomName = name;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLocationSharing() {
        return locationSharing;
    }

    public void setLocationSharing(boolean locationSharing) {
        this.locationSharing = locationSharing;
    }

    public String getSizeStyle() {
        return sizeStyle;
    }

    public void setDestLocation(String destLocation) {
        this.destLocation = destLocation;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public void setDestDistrict(String destDistrict) {
        this.destDistrict = destDistrict;
    }

    public int getLocationReportFreq() {
        return locationReportFreq;
    }

    public void setLocationReportFreq(int locationReportFreq) {
        this.locationReportFreq = locationReportFreq;
    }

    public void setSizeStyle(String sizeStyle) {
        this.sizeStyle = sizeStyle;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeUpdateTime(long noticeUpdateTime) {
        this.noticeUpdateTime = noticeUpdateTime;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public void setOnlineSize(int onlineSize) {
        this.onlineSize = onlineSize;
    }

    /**
     * Marks the given user online and stores it as self. In an open room it also moves the user
     * into onlines and out of offlines, so both containers must already be set.
     */
    public void setSelf(IUser self) {
        this.self = self;
        self.setOnline(true);
        if (isOpenRoom()) {
            this.onlines.put(self.getUserId(), self);
            this.offlines.remove(self.getUserId());
        }
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public int getOnlineSize() {
        return onlineSize;
    }

    public String getBbs() {
        return bbs;
    }

    public void setBbs(String bbs) {
        this.bbs = bbs;
    }

    public int getVoiceFreq() {
        return voiceFreq;
    }

    public void setVoiceFreq(int voiceFreq) {
        this.voiceFreq = voiceFreq;
    }

    public void setRefreshUserSizeRate(int refreshUserSizeRate) {
        this.refreshUserSizeRate = refreshUserSizeRate;
    }

    public ShareTemplate getShareTemplate() {
        return shareTemplate;
    }

    public void setShareTemplate(ShareTemplate shareTemplate) {
        this.shareTemplate = shareTemplate;
    }

    /**
     * Only 1 enables hiding; 0, 2 or any other value disables it.
     */
    public void setHideAbroad(int hideAbroad) {
        this.hideAbroad = hideAbroad == 1;
    }

    public boolean isMemberPaging() {
        return memberPaging;
    }

    public void setMemberPaging(boolean memberPaging) {
        this.memberPaging = memberPaging;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isHideAbroad() {
        return hideAbroad;
    }

    /**
     * Type 1 is the only open type. Only open rooms list self among onlines and apply location
     * updates to offline members.
     */
    public boolean isOpenRoom() {
        return type == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IRoom iRoom = (IRoom) o;

        // Rooms are equal by id alone, so two copies with different members or counts compare
        // equal, and two rooms with null ids are also equal.
        return roomId != null ? roomId.equals(iRoom.roomId) : iRoom.roomId == null;

    }

    @Override
    public int hashCode() {
        return roomId != null ? roomId.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format and must match the Parcel constructor exactly. A new
        // field must be written and read at the same position in both. The lock is not written.
        dest.writeString(this.roomId);
        dest.writeString(this.roomName);
        dest.writeInt(this.type);
        dest.writeInt(this.onlineSize);
        dest.writeInt(this.totalSize);
        dest.writeString(this.sizeStyle);
        dest.writeString(this.bbs);
        dest.writeParcelable(this.shareTemplate, flags);
        dest.writeParcelable(this.self, flags);

        dest.writeString(this.noticeContent);
        dest.writeLong(this.noticeUpdateTime);
        dest.writeInt(this.noticeType);
        dest.writeString(this.destLocation);
        dest.writeString(this.destName);
        dest.writeString(this.destDistrict);
        dest.writeInt(this.locationReportFreq);
        dest.writeInt(this.voiceFreq);
        dest.writeInt(this.refreshUserSizeRate);
        dest.writeByte(this.locationSharing ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maxSize);
        dest.writeByte(this.hideAbroad ? (byte) 1 : (byte) 0);
        dest.writeByte(this.memberPaging ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pageSize);
        dest.writeParcelable(this.permission, flags);
        dest.writeParcelable(this.onlines, flags);
        dest.writeParcelable(this.offlines, flags);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. The field initializer still gives
     * this copy its own new lock, and the parcelled voiceFreq and refreshUserSizeRate replace the
     * defaults.
     */
    protected IRoom(Parcel in) {
        this.roomId = in.readString();
        this.roomName = in.readString();
        this.type = in.readInt();
        this.onlineSize = in.readInt();
        this.totalSize = in.readInt();
        this.sizeStyle = in.readString();
        this.bbs = in.readString();
        this.shareTemplate = in.readParcelable(ShareTemplate.class.getClassLoader());
        this.self = in.readParcelable(IUser.class.getClassLoader());

        this.noticeContent = in.readString();
        this.noticeUpdateTime = in.readLong();
        this.noticeType = in.readInt();
        this.destLocation = in.readString();
        this.destName = in.readString();
        this.destDistrict = in.readString();
        this.locationReportFreq = in.readInt();
        this.voiceFreq = in.readInt();
        this.refreshUserSizeRate = in.readInt();
        this.locationSharing = in.readByte() != 0;
        this.maxSize = in.readInt();
        this.hideAbroad = in.readByte() != 0;
        this.memberPaging = in.readByte() != 0;
        this.pageSize = in.readInt();
        this.permission = in.readParcelable(Permission.class.getClassLoader());
        // Both containers are read with HashTableContainer's class loader. readParcelable restores
        // whichever Parcelable was written, and a container written as null comes back null.
        this.onlines = in.readParcelable(HashTableContainer.class.getClassLoader());
        this.offlines = in.readParcelable(HashTableContainer.class.getClassLoader());
    }

    public static final Creator<IRoom> CREATOR = new Creator<IRoom>() {
        @Override
        public IRoom createFromParcel(Parcel source) {
            return new IRoom(source);
        }

        @Override
        public IRoom[] newArray(int size) {
            return new IRoom[size];
        }
    };
}
