/*
 * Parcelable holder for four paging counters the server sends with a page of users: total, size,
 * totalPage and nextPage. Setters fill it after parsing, and writeToParcel with the Parcel
 * constructor carries it between components.
 */
package net.fennora.talkie.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a page of users stands in the whole list, as the server reports it with the page.
 */
public class Pagination implements Parcelable {

    private int total;
    private int size;
    private int totalPage;
    private int nextPage;

    public Pagination() {
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * The page to ask for next; the server gives -1 after the last page.
     */
    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four ints are written in a fixed order that the Parcel constructor reads back in the
        // same order. Adding or moving a field means changing both together, or values shift into
        // the wrong fields.
        dest.writeInt(this.total);
        dest.writeInt(this.size);
        dest.writeInt(this.totalPage);
        dest.writeInt(this.nextPage);
    }

    protected Pagination(Parcel in) {
        this.total = in.readInt();
        this.size = in.readInt();
        this.totalPage = in.readInt();
        this.nextPage = in.readInt();
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<Pagination> CREATOR = new Creator<Pagination>() {
        @Override
        public Pagination createFromParcel(Parcel source) {
            return new Pagination(source);
        }

        @Override
        public Pagination[] newArray(int size) {
            return new Pagination[size];
        }
    };
}
