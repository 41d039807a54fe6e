/*
 * Wraps the privilege codes granted to a user and answers yes/no questions about single rights by
 * scanning for one fixed code. The array crosses a Parcel as an int array. A null array makes
 * every check return false.
 */
package net.fennora.talkie.sdk.constants;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Permission Info
 */
public class Permission implements Parcelable {

    /**
     * Server privilege codes; each allow method tests for exactly one of them.
     */
    private static final int
            ALLOW_SPEAK = 1001,
    ALLOW_KICK_ROOM_USER = 2001,
    ALLOW_SILENCED_ROOM_USER = 2002,
    ALLOW_UN_SILENCED_ROOM_USER = 2003,

    ALLOW_EDIT_ROOM_NAME = 1002,

    ALLOW_CHANGE_ROLE = 2006;

    private int[] mValues;

    public Permission(int[] codes) {
        // The array is stored as given, not copied, so later changes the caller makes to it show
        // up in the checks.
        this.mValues = codes;
    }

    //allow speak
    public boolean allowSpeak() {
        return contains(ALLOW_SPEAK);
    }

    public boolean allowEditRoomName() {
        return contains(ALLOW_EDIT_ROOM_NAME);
    }

    //allow kick room user
    public boolean allowKickRoomUser() {
        return contains(ALLOW_KICK_ROOM_USER);
    }

    //allow silenced room user
    public boolean allowSilencedRoomUser() {
        return contains(ALLOW_SILENCED_ROOM_USER);
    }

    //allow un silenced room user
    public boolean allowUnSilencedRoomUser() {
        return contains(ALLOW_UN_SILENCED_ROOM_USER);
    }

    //allow change role
    public boolean allowChangeRole() {
        return contains(ALLOW_CHANGE_ROLE);
    }


    /**
     * Linear scan: duplicate codes are harmless, and a null or empty array returns false.
     */
    private boolean contains(int v) {
        if (mValues != null)
            for (int value : mValues) {
                if (value == v) {
                    return true;
                }
            }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(this.mValues);
    }

    protected Permission(Parcel in) {
        this.mValues = in.createIntArray();
    }

    public static final Parcelable.Creator<Permission> CREATOR = new Parcelable.Creator<Permission>() {
        @Override
        public Permission createFromParcel(Parcel source) {
            return new Permission(source);
        }

        @Override
        public Permission[] newArray(int size) {
            return new Permission[size];
        }
    };
}
