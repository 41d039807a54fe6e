/*
 * Holds one chat room's summary (id, name, member counts, type, share template) as a mutable bean
 * that can move between Android components as a Parcelable or through Java serialization.
 * writeToParcel and the Parcel constructor must visit the same fields in the same order,
 * deprecated ones included, because a Parcel carries no field names. Natural ordering through
 * compareTo sorts snapshots by the hash of roomId, which gives a repeatable order that is not
 * alphabetical and needs roomId set on both sides.
 */
package net.fennora.talkie.im.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;

public class IRoomSnapshot implements Parcelable, Serializable, Comparable {

	/** room id */
	private String roomId;
	/** room name */
	private String roomName;
	/** online size */
	private int onlineSize;
	/** total size */
	private int totalSize;
	/** member size format */
	private String memberSizeFormat;
	/** 房间类型 1-秘密房间*/
	private int roomType;
	private String bbs;
	private ShareTemplate shareTemplate;

	/**
	 * room update timestamp
	 */
	@Deprecated
	private long timestamp;
	/**
	 * None of the deprecated fields has a getter in this class, yet each still takes its slot in
	 * the Parcel layout, so removing one means changing writer and reader together.
	 */
	@Deprecated
	private boolean pinned;
	@Deprecated
	private boolean muted;
	@Deprecated
	private String destinationLocation;
	@Deprecated
	private String destinationName;
	@Deprecated
	private String destinationDistrict;
	@Deprecated
	private String notice;
	@Deprecated
	private int noticeType;

	private boolean recommended;

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String id) {
		this.roomId = id;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String name) {
		this.roomName = name;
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

	public String getMemberSizeFormat() {
		return memberSizeFormat;
	}

	public void setMemberSizeFormat(String memberSizeFormat) {
		this.memberSizeFormat = memberSizeFormat;
	}

	public ShareTemplate getShareTemplate() {
		return shareTemplate;
	}

	public void setShareTemplate(ShareTemplate shareTemplate) {
		this.shareTemplate = shareTemplate;
	}

	public int getRoomType() {
		return roomType;
	}

	public void setRoomType(int type) {
		this.roomType = type;
	}

	/**
	 * Only roomType 1 reports true; every other value, including the default 0, reports false.
	 */
	public boolean isPrivateRoom(){
		return this.roomType == 1;
	}

	public String getBbs() {
		return bbs;
	}

	public void setBbs(String bbs) {
		this.bbs = bbs;
	}

	@Deprecated
	public void setDestinationLocation(String destLocation) {
		this.destinationLocation = destLocation;
	}

	@Deprecated
	public void setDestinationName(String destName) {
		this.destinationName = destName;
	}

	@Deprecated
	public void setDestinationDistrict(String destDistrict) {
		this.destinationDistrict = destDistrict;
	}

	@Deprecated
	public void setNotice(String noticeContent) {
		this.notice = noticeContent;
	}

	@Deprecated
	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}

	public IRoomSnapshot() {
	}

	/**
	 * Compares the Integer hash codes of the two ids rather than the strings themselves, so two
	 * different ids whose hashes collide compare as 0, and roomId must be non-null on both
	 * snapshots or hashCode throws NullPointerException.
	 */
	public int compareByRoomId(@NonNull IRoomSnapshot another) {
		return Integer.compare(this.roomId.hashCode(), another.roomId.hashCode());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.roomId);
		dest.writeString(this.roomName);
		dest.writeInt(this.onlineSize);
		dest.writeInt(this.totalSize);
		dest.writeString(this.memberSizeFormat);
		dest.writeInt(this.roomType);
		dest.writeString(this.bbs);
		// The template is written with its class name, so the reader needs a class loader that can
		// find ShareTemplate; a null template is written as null and read back as null.
		dest.writeParcelable(this.shareTemplate, flags);
		dest.writeLong(this.timestamp);
		dest.writeByte(this.pinned ? (byte) 1 : (byte) 0);
		dest.writeByte(this.muted ? (byte) 1 : (byte) 0);
		dest.writeString(this.destinationLocation);
		dest.writeString(this.destinationName);
		dest.writeString(this.destinationDistrict);
		dest.writeString(this.notice);
		dest.writeInt(this.noticeType);
		dest.writeByte(this.recommended ? (byte) 1 : (byte) 0);
	}

	/**
	 * Rebuilds a snapshot by reading fields in exactly the order writeToParcel wrote them; any
	 * byte other than 0 becomes true.
	 */
	protected IRoomSnapshot(Parcel in) {
		this.roomId = in.readString();
		this.roomName = in.readString();
		this.onlineSize = in.readInt();
		this.totalSize = in.readInt();
		this.memberSizeFormat = in.readString();
		this.roomType = in.readInt();
		this.bbs = in.readString();
		this.shareTemplate = in.readParcelable(ShareTemplate.class.getClassLoader());
		this.timestamp = in.readLong();
		this.pinned = in.readByte() != 0;
		this.muted = in.readByte() != 0;
		this.destinationLocation = in.readString();
		this.destinationName = in.readString();
		this.destinationDistrict = in.readString();
		this.notice = in.readString();
		this.noticeType = in.readInt();
		this.recommended = in.readByte() != 0;
	}

	/**
	 * Parcel uses this to create instances; createFromParcel delegates to the protected Parcel
	 * constructor and newArray only allocates an empty array.
	 */
	public static final Parcelable.Creator<IRoomSnapshot> CREATOR = new Parcelable.Creator<IRoomSnapshot>() {
		@Override
		public IRoomSnapshot createFromParcel(Parcel source) {
			return new IRoomSnapshot(source);
		}

		@Override
		public IRoomSnapshot[] newArray(int size) {
			return new IRoomSnapshot[size];
		}
	};

	/**
	 * The class implements raw Comparable, so this takes Object; the argument must be an
	 * IRoomSnapshot or the cast throws ClassCastException.
	 */
	@Override
	public int compareTo(@NonNull Object o) {
		return compareByRoomId((IRoomSnapshot) o);
	}
}
