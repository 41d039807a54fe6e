/*
 * Keeps values in a Hashtable under boxed long keys and writes the whole table to a Parcel as one
 * Serializable. Hashtable rejects null values, so put with null throws NullPointerException.
 * Iteration follows the hash order, not key order.
 */
package net.fennora.talkie.im.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;
import java.util.Iterator;

public class HashTableContainer<V> extends IUserContainer<V> {

    private Hashtable<Long, V> table;

    /**
     * IUserContainer.create builds a SparseArrayContainer, so this class is only used where it is
     * built directly.
     */
    protected HashTableContainer() {
        table = new Hashtable<>();
    }

    @Override
    public V get(long key) {
        return table.get(key);
    }

    @Override
    public void put(long key, V value) {
        table.put(key, value);
    }

    @Override
    public V remove(long key) {
        return table.remove(key);
    }

    @Override
    public void clear() {
        table.clear();
    }

    @Override
    public Iterator<V> iterator() {
        return table.values().iterator();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every stored value must be Serializable for this write to succeed; the Parcel
        // constructor reads back the same single object.
        dest.writeSerializable(this.table);
    }

    protected HashTableContainer(Parcel in) {
        this.table = (Hashtable<Long, V>) in.readSerializable();
    }

    public static final Parcelable.Creator<HashTableContainer> CREATOR = new Parcelable.Creator<HashTableContainer>() {
        @Override
        public HashTableContainer createFromParcel(Parcel source) {
            return new HashTableContainer(source);
        }

        @Override
        public HashTableContainer[] newArray(int size) {
            return new HashTableContainer[size];
        }
    };

}
