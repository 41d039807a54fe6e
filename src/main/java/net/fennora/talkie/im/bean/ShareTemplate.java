/*
 * Immutable pair of share title and content, built from parsed JSON or read back from a Parcel.
 */
package net.fennora.talkie.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * What an app shows when a room is shared: the server's "shareModel" title and content.
 * Serializable as well, because room snapshots that hold it are stored as a serialized map.
 */
public class ShareTemplate implements Parcelable, Serializable {

    /**
     * Final, so a template never changes after construction, including one rebuilt from a Parcel.
     */
    private final String title;
    private final String content;

    public ShareTemplate(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back by the Parcel constructor in the same order, title then content. Either may be
        // null, which writeString and readString carry through.
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    protected ShareTemplate(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
    }

    public static final Creator<ShareTemplate> CREATOR = new Creator<ShareTemplate>() {
        @Override
        public ShareTemplate createFromParcel(Parcel source) {
            return new ShareTemplate(source);
        }

        @Override
        public ShareTemplate[] newArray(int size) {
            return new ShareTemplate[size];
        }
    };
}
