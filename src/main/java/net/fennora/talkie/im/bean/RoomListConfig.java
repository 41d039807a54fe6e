/*
 * Holds room-list settings (group mute, invitability, refresh rate, share template) alongside
 * public and private room snapshots. The snapshots sit in TreeMaps, so iterating either map visits
 * rooms in ascending key order. Defaults leave mute off, allow invites and set the rate to 5.
 */
package net.fennora.talkie.im.bean;

import java.util.TreeMap;

public class RoomListConfig {

	/** 群禁言 */
	private boolean groupMuted = false;
	/** 是否允许邀请 */
	private boolean invitable = true;
	/** 房间刷新频率 */
	private int refreshRoomListRate = 5;

    private ShareTemplate shareTemplate;
    private TreeMap<String, IRoomSnapshot> publicRooms;
    private TreeMap<String, IRoomSnapshot> privateRooms;

	public boolean isGroupMuted() {
		return groupMuted;
	}

	public void setGroupMuted(boolean GMute) {
		groupMuted = GMute;
	}

    public void setRefreshRoomListRate(int refreshRoomListRate) {
        this.refreshRoomListRate = refreshRoomListRate;
    }

	/**
	 * Treats the rate as seconds: the default 5 yields 5000 milliseconds.
	 */
	public long getRefreshIntervalMillis() {
		return refreshRoomListRate * 1000;
	}

	public boolean isInvitable() {
		return invitable;
	}

	public void setInvitable(boolean canInvited) {
		this.invitable = canInvited;
	}

	public ShareTemplate getShareTemplate() {
		return shareTemplate;
	}

	public void setShareTemplate(ShareTemplate shareTemplate) {
		this.shareTemplate = shareTemplate;
	}

    public TreeMap<String, IRoomSnapshot> getPublicRooms() {
        return publicRooms;
    }

    public void setPublicRooms(TreeMap<String, IRoomSnapshot> publicRooms) {
        this.publicRooms = publicRooms;
    }

    public TreeMap<String, IRoomSnapshot> getPrivateRooms() {
        return privateRooms;
    }

    public void setPrivateRooms(TreeMap<String, IRoomSnapshot> privateRooms) {
        this.privateRooms = privateRooms;
    }
}
