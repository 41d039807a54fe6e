/*
 * Stores values in a LongSparseArray keyed by long id. That array keeps its keys sorted, so
 * iteration runs in ascending key order. The container is parcelled as a count followed by key and
 * value pairs. The iterator reads values by index, up to the size taken when it was created.
 */
package net.fennora.talkie.im.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.LongSparseArray;

import java.util.Iterator;

public class SparseArrayContainer<V> extends IUserContainer<V> {

    private LongSparseArray<V> values;

    protected SparseArrayContainer() {
        values = new LongSparseArray<>();
    }

    @Override
    public V get(long key) {
        return values.get(key);
    }

    @Override
    public void put(long key, V value) {
        values.put(key, value);
    }

    @Override
    public V remove(long key) {
        // LongSparseArray.remove returns nothing, so the value is read first; it is null when the
        // key is absent.
        V result = values.get(key);
        values.remove(key);
        return result;
    }

    public int size() {
        return values.size();
    }

    @Override
    public void clear() {
        values.clear();
    }

    @Override
    public Iterator<V> iterator() {
        return new SparseArrayIterator(this.size());
    }

    private class SparseArrayIterator implements Iterator<V> {
        int size;
        int index;
        public SparseArrayIterator(int size) {
            this.size = size;
            index = 0;
        }
        @Override
        public boolean hasNext() {
            return index < size;
        }

        @Override
        public V next() {
            // Index order is ascending key order, e.g. keys 9, 2, 5 yield the values for 2, 5, 9.
            V result = values.valueAt(index);
            ++index;
            return result;
        }

        @Override
        public void remove() {

        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay paired with the Parcel constructor: the size, then each key and its value.
        dest.writeInt(values.size());
        for (int i = 0; i < values.size(); i++) {
            dest.writeLong(values.keyAt(i));
            // writeValue handles only types Parcel supports, so every stored value must be one of
            // them.
            dest.writeValue(values.valueAt(i));
        }
    }

    protected SparseArrayContainer(Parcel in) {
        // this() creates the array before the pairs are put into it.
        this();
        // Counts down from the stored size, so a zero or negative count gives an empty container;
        // value classes are resolved with this class's loader.
        for (int i = in.readInt(); i > 0; i--) {
            values.put(in.readLong(), (V) in.readValue(SparseArrayContainer.class.getClassLoader()));
        }
    }

    public static final Parcelable.Creator<SparseArrayContainer> CREATOR = new Parcelable.Creator<SparseArrayContainer>() {
        @Override
        public SparseArrayContainer createFromParcel(Parcel source) {
            return new SparseArrayContainer(source);
        }

        @Override
        public SparseArrayContainer[] newArray(int size) {
            return new SparseArrayContainer[size];
        }
    };

}
