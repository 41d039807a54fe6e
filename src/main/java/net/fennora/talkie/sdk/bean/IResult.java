/*
 * Pairs a numeric status code with a message, as returned by SDK operations, and passes through a
 * Parcel in field order: code, then message. Per the header, non-negative codes come from the
 * server and negative ones from the client. isOk decides success from the code alone, and the
 * static constants give shared ready-made results for common client-side failures.
 */
package net.fennora.talkie.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * Status Code
 * 1. Subcontracting: 1000 Server error code
 * 2. Custom:         -1000 Client error code
 */
public final class IResult implements Parcelable {

    public final int errCode;


    public final String errMsg;

    public IResult(int code, String msg) {
        errCode = code;
        errMsg = msg;
    }

    public boolean isOk() {
        // A result succeeds only when its code is non-negative and is neither 1015 nor 1021. OK
        // (0) passes, a server code such as 1000 passes, and every negative client code fails.
        return errCode >= 0 && errCode != 1015 && errCode != 1021;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.errCode);
        dest.writeString(this.errMsg);
    }

    public static final Parcelable.Creator<IResult> CREATOR = new Parcelable.Creator<IResult>() {
        @Override
        public IResult createFromParcel(Parcel in) {
            // Reads in the same order writeToParcel writes, int then string; changing one side
            // without the other corrupts the result.
            return new IResult(in.readInt(), in.readString());
        }

        @Override
        public IResult[] newArray(int size) {
            return new IResult[size];
        }
    };

    @Override
    public String toString() {
        // Prints the code and the message separated by a space, so OK prints "0 " with a trailing
        // space because its message is empty.
        return String.format(Locale.US, "%s %s", errCode, errMsg);
    }

    /**
     * Both fields are final, so one instance can be handed to every caller.
     */
    public static final IResult
            OK = new IResult(0, ""),

    /***
     server Code
     */
    ERROR_DEFAULT = new IResult(-9999, "服务端未返回"),

    //对讲Socket未连接
    SOCKET_NO_CONNECT = new IResult(-1001, "对讲Socket未连接"),

    //网络未连接
    NETWORK_NO_CONNECT = new IResult(-1002, "网络未连接"),

    //请求参数异常
    REQUEST_PARAMS_EXCEPTION = new IResult(-1003, "请求参数异常"),

    //未登录或授权
    NO_LOGIN_OR_OAUTH_REQUEST = new IResult(-1005, "未登录或授权"),

    //自己正在说话
    STOP_SPEAK_BY_SELF_SPEAKING = new IResult(-2004, "自己正在发言"),

    //当前有人在说话
    STOP_SPEAK_BY_MEMBER_SPEAKING = new IResult(-2005, "当前有人在说话"),

    //电话中
    STOP_SPEAK_BY_PHONE = new IResult(-2006, "电话中");

    //http exception,network error, server error
    public static final int HTTP_EXCEPTION = -1004;
}
