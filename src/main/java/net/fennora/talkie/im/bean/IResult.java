/*
 * Carries a numeric result code and an optional message between processes as a Parcelable, with
 * shared constants and a sign-based success test.
 */
package net.fennora.talkie.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class IResult implements Parcelable {

    public static final IResult SUCCESS = new IResult(0, "");
    public static final IResult FAILURE = new IResult(-1001, "");
    /** A socket request while the socket is not connected. */
    public static final IResult NOT_CONNECTED = new IResult(-1001, "socket not connected");

    public final int code;
    public String message;

    public IResult(int code) {
        this.code = code;
    }

    public IResult(int code, String msg) {
        this.code = code;
        message = msg;
    }

    /**
     * Success means a non-negative code outside the two listed exceptions. For example, 0 and 200
     * pass, while -1001 and 1015 do not.
     */
    public boolean isSuccess() {
        // 1015 和 1021 虽为非负值，仍视为失败
        return code >= 0 && code != 1015 && code != 1021;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in CREATOR: the int code first, then the message,
        // which stays null when the one-argument constructor was used.
        dest.writeInt(code);
        dest.writeString(message);
    }

    public static final Parcelable.Creator<IResult> CREATOR = new Parcelable.Creator<IResult>() {

        @Override
        public IResult createFromParcel(Parcel in) {
            return new IResult(in.readInt(), in.readString());
        }

        @Override
        public IResult[] newArray(int size) {
            return new IResult[size];
        }
    };

    public String toString() {
        return String.format(Locale.US, "%s %s", code, message);
    }
}
