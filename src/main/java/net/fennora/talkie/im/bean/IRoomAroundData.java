/*
 * Parcelable record of a coordinate pair, an int count and a list of IUser. It is filled through
 * setters and sent across a Parcel in a fixed field order.
 */
package net.fennora.talkie.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IRoomAroundData implements Parcelable {

    private double latitude;
    private double longitude;
    /**
     * The count is stored separately from users and is not derived from the list size.
     */
    private int number;
    private List<IUser> users;

    public void setNumber(int number) {
        this.number = number;
    }

    public void setUsers(List<IUser> user) {
        this.users = user;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: latitude, longitude, number, then the typed
        // user list.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeInt(this.number);
        dest.writeTypedList(this.users);
    }

    public IRoomAroundData() {
    }

    protected IRoomAroundData(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.number = in.readInt();
        // A list written as null comes back null, because writeTypedList marks it with length -1.
        // Users are rebuilt through IUser.CREATOR.
        this.users = in.createTypedArrayList(IUser.CREATOR);
    }

    public static final Creator<IRoomAroundData> CREATOR = new Creator<IRoomAroundData>() {
        @Override
        public IRoomAroundData createFromParcel(Parcel source) {
            return new IRoomAroundData(source);
        }

        @Override
        public IRoomAroundData[] newArray(int size) {
            return new IRoomAroundData[size];
        }
    };
}
