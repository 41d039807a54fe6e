/*
 * Holds room state: the current room, per-room snapshots, the share template, the socket address
 * and token, and user flags. The id of the last entered room is persisted in SharedPreferences.
 * Rename, location and notice updates match on room id and change both the current room and its
 * snapshot. Online and offline user tracking is forwarded to a CachedRoomState built from the host
 * callback. The object can be parcelled, though only part of its state is written.
 */
package net.fennora.talkie.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.fennora.talkie.im.bean.IRoom;
import net.fennora.talkie.im.bean.IRoomSnapshot;
import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.im.bean.ServerEndpoint;
import net.fennora.talkie.im.bean.ShareTemplate;
import net.fennora.talkie.im.utils.JsonUtils;

public class IStore implements Parcelable {
    /**
     * clearLatestRoomId wipes every key in this preferences file, not only the room id.
     */
    private static final String LOCATION_CACHE = "im_sharedpreference";
    private Context context;
    private String latestRoomId = "";
    /**
     * Snapshots are keyed by room id, and a TreeMap makes getRoomSnapshots list them in id string
     * order. Entries come from setRoom, updateRoom and restoreRooms. removeRoom and leaveRoom drop
     * them, and clearAll and restoreRooms empty the map.
     */
    private TreeMap<String, IRoomSnapshot> snapshots;
    private ShareTemplate shareTemplate;
    private IRoom currentRoom;
    /**
     * Set by setRoom and nulled together with the current room. It is the only source for
     * getSocketAddress and getToken, and it is not parcelled.
     */
    private ServerEndpoint roomParams;
    private boolean sendEnabled;
    private boolean pendingFlag;
    /** The user's global settings: mute, and whether strangers may invite. */
    private boolean gMute;
    private boolean gAllowToBeInvitedByStranger = true;
    /** True after the user closed the room (offline): no automatic reconnect. */
    private boolean manualClose;
    private UserRoomTracker storeListener;

    IStore(Context context, PresenterHost callback) {
        this.context = context;
        snapshots = new TreeMap<>();
        storeListener = new CachedRoomState(callback);
        // The persisted id is read at once, so getLatestRoomId answers before any room has been
        // set.
        loadLatestRoomId();
    }

    private void loadLatestRoomId(){
        if(context != null) {
            SharedPreferences sp = this.context.getSharedPreferences(LOCATION_CACHE,
                    Context.MODE_PRIVATE);
            // A missing key yields "", which is also what getLatestRoomId returns when there is no
            // room.
            latestRoomId = sp.getString("LatestRoomIdStr", "");
        }
    }

    private void saveLatestRoomId(String roomId){
        latestRoomId = roomId;
        if(context != null) {
            SharedPreferences sp = this.context.getSharedPreferences(LOCATION_CACHE,
                    Context.MODE_PRIVATE);
            // apply writes in the background, while the in-memory field is already updated above.
            sp.edit().putString("LatestRoomIdStr", this.latestRoomId).apply();
        }
    }

    private void clearLatestRoomId(){
        latestRoomId = "";
        if(context != null) {
            SharedPreferences sp = this.context.getSharedPreferences(LOCATION_CACHE,
                    Context.MODE_PRIVATE);
            // clear removes every key in the file, where saveLatestRoomId("") would keep the key
            // with an empty value.
            sp.edit().clear().apply();
        }
    }

    /**
     * struct 0 copies the name, and struct 1 copies type, sizes, size style, bbs and share
     * template before falling into case 0 for the name. struct 2 replaces the whole object, and
     * other values change nothing, yet the listener is still told and the id is still persisted.
     * Cases 0 and 1 need currentRoom to be non-null. Only calls to this method are serialized by
     * the lock.
     */
    private synchronized void updateRoom(IRoom targetRoom, int struct) {
        if ((targetRoom != null)) {
            switch (struct) {
                case 1:
                    currentRoom.setType(targetRoom.getType());
                    currentRoom.setOnlineSize(targetRoom.getOnlineSize());
                    currentRoom.setTotalSize(targetRoom.getTotalSize());
                    currentRoom.setSizeStyle(targetRoom.getSizeStyle());
                    currentRoom.setBbs(targetRoom.getBbs());
                    currentRoom.setShareTemplate(targetRoom.getShareTemplate());
                case 0:
                    currentRoom.setRoomName(targetRoom.getRoomName());
                    break;
                case 2:
                    currentRoom = targetRoom;
                    break;
                default:
                    break;
            }
            storeListener.setRoom(currentRoom);
            // The snapshot is rebuilt only for struct 1 or 2, and only once the map holds
            // something. A name-only update leaves the snapshot unchanged.
            if (struct != 0 && !snapshots.isEmpty()) {
                IRoomSnapshot r = JsonUtils.toRoomSnapshot(targetRoom);
                if (r != null) {
                    snapshots.put(targetRoom.getRoomId(), r);
                }
            }
        }
        // This runs even for a null target, storing "" under the key instead of clearing the file.
        saveLatestRoomId(targetRoom == null ? "" : targetRoom.getRoomId());
    }

    void clearAll() {
        clearLatestRoomId();
        snapshots.clear();
        shareTemplate = null;
        currentRoom = null;
        roomParams = null;
        storeListener.setRoom(null);
    }

    /**
     * isHand true also wipes the persisted preferences. With false, the latest room id survives,
     * so the room can still be found after this call.
     */
    void clearRoom(boolean isHand) {
        if(isHand) {
            clearLatestRoomId();
        }
        currentRoom = null;
        roomParams = null;
        storeListener.setRoom(null);
    }

    /**
     * The list is a fresh copy in key order, so changing it does not touch the map. The snapshot
     * objects themselves are the same ones held in the map.
     */
    List<IRoomSnapshot> getRoomSnapshots() {
        List<IRoomSnapshot> result = new ArrayList<>();
        Set<Map.Entry<String, IRoomSnapshot>> entries = snapshots.entrySet();
        for (Map.Entry<String, IRoomSnapshot> entry : entries) {
            result.add(entry.getValue());
        }
        return result;
    }

    void onSelfChanged(@SuppressWarnings("unused") IUser user) {
    }

    String getShareTitle() {
        return shareTemplate == null ? "" : shareTemplate.getTitle();
    }

    String getShareContent() {
        return shareTemplate == null ? "" : shareTemplate.getContent();
    }

    /**
     * The socket address and token from the wsConnParams of the current room; "" without one.
     */
    String getSocketAddress() {
        return roomParams == null || roomParams.getAddress() == null ? "" : roomParams.getAddress();
    }

    String getToken() {
        return roomParams == null || roomParams.getToken() == null ? "" : roomParams.getToken();
    }

    /**
     * The last room entered, as persisted; "" when there is none.
     */
    String getLatestRoomId() {
        return latestRoomId;
    }

    /**
     * True only when roomId names the current room and that room's isHideAbroad flag is set. Empty
     * ids and any other room give false.
     */
    public boolean isRoomOpen(String roomId){
        if(!TextUtils.isEmpty(roomId) && (currentRoom != null)
                && (currentRoom.getRoomId().equals(roomId))){
            return currentRoom.isHideAbroad();
        } else {
            return false;
        }
    }

    /**
     * Updates for any other room are ignored. The check also guarantees updateRoom a non-null
     * currentRoom for struct 0 and 1.
     */
    void updateCurrentRoom(IRoom targetRoom, int struct) {
        if (currentRoom != null && targetRoom != null) {
            if (currentRoom.getRoomId().equals(targetRoom.getRoomId())) {
                updateRoom(targetRoom, struct);
            }
        }
    }

    /**
     * The snapshot is stored before updateRoom runs, so updateRoom's non-empty check passes for
     * struct 1 and 2. Params are assigned last, and null params make the address and token "".
     */
    void setRoom(IRoom targetRoom, ServerEndpoint params,
                 int struct) {
        if (targetRoom != null) {
            IRoomSnapshot r = JsonUtils.toRoomSnapshot(targetRoom);
            if (r != null) {
                snapshots.put(targetRoom.getRoomId(), r);
            }
        }
        updateRoom(targetRoom, struct);
        this.roomParams = params;
    }

    /**
     * The current room is cleared whatever the id is, even when it names another room or is empty.
     */
    void removeRoom(String id) {
        if (!TextUtils.isEmpty(id)) {
            snapshots.remove(id);
        }
        clearRoom(true);
    }

    /**
     * The id is returned only when it was the current room; otherwise the result is "". For
     * example, leaving "42" while in "7" drops snapshot "42", keeps room "7" and returns "".
     */
    String leaveRoom(String id) {
        String param = "";
        if (!TextUtils.isEmpty(id)) {
            snapshots.remove(id);
        }
        if (currentRoom != null && TextUtils.equals(currentRoom.getRoomId(), id)) {
            param = id;
            clearRoom(true);
        }
        return param;
    }

    /**
     * Returns currentRoom whichever id was renamed, so the result may be null or an unrelated
     * room.
     */
    IRoom renameRoom(String id, String newName) {
        boolean empty = TextUtils.isEmpty(id);
        if (!empty) {
            if (currentRoom != null && TextUtils.equals(currentRoom.getRoomId(), id)) {
                currentRoom.setRoomName(newName);
            }
            IRoomSnapshot room = snapshots.get(id);
            if (room != null) {
                room.setRoomName(newName);
            }
        }
        return currentRoom;
    }

    IRoom updateRoomLocation(String id, String location,
                             String destinationName,
                             String destinationDistrict){
        boolean empty = TextUtils.isEmpty(id);
        if (!empty) {
            if (currentRoom != null && TextUtils.equals(currentRoom.getRoomId(), id)) {
                currentRoom.setDestLocation(location);
                currentRoom.setDestName(destinationName);
                currentRoom.setDestDistrict(destinationDistrict);
            }
            IRoomSnapshot room = snapshots.get(id);
            if (room != null) {
                room.setDestinationLocation(location);
                room.setDestinationName(destinationName);
                room.setDestinationDistrict(destinationDistrict);
            }
        }

        return currentRoom;
    }

    IUser addUser(long userId, String name) {
        // The name is recorded in the tracker even with no current room; in that case null is
        // returned.
        storeListener.setUserName(userId, name);
        return currentRoom != null ? currentRoom.setUserName(userId, name) : null;
    }

    void setRoomEnabled(String roomId, boolean enabled) {
        if (!TextUtils.isEmpty(roomId) && (currentRoom != null)
                && TextUtils.equals(currentRoom.getRoomId(), roomId)) {
            currentRoom.setLocationSharing(enabled);
        }
    }

    void setRoomName(String roomId, String name) {
        if (!TextUtils.isEmpty(roomId) && (currentRoom != null)
                && TextUtils.equals(currentRoom.getRoomId(), roomId)) {
            currentRoom.setSelfName(name);
        }
    }

    void updateRoomContent(String id, String content, int type){
        if (!TextUtils.isEmpty(id)) {
            if (currentRoom != null && TextUtils.equals(currentRoom.getRoomId(), id)) {
                currentRoom.setNoticeContent(content);
                currentRoom.setNoticeType(type);
            }

            IRoomSnapshot room = snapshots.get(id);
            if (room != null) {
                room.setNotice(content);
                room.setNoticeType(type);
            }
        }
    }

    void updateUserOnline(IUser user, int online, int total) {
        if (currentRoom != null && user != null) {
            currentRoom.updateOnlineUser(user, online, total);
        }
    }

    IUser addOnlineUser(long userId, int online, int total) {
        return currentRoom != null ? currentRoom.setUserOffline(userId, online, total) : null;
    }

    IUser removeOnlineUser(long userId, int online, int total) {
        return currentRoom != null ? currentRoom.removeUser(userId, online, total) : null;
    }

    void clearMembers() {
        if (currentRoom != null) {
            currentRoom.refreshSelf();
        }
    }

    private IUser getSelfUser() {
        return (currentRoom != null) ? currentRoom.getSelf() : null;
    }

    boolean isSelfAdmin() {
        IUser self = getSelfUser();
        return self != null && self.isTopLayer();
    }

    IRoom getCurrentRoom() {
        return currentRoom;
    }

    IRoom findCurrentRoom(String id) {
        if (!TextUtils.isEmpty(id) && currentRoom != null
                && TextUtils.equals(id, currentRoom.getRoomId())) {
            return currentRoom;
        } else {
            return null;
        }
    }

    /**
     * Public rooms go in first and private rooms second, so a private entry with the same id
     * replaces the public one. The current room then takes its name and metadata from its own
     * snapshot, the same fields that struct 1 copies.
     */
    void restoreRooms(TreeMap<String, IRoomSnapshot> publicRooms,
                      TreeMap<String, IRoomSnapshot> privateRooms,
                      ShareTemplate shareTemplate) {
        snapshots.clear();
        if (publicRooms != null && !publicRooms.isEmpty()) {
            snapshots.putAll(publicRooms);
        }

        if (privateRooms != null && !privateRooms.isEmpty()) {
            snapshots.putAll(privateRooms);
        }

        this.shareTemplate = shareTemplate;

        if (currentRoom != null) {
            IRoomSnapshot roomSnapshot = snapshots.get(currentRoom.getRoomId());
            if (roomSnapshot != null) {
                currentRoom.setRoomName(roomSnapshot.getRoomName());
                currentRoom.setType(roomSnapshot.getRoomType());
                currentRoom.setOnlineSize(roomSnapshot.getOnlineSize());
                currentRoom.setTotalSize(roomSnapshot.getTotalSize());
                currentRoom.setSizeStyle(roomSnapshot.getMemberSizeFormat());
                currentRoom.setBbs(roomSnapshot.getBbs());
                currentRoom.setShareTemplate(roomSnapshot.getShareTemplate());
            }
        }
    }

    void updateMembers(String roomId, int sub, List<IUser> users, long selfId) {
        // Members are reset only for sub 1 or 2, and only when the open current room has the given
        // id; every other call is ignored.
        if ((sub == 1 || sub == 2) && !TextUtils.isEmpty(roomId) && (currentRoom != null)
                && currentRoom.isOpenRoom()
                && TextUtils.equals(currentRoom.getRoomId(), roomId)) {
            currentRoom.resetUsers(users, selfId);
        }
    }

    void setGMute(boolean gMute) {
        this.gMute = gMute;
    }

    boolean isGMute() {
        return gMute;
    }

    void setGAllowToBeInvitedByStranger(boolean allow) {
        this.gAllowToBeInvitedByStranger = allow;
    }

    void setManualClose(boolean manualClose) {
        this.manualClose = manualClose;
    }

    boolean isManualClose() {
        return manualClose;
    }

    void setSendEnabled(boolean enabled){
        this.sendEnabled = enabled;
    }

    public boolean isSendEnabled(){
        return sendEnabled;
    }

    void setPendingFlag(boolean v) {
        this.pendingFlag = v;
    }

    public boolean isCurrentRoomOpen() {
        return currentRoom != null && currentRoom.isLocationSharing();
    }

    public int getOnlineCount(){
        // The count comes from the tracker rather than from the current room.
        return storeListener.getUserState();
    }

    // on off line maintain
    void onUserJoined(IUser user) {
        storeListener.addUser(user);
    }

    void updateRoomUser(String roomId, IUser user) {
        storeListener.updateRoomUser(roomId, user);
    }

    IUser getUserById(long id) {
        return storeListener.lookupUser(id);
    }

    void removeUserById(long userId) {
        storeListener.scheduleUser(userId);
    }

    void clearUsers(long id){
        storeListener.clearPendingReset();
    }

    void refreshSelfStatus(){
        IUser self = getSelfUser();
        if(self != null) {
            // This tells the tracker which user id is self; with no current room, nothing is sent.
            storeListener.setUserId(self.getUserId());
        }
    }

    void notifyUsersChanged() {
        storeListener.resetUser();
    }

    void notifyRoomUpdated()
    {
        storeListener.resetUserLocked();
    }

    ////////////////////////////// Parcelable ////////////////////////////////////
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor read order. roomParams, gMute, manualClose
        // and gAllowToBeInvitedByStranger are not written, so after restore they return to null,
        // false, false and true.
        dest.writeString(this.latestRoomId);
        dest.writeSerializable(this.snapshots);
        dest.writeParcelable(this.shareTemplate, flags);
        dest.writeParcelable(this.currentRoom, flags);
        dest.writeByte(this.sendEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.pendingFlag ? (byte) 1 : (byte) 0);
    }

    /**
     * After unparcelling, context is null, so preference reads and writes are skipped.
     * storeListener is rebuilt without a presenter to call back.
     */
    protected IStore(Parcel in) {
        this.latestRoomId = in.readString();
        this.snapshots = (TreeMap<String, IRoomSnapshot>) in.readSerializable();
        this.shareTemplate = in.readParcelable(ShareTemplate.class.getClassLoader());
        this.currentRoom = in.readParcelable(IRoom.class.getClassLoader());
        this.sendEnabled = in.readByte() != 0;
        this.pendingFlag = in.readByte() != 0;
        this.storeListener = new CachedRoomState(null);
        // The rebuilt tracker is given the restored room so that it starts in step with
        // currentRoom.
        storeListener.setRoom(currentRoom);
    }

    public static final Parcelable.Creator<IStore> CREATOR = new Parcelable.Creator<IStore>() {
        @Override
        public IStore createFromParcel(Parcel source) {
            return new IStore(source);
        }

        @Override
        public IStore[] newArray(int size) {
            return new IStore[size];
        }
    };
}
