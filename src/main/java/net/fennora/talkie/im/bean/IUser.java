/*
 * Represents a user or room member with profile, location, relationship and permission data, and
 * moves between Android components as a Parcelable. Two instances are equal when their userId
 * matches, and hashCode folds that same long, so they work as keys in hash collections. Natural
 * ordering uses layer, where smaller values come first. isSelf compares userId with the id stored
 * through SpUtil, and setBeInvitedStatus consults it at the moment it is called. writeToParcel and
 * the Parcel constructor must keep an identical field order.
 */
package net.fennora.talkie.im.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Locale;

import net.fennora.talkie.im.ImService;
import net.fennora.talkie.im.enums.FriendStatus;
import net.fennora.talkie.im.enums.MemberChangeType;
import net.fennora.talkie.im.enums.RoomStatus;
import net.fennora.talkie.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IUser implements Parcelable,Comparable {

	private long userId;
	private String name;
	private String aliasName;
	private String avatar;
	private String birthYear;
	private String gender;
	private String car;
	private int level;
	/**
	 * 排序层级，值小的排在前面
	 */
	private int layer = 100;
	/**
	 * Layer starts at 100, so a member never given a layer sorts after any with a smaller value; 0
	 * is the value isTopLayer tests for.
	 */
	private double latitude;
	private double longitude;
	private double speed;
	private double direction;
	private String city;

	/** 群禁言 */
	private boolean groupMuted;

	/** 允许陌生人邀请 */
	private boolean allowStrangerInvite;

	private FriendStatus relationship;
	private RoomStatus beInvitedStatus;
	/**
	 * Starts as a plain user entry; the Parcel constructor sets it to null when -1 was written.
	 */
	private MemberChangeType itemType = MemberChangeType.TYPE_USER;
	private Permission permission;

	/** 在线状态 */
	private boolean online;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long id) {
		this.userId = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setBirthYear(String birthYear) {
		this.birthYear = birthYear;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setAliasName(String aliasName){ this.aliasName = aliasName;}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public void setDirection(double direction) {
		this.direction = direction;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public void setBeInvitedStatus(RoomStatus beInvitedStatus) {
		// A user recognised by isSelf always gets STATUS_SELF whatever is passed, so userId must
		// already be set before this call; any other user stores the argument as given, null
		// included.
		this.beInvitedStatus = isSelf() ? RoomStatus.STATUS_SELF : beInvitedStatus;
	}

	public void setRelationship(FriendStatus relationship) {
		this.relationship = relationship;
	}

	public void setPermission(Permission permission) {
		this.permission = permission;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public void setGroupMuted(boolean gmute) {
		this.groupMuted = gmute;
	}

	public void setAllowStrangerInvite(boolean allowToBeInvitedByStranger) {
		this.allowStrangerInvite = allowToBeInvitedByStranger;
	}

	public boolean isTopLayer() {
		return this.layer == 0;
	}

	public IUser() {
	}

	/**
	 * Only id, name, avatar, alias, layer and the two coordinates go into the JSON. JSONObject.put
	 * drops a key whose value is null, and a NaN or infinite coordinate makes put throw, in which
	 * case the stack trace is printed and null is returned.
	 */
	public JSONObject toJson() {
		try {
			JSONObject json = new JSONObject();
			json.put("userId", userId);
			json.put("name", name);
			json.put("avatar", avatar);
			json.put("aliasName",aliasName);
			json.put("layer", layer);
			json.put("latitude", latitude);
			json.put("longitude", longitude);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Reads the current user's id as a string from SpUtil through ImService.appContext and
	 * compares it with the decimal form of userId; a null or empty stored id gives false, and
	 * userId 42 matches only the string "42".
	 */
	public boolean isSelf() {
		String selfId = SpUtil.getUserId(ImService.appContext);
		return !TextUtils.isEmpty(selfId) && String.valueOf(userId).equals(selfId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.userId);
		dest.writeString(this.name);
		dest.writeString(this.aliasName);
		dest.writeString(this.avatar);
		dest.writeString(this.birthYear);
		dest.writeString(this.gender);
		dest.writeString(this.car);
		dest.writeInt(this.level);
		// Enums travel as their ordinal, with -1 standing for null, so writer and reader must use
		// the same enum definitions for an ordinal to mean the same constant.
		dest.writeInt(this.relationship == null ? -1 : this.relationship.ordinal());
		dest.writeInt(this.beInvitedStatus == null ? -1 : this.beInvitedStatus.ordinal());
		dest.writeInt(this.itemType == null ? -1 : this.itemType.ordinal());
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
		dest.writeDouble(this.direction);
		dest.writeString(this.city);
		dest.writeDouble(this.speed);
		dest.writeByte(this.online ? (byte) 1 : (byte) 0);
		dest.writeInt(this.layer);
		dest.writeByte(this.groupMuted ? (byte) 1 : (byte) 0);
		dest.writeByte(this.allowStrangerInvite ? (byte) 1 : (byte) 0);
		dest.writeParcelable(this.permission, flags);
	}

	/**
	 * Fields come back in the exact order writeToParcel wrote them, including city between
	 * direction and speed; reading one out of place would shift every later value.
	 */
	protected IUser(Parcel in) {
		this.userId = in.readLong();
		this.name = in.readString();
		this.aliasName = in.readString();
		this.avatar = in.readString();
		this.birthYear = in.readString();
		this.gender = in.readString();
		this.car = in.readString();
		this.level = in.readInt();
		int tmpRelationship = in.readInt();
		// -1 maps back to null; any other value indexes values(), so an ordinal outside the enum
		// throws ArrayIndexOutOfBoundsException.
		this.relationship = tmpRelationship == -1 ? null : FriendStatus.values()[tmpRelationship];
		int tmpBeInvitedStatus = in.readInt();
		this.beInvitedStatus = tmpBeInvitedStatus == -1 ? null : RoomStatus.values()[tmpBeInvitedStatus];
		int tmpItemType = in.readInt();
		this.itemType = tmpItemType == -1 ? null : MemberChangeType.values()[tmpItemType];
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
		this.direction = in.readDouble();
		this.city = in.readString();
		this.speed = in.readDouble();
		this.online = in.readByte() != 0;
		this.layer = in.readInt();
		this.groupMuted = in.readByte() != 0;
		this.allowStrangerInvite = in.readByte() != 0;
		this.permission = in.readParcelable(Permission.class.getClassLoader());
	}

	public static final Creator<IUser> CREATOR = new Creator<IUser>() {
		@Override
		public IUser createFromParcel(Parcel source) {
			return new IUser(source);
		}

		@Override
		public IUser[] newArray(int size) {
			return new IUser[size];
		}
	};

	@Override
	public String toString() {
		return String.format(Locale.US,"{id:%s, name:%s, alisaName:%s, avatar:%s}",userId,name,aliasName,avatar);
	}

	/**
	 * Equality looks only at userId, so two instances with different names, locations or statuses
	 * but the same id are equal.
	 */
	@Override
	public boolean equals(Object o){
		if(o == null){
			return false;
		}
		if(!(o instanceof IUser)){
			return false;
		}
		IUser u = (IUser)o;
		return u.getUserId() == this.userId;
	}

	@Override
	public int hashCode() {
		// Follows equals: the userId alone.
		return (int) (userId ^ (userId >>> 32));
	}

	/**
	 * Negative when this user's layer is smaller: layer 0 against the default 100 gives -100, so
	 * the top-layer user sorts first.
	 */
	public int compareByLayer(@NonNull IUser another) {
		return this.layer - another.layer;
	}

	/**
	 * Raw Comparable: the argument must be an IUser, or the cast throws ClassCastException.
	 */
	@Override
	public int compareTo(@NonNull Object o) {
		return compareByLayer((IUser) o);
	}
}
