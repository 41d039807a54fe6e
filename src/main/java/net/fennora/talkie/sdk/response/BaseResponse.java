/*
 * Base for the HTTP response handlers: callers report each outcome through one of four public
 * entry points, and each one leads into a subclass hook. Failures (an exception, no network, no
 * login) are turned into an IResult and passed to onSuccess with no body. A server reply is passed
 * to onSuccessWithBody together with the body's "context" object. Subclasses override getLogLevel
 * and isLoggable to tune logging, and report to the SDK through the shared callback.
 */
package net.fennora.talkie.sdk.response;

import android.text.TextUtils;
import android.util.Log;

import java.net.SocketTimeoutException;

import net.fennora.talkie.sdk.Logger;
import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.request.RequestException;

import org.json.JSONObject;

public abstract class BaseResponse {

    protected ResponseCallback callback;

    public BaseResponse(ResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * For net.fennora.talkie.sdk.response.room.JoinRoomResponse this yields
     * "room/JoinRoomResponse", since only the last package segment is kept.
     */
    protected final String getTag() {
        final String name = getClass().getSimpleName();
        String pName = getClass().getPackage().getName();
        pName = pName.substring(pName.lastIndexOf(".") + 1);
        return String.format("%s/%s", pName, name);
    }

    protected abstract void onSuccess(IResult result);

    protected abstract void onSuccessWithBody(IResult result, JSONObject jsonBody);

    /**
     * A RequestException becomes REQUEST_PARAMS_EXCEPTION without logging. Any other exception is
     * logged, then either dropped when errorMessage is exactly "Cancel" or turned into an
     * HTTP_EXCEPTION result whose text is, for example, "Http-Exception\nSocketTimeoutException".
     */
    public void onException(Exception e, final String errorMessage) {
        IResult result;
        if (e instanceof RequestException) {
            result = IResult.REQUEST_PARAMS_EXCEPTION;
        } else {
            boolean cancel = false;
            if (TextUtils.isEmpty(errorMessage)) {
                if (e instanceof SocketTimeoutException) {
                    logWithLevel(getLogLevel(), getTag(), e.getMessage() + "\nException:[ SocketTimeoutException ]");
                } else {
                    logWithLevel(getLogLevel(), getTag(), e.getMessage());
                }
            } else {
                logWithLevel(getLogLevel(), getTag(), e.getMessage() + "\nException:[ " + errorMessage + " ]");
                if (errorMessage.equals("Cancel")) {
                    cancel = true;
                }
            }
            // A cancelled call returns here, so no hook and no callback method runs for it.
            if (cancel) {
                return;
            }
            result = new IResult(IResult.HTTP_EXCEPTION, "Http-Exception\n" + e.getClass().getSimpleName());
        }
        onSuccess(result);
    }

    public void onNetworkUnavailable() {
        Logger.logLevel(getLogLevel(), "IM-HttpResponse", getTag() + "-> network null");
        final IResult result = IResult.NETWORK_NO_CONNECT;
        onSuccess(result);
    }

    public void onNoLogin() {
        Logger.logLevel(getLogLevel(), "IM-HttpResponse", getTag() + "-> no login or auth");
        final IResult result = IResult.NO_LOGIN_OR_OAUTH_REQUEST;
        onSuccess(result);
    }

    public void onResponse(IResult result, JSONObject jsonBody) {
        if (isLoggable()) {
            Logger.logEvent(getLogLevel(), "IM-HttpResponse", getTag(), jsonBody);
        } else {
            Logger.logLevel(getLogLevel(), "IM-HttpResponse", getTag() + ":" + (jsonBody ==  null ? "" : jsonBody));
        }
        // optJSONObject yields null when "context" is missing or is not an object. Subclasses
        // therefore receive null both for a null body and for a body without context, and must
        // handle it.
        final JSONObject context = jsonBody == null ? null : jsonBody.optJSONObject("context");
        onSuccessWithBody(result, context);
    }

    /**
     * ERROR by default, while RoomInfoResponse and RoomListResponse lower it to VERBOSE.
     */
    protected int getLogLevel(){
        return Log.ERROR;
    }

    /**
     * When true, onResponse hands the JSON body to Logger.logEvent, and when false it logs the
     * body as one concatenated string.
     */
    protected boolean isLoggable() {
        return true;
    }

    protected static void logWithLevel(int level, String tag, String errorMessage) {
        Logger.logLevel(level, "IM-HttpResponse", tag + ":" + errorMessage);
    }
}
