/*
 * Stores users in a Hashtable keyed by open ID and iterates over them in no set order. It crosses
 * a Parcel as a typed list of UserInfo, and the reading constructor rebuilds the map from that
 * list, so users sharing an open ID collapse to the last one read.
 */
package net.fennora.talkie.sdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.fennora.talkie.sdk.bean.UserInfo;

public class HashTableContainer extends IUserContainer<UserInfo> {

    private Hashtable<String, UserInfo> users;

    /**
     * Protected, so callers outside the package get an empty container through
     * IUserContainer.create.
     */
    protected HashTableContainer() {
        this.users = new Hashtable<String, UserInfo>();
    }

    @Override
    public Iterator<UserInfo> iterator() {
        return users.values().iterator();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        List<UserInfo> container = new ArrayList<UserInfo>();
        for (Map.Entry<String, UserInfo> entry : users.entrySet()) {
            UserInfo item = entry.getValue();
            container.add(item);
        }
        // Values are gathered into a list because writeTypedList takes a List; their order follows
        // the table's iteration.
        dest.writeTypedList(container);
    }

    protected HashTableContainer(Parcel in) {
        List<UserInfo> container = in.createTypedArrayList(UserInfo.CREATOR);
        this.users = new Hashtable<>(container.size());
        for (UserInfo item : container) {
            // Hashtable rejects null keys, so a user whose open ID is null makes this put throw
            // NullPointerException.
            this.users.put(item.getOpenId(), item);
        }
    }

    public static final Parcelable.Creator<HashTableContainer> CREATOR = new Parcelable.Creator<HashTableContainer>() {


        @Override
        public HashTableContainer[] newArray(int size) {
            return createArray(size);
        }


        @Override
        public HashTableContainer createFromParcel(Parcel source) {
            return createItem(source);
        }

        public HashTableContainer createItem(Parcel source) {
            return new HashTableContainer(source);
        }

        public HashTableContainer[] createArray(int size) {
            return new HashTableContainer[size];
        }
    };
}
