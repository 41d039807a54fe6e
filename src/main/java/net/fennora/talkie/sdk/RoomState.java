/*
 * Keeps room values in its own fields and mirrors most of them into a single RoomInfo that getRoom
 * returns, so each setter and size update writes both copies. The three member-event updates and
 * updateRoomSize all overwrite the online and total counts with the numbers they are given. Only
 * updateRoomSize also marks the current user online, and only when one has been set. Location
 * report rate and voice rate start at 1 and, like maxSize, are not copied into the RoomInfo.
 */
package net.fennora.talkie.sdk;

import net.fennora.talkie.sdk.bean.RoomInfo;
import net.fennora.talkie.sdk.bean.UserInfo;

public class RoomState {
    /**
     * Created once and never reassigned, so a caller holding the result of getRoom sees every
     * later update.
     */
    private RoomInfo room = new RoomInfo();
    private UserInfo self;
    private String roomId;
    private String roomName;
    private int onlineSize;
    private int totalSize;
    private int maxSize;
    private boolean locationSharing;
    private int locationReportRate = 1;
    private int voiceRate = 1;

    RoomInfo getRoom() {
        return room;
    }

    void updateRoomSize(int onlineCount, int totalCount) {
        onlineSize = onlineCount;
        totalSize = totalCount;
        room.setOnlineSize(onlineCount);
        room.setTotalSize(totalCount);
        // Skipped when setSelf has not been called yet; the counts are still recorded.
        if (self != null) self.setOnline(1);
    }

    /**
     * The user argument is not read here and only the counts are applied, so (5, 12) leaves
     * onlineSize 5, totalSize 12 and the same pair in the RoomInfo.
     */
    void updateOnMemberOnline(UserInfo user, int onlineCount, int totalCount) {
        onlineSize = onlineCount;
        totalSize = totalCount;
        room.setOnlineSize(onlineCount);
        room.setTotalSize(totalCount);
    }

    void updateOnMemberOffline(UserInfo user, int onlineCount, int totalCount) {
        onlineSize = onlineCount;
        totalSize = totalCount;
        room.setOnlineSize(onlineCount);
        room.setTotalSize(totalCount);
    }

    void updateOnMemberLeave(UserInfo user, int onlineCount, int totalCount) {
        onlineSize = onlineCount;
        totalSize = totalCount;
        room.setOnlineSize(onlineCount);
        room.setTotalSize(totalCount);
    }

    public void setSelf(UserInfo self) {
        this.self = self;
        room.setSelf(self);
    }

    UserInfo getSelf() {
        return self;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
        room.setId(this.roomId);
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
        room.setName(this.roomName);
    }

    public void setOnlineSize(int onlineSize) {
        this.onlineSize = onlineSize;
        room.setOnlineSize(onlineSize);
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
        room.setTotalSize(totalSize);
    }

    public boolean isLocationSharing() {
        return locationSharing;
    }

    public void setLocationSharing(boolean locationSharing) {
        this.locationSharing = locationSharing;
        room.setLocationSharing(this.locationSharing);
    }

    int getLocationReportRate() {
        return locationReportRate;
    }

    public void setLocationReportRate(int locationReportRate) {
        this.locationReportRate = locationReportRate;
    }

    public int getVoiceRate() {
        return voiceRate;
    }

    public void setVoiceRate(int voiceRate) {
        this.voiceRate = voiceRate;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
