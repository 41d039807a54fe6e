/*
 * Abstract long-keyed container that is also Parcelable and iterable over its values; create
 * returns a SparseArrayContainer of IUser. The package-private constructor keeps subclasses inside
 * this package.
 */
package net.fennora.talkie.im.utils;

import android.os.Parcelable;

import net.fennora.talkie.im.bean.IUser;

public abstract class IUserContainer<V> implements Parcelable, Iterable<V> {
    IUserContainer() {
    }
    public abstract V get(long key);
    public abstract void put(long key, V value);
    public abstract V remove(long key);
    public abstract void clear();
    public static IUserContainer<IUser> create() {
        return new SparseArrayContainer<IUser>();
    }
}
