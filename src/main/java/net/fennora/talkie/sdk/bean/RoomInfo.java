/*
 * Holds one room's data and carries it across binder calls as a Parcelable. Fields are written by
 * writeToParcel and read back by the protected Parcel constructor in the same fixed order. The
 * nested UserInfo is parceled inside, and the sharing flag is packed into one byte. CREATOR is the
 * hook Android uses to rebuild the object.
 */
package net.fennora.talkie.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A room as the app sees it: id (room code), name, online and total member counts, the logged-in
 * user's own entry in it and whether that user shares a location there.
 */
public class RoomInfo implements Parcelable {

    private String id;
    private String name;
    private int onlineSize;
    private int totalSize;
    private UserInfo self;
    private boolean locationSharing;

    /**
     * Leaves the strings and self null, the counts 0 and sharing off until the setters run.
     */
    public RoomInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOnlineSize() {
        return onlineSize;
    }

    public void setOnlineSize(int onlineSize) {
        this.onlineSize = onlineSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Null in room lists, which carry no per-user data.
     */
    public UserInfo getSelf() {
        return self;
    }

    public void setSelf(UserInfo self) {
        this.self = self;
    }

    public boolean isLocationSharing() {
        return locationSharing;
    }

    public void setLocationSharing(boolean locationSharing) {
        this.locationSharing = locationSharing;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.onlineSize);
        dest.writeInt(this.totalSize);
        // writeParcelable accepts a null self, and readParcelable returns null for it, so entries
        // without per-user data survive the round trip.
        dest.writeParcelable(this.self, flags);
        // Stored as 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte(this.locationSharing ? (byte) 1 : (byte) 0);
    }

    protected RoomInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.onlineSize = in.readInt();
        this.totalSize = in.readInt();
        // UserInfo's class loader lets readParcelable locate UserInfo's CREATOR.
        this.self = in.readParcelable(UserInfo.class.getClassLoader());
        this.locationSharing = in.readByte() != 0;
    }

    /**
     * Android finds this creator by the exact field name CREATOR.
     */
    public static final Parcelable.Creator<RoomInfo> CREATOR = new Parcelable.Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel source) {
            return new RoomInfo(source);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };
}
