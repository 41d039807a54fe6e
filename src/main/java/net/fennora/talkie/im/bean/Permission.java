/*
 * Wraps an array of integer permission codes and answers whether a given code is present, with
 * canSpeak testing for code 1001. A null array counts as holding no codes, and the array is
 * parceled as a single int array.
 */
package net.fennora.talkie.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Permission implements Parcelable {

    private int[] values = null;

    public Permission(){}

    /**
     * Keeps the caller's array itself, so later changes to it show through.
     */
    public Permission(int[] values){
        this.values = values;
    }

    /** 可否发言 */
    public boolean canSpeak(){
        return this.hasValue(1001);
    }

    @Override
    public String toString() {
        // Appends a fixed label for each of the codes 1001, 1002 and 1003 in array order and skips
        // any other code; a null array yields an empty string.
        StringBuffer sb = new StringBuffer();
        if(values != null){
            for(int v:values){
                if(v == 1001){
                    sb.append(" 允许发言 ");
                }else if(v == 1002){
                    sb.append(" 允许修改房间名称 ");
                }else if(v == 1003){
                    sb.append(" 允许修改房间目的地 ");
                }
            }
        }
        return sb.toString();
    }

    private boolean hasValue(int v){
        if(values != null){
            for(int value:values){
                if(value == v){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(this.values);
    }

    protected Permission(Parcel in) {
        this.values = in.createIntArray();
    }

    public static final Creator<Permission> CREATOR = new Creator<Permission>() {
        @Override
        public Permission createFromParcel(Parcel source) {
            return new Permission(source);
        }

        @Override
        public Permission[] newArray(int size) {
            return new Permission[size];
        }
    };
}
