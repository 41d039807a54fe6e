/*
 * Holds one user's room data and profile, and parcels it for binder calls. The role is kept as a
 * RoomRole enum defaulting to general member, travels as its int value, and is converted back with
 * RoomRole.getRole. Permission is nested as its own Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, starting with the isSelf byte.
 */
package net.fennora.talkie.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.fennora.talkie.sdk.constants.Permission;
import net.fennora.talkie.sdk.constants.RoomRole;

/**
 * A user as the server reports it: open id, role (layer) and privileges in a room, online state
 * and profile. isSelf marks the logged-in user.
 */
public class UserInfo implements Parcelable {

    /**
     * Final, so an object is fixed as self or other at construction. The public constructor and
     * the Parcel constructor are the only places it is set.
     */
    private final boolean isSelf;
    private String openId;
    /**
     * Starts as GENERAL_MEMBER, so isOwner is false until another role is set.
     */
    private RoomRole role = RoomRole.GENERAL_MEMBER;
    private int online;
    private Permission permission;
    private String aliasName;
    private String avatar;
    private String mobile;

    public UserInfo(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public RoomRole getRole() {
        return role;
    }

    public void setRole(RoomRole role) {
        this.role = role;
    }

    /**
     * True only for RoomRole.OWNER. A null role also yields false.
     */
    public boolean isOwner() {
        return role == RoomRole.OWNER;
    }

    /**
     * 1 online, 0 offline.
     */
    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    /**
     * Null when the server sent no privilege list.
     */
    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isSelf ? (byte) 1 : (byte) 0);
        dest.writeString(this.openId);
        // role must be non-null here, because value() is called on it. A null passed to setRole
        // would throw at parcel time.
        dest.writeInt(this.role.value());
        dest.writeInt(this.online);
        dest.writeParcelable(this.permission, flags);
        dest.writeString(this.aliasName);
        dest.writeString(this.avatar);
        dest.writeString(this.mobile);
    }

    protected UserInfo(Parcel in) {
        this.isSelf = in.readByte() != 0;
        this.openId = in.readString();
        // The int written from role.value() is mapped back to an enum through RoomRole.getRole.
        this.role = RoomRole.getRole(in.readInt());
        this.online = in.readInt();
        // Permission's loader lets readParcelable find its CREATOR. A null permission written
        // above reads back as null.
        this.permission = in.readParcelable(Permission.class.getClassLoader());
        this.aliasName = in.readString();
        this.avatar = in.readString();
        this.mobile = in.readString();
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
