/*
 * Abstract, parcelable and iterable user container. Its package-private constructor limits
 * subclasses to this package, and create returns a new empty HashTableContainer.
 */
package net.fennora.talkie.sdk.utils;

import android.os.Parcelable;

import net.fennora.talkie.sdk.bean.UserInfo;

public abstract class IUserContainer<V> implements Parcelable, Iterable<V> {

    IUserContainer() {
    }

    /**
     * create user container
     */
    public static IUserContainer<UserInfo> create() {
        return new HashTableContainer();
    }

}
