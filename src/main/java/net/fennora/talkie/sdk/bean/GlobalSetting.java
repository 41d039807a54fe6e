/*
 * Holds a single flag, whether global mute is on, and carries it between processes as a
 * Parcelable; writeToParcel and the protected reading constructor that CREATOR calls must agree on
 * its one-byte layout.
 */
package net.fennora.talkie.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 全局静音 mute
 */

public class GlobalSetting implements Parcelable {

    private boolean isGlobalMute;

    public boolean isGlobalMute() {
        return isGlobalMute;
    }

    public void setGlobalMute(boolean globalMute) {
        isGlobalMute = globalMute;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public GlobalSetting() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stored as byte 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isGlobalMute ? (byte) 1 : (byte) 0);
    }

    protected GlobalSetting(Parcel in) {
        this.isGlobalMute = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GlobalSetting> CREATOR = new Parcelable.Creator<GlobalSetting>() {
        @Override
        public GlobalSetting createFromParcel(Parcel source) {
            return new GlobalSetting(source);
        }

        @Override
        public GlobalSetting[] newArray(int size) {
            return new GlobalSetting[size];
        }
    };
}
