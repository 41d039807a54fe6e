/*
 * Base for HTTP response handlers, each reporting to the ImCallback given at construction:
 * onResult for failures and onResultData for replies. onError maps a RequestException to code
 * -1003 and other failures to -1004. onNetworkNull gives -1002. handleResult logs the body and
 * passes on only its "context" object. Subclasses may lower the log level and change how the body
 * is logged.
 */
package net.fennora.talkie.im.response;

import android.text.TextUtils;
import android.util.Log;

import java.net.SocketTimeoutException;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.api.request.BaseRequest;
import net.fennora.talkie.im.utils.ImLogger;

import org.json.JSONObject;

public abstract class BaseResponseHandler {

    protected ImCallback callback;

    public BaseResponseHandler(ImCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds the log tag from the last package segment and the class name. For example,
     * net.fennora.talkie.im.response.room.RoomUsersResponseHandler gives
     * "room/RoomUsersResponseHandler".
     */
    protected final String buildTag() {
        String className = getClass().getSimpleName();
        String packageName = getClass().getPackage().getName();
        // With no dot in the package name, lastIndexOf gives -1, so the whole name is kept.
        packageName = packageName.substring(packageName.lastIndexOf(".") + 1);
        return String.format("%s/%s", packageName, className);
    }

    protected abstract void onResult(IResult result);

    protected abstract void onResultData(IResult result, JSONObject contextData);

    public void onError(Exception exception, String cause) {
        IResult result;
        // A failed parameter check while the request is built arrives as RequestException and
        // skips all logging here.
        if (exception instanceof BaseRequest.RequestException) {
            // invalid request parameters
            result = new IResult(-1003);
        } else {
            if (TextUtils.isEmpty(cause)) {
                // Cause is empty, exception message may be the error message
                if (exception instanceof SocketTimeoutException) {
                    logError(logLevel(), buildTag(), exception.getMessage() + "\nException:[ SocketTimeoutException ]");
                } else {
                    logError(logLevel(), buildTag(), exception.getMessage());
                }
            } else {
                // Cause is not empty; a cancelled request reports "Cancel"
                logError(logLevel(), buildTag(), exception.getMessage() + "\nException:[ " + cause + " ]");
                // A cancelled request is logged but returns before onResult, so the callback never
                // hears of it.
                if (cause.equals("Cancel")) return;
            }
            result = new IResult(-1004);
        }
        onResult(result);
    }

    public void onNetworkNull() {
        ImLogger.printLevel(logLevel(), "IM-HttpResponse", buildTag() + "-> network null");
        // No request was sent, so the callback gets code -1002 and no data.
        onResult(new IResult(-1002));
    }

    public void handleResult(IResult result, JSONObject body) {
        logJson(logLevel(), buildTag(), body);
        // optJSONObject yields null when "context" is missing or is not an object, so subclasses
        // must handle a null contextData.
        onResultData(result, body == null ? null : body.optJSONObject("context"));
    }

    protected int logLevel() {
        // Subclasses override this, for example to Log.VERBOSE, to log routine replies at a lower
        // level.
        return Log.ERROR;
    }

    protected static void logError(int level, String tag, String errorMsg) {
        ImLogger.printLevel(level, "IM-HttpResponse", tag + ":" + errorMsg);
    }

    @SuppressWarnings("all")
    protected void logJson(int level, String tag, JSONObject jsonObject) {
        // A null body is logged as an empty string after the tag.
        ImLogger.printLevel(level, "IM-HttpResponse", tag + ":" + (jsonObject == null ? "" : jsonObject));
    }
}
