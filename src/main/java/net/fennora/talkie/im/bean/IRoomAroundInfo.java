/*
 * Parcelable wrapper that groups a list of IRoomAroundData under a room id, together with a
 * latitude and longitude bounding box and an all flag. It is filled only through setters and read
 * back only by parcelling.
 */
package net.fennora.talkie.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IRoomAroundInfo implements Parcelable {

    /**
     * Written as one byte, 1 for true and 0 for false; when read back, any non-zero byte means
     * true.
     */
    private boolean all;
    /**
     * The four bounds are stored exactly as set and parcelled in max-then-min order.
     */
    private double maxLat;
    private double maxLon;
    private double minLat;
    private double minLon;
    private List<IRoomAroundData> data;
    private String roomId;

    public void setAll(boolean all) {
        this.all = all;
    }

    public void setMaxLat(double maxLat) {
        this.maxLat = maxLat;
    }

    public void setMaxLon(double maxLon) {
        this.maxLon = maxLon;
    }

    public void setMinLat(double minLat) {
        this.minLat = minLat;
    }

    public void setMinLon(double minLon) {
        this.minLon = minLon;
    }

    public void setData(List<IRoomAroundData> data) {
        this.data = data;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor field for field: flag, maxLat, maxLon, minLat,
        // minLon, data, roomId.
        dest.writeByte(this.all ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.maxLat);
        dest.writeDouble(this.maxLon);
        dest.writeDouble(this.minLat);
        dest.writeDouble(this.minLon);
        dest.writeTypedList(this.data);
        dest.writeString(this.roomId);
    }

    public IRoomAroundInfo() {
    }

    protected IRoomAroundInfo(Parcel in) {
        this.all = in.readByte() != 0;
        this.maxLat = in.readDouble();
        this.maxLon = in.readDouble();
        this.minLat = in.readDouble();
        this.minLon = in.readDouble();
        // Each entry is rebuilt through IRoomAroundData.CREATOR, so that class's own write and
        // read order must also stay in step.
        this.data = in.createTypedArrayList(IRoomAroundData.CREATOR);
        this.roomId = in.readString();
    }

    public static final Creator<IRoomAroundInfo> CREATOR = new Creator<IRoomAroundInfo>() {
        @Override
        public IRoomAroundInfo createFromParcel(Parcel source) {
            return new IRoomAroundInfo(source);
        }

        @Override
        public IRoomAroundInfo[] newArray(int size) {
            return new IRoomAroundInfo[size];
        }
    };



}
