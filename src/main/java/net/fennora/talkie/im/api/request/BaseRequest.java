/*
 * Builds and sends signed POST requests to the IM HTTP API through one shared OkHttp client.
 * Subclasses supply only a path, optional body params and optional hooks. send checks the network,
 * builds the request on the calling thread, runs onReady (on the main thread when a ReadyCallback
 * is given) and then enqueues the call. The reply is parsed as JSON, prepareResponse lets the
 * subclass set up the handler, and the "code" field is passed to handleResult. Static state shared
 * by all requests covers the client, a main-thread handler, cached device and client JSON, and the
 * last location from setLocation.
 */
package net.fennora.talkie.im.api.request;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import net.fennora.talkie.common.device.AppConfig;
import net.fennora.talkie.im.ImService;
import net.fennora.talkie.im.ReadyCallback;
import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.response.BaseResponseHandler;
import net.fennora.talkie.im.utils.ImLogger;
import net.fennora.talkie.sdk.utils.CodecUtils;
import net.fennora.talkie.sdk.utils.DeviceInfo;
import net.fennora.talkie.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {

    /**
     * Thrown when a subclass cannot produce its path or params. send catches it and reports it
     * through resp.onError, so no HTTP call is made.
     */
    public static class RequestException extends Exception {
        public RequestException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Posts execute onto the main thread when send is given a ReadyCallback from a background
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by every request, so the 10-second connect and read timeouts set in the static block
     * apply to all of them.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();
    /**
     * The body is the CodecUtils-encoded string rather than raw JSON, so it is sent as plain text.
     */
    private static final MediaType textMediaType = MediaType.parse("text/plain; charset=utf-8");
    /**
     * Both objects are built lazily under the class lock and then reused. deviceInfo has its
     * "location" entry rewritten on every call, while clientInfo never changes once built.
     */
    private static JSONObject deviceInfo;
    private static JSONObject clientInfo;

    /**
     * A value of 0 in either coordinate means no location: getDeviceInfo then leaves out the
     * "location" key.
     */
    private static double latitude;
    private static double longitude;

    static {
        httpClient.setConnectTimeout(10, TimeUnit.SECONDS);
        httpClient.setReadTimeout(10, TimeUnit.SECONDS);
    }

    /**
     * Only stores the values. They reach the server in the X-DEVICE header of the next request
     * that is built.
     */
    public static void setLocation(double _latitude,double _longitude){
        latitude = _latitude;
        longitude = _longitude;
    }

    /**
     * Takes the last package segment plus the simple class name; for example, room.JoinRoomRequest
     * gives "room/JoinRoomRequest". The result is used as the OkHttp tag and in error messages.
     */
    protected String getTag() {
        String className = getClass().getSimpleName();
        String packageName = getClass().getPackage().getName();
        return String.format("%s/%s", packageName.substring(packageName.lastIndexOf(".") + 1), className);
    }

    /**
     * Returns the path with no base URL and no ".json" suffix. It is called several times per send
     * (URL, signature and log), so it must return the same value each time.
     */
    protected abstract String getPath() throws RequestException;

    /**
     * Returning null gives an empty body. It is called once when the request is built and again
     * for logging.
     */
    protected abstract JSONObject getBodyParams() throws RequestException;

    /**
     * Runs before the call is enqueued, and only when send got a ReadyCallback. A RemoteException
     * here is printed and the request is still sent.
     */
    protected void onReady(ReadyCallback ready) throws RemoteException {

    }

    /**
     * Runs on OkHttp's callback thread after the reply parses as JSON and before handleResult.
     * Subclasses cast the handler, so callers must pass the handler type the request expects.
     */
    protected void prepareResponse(BaseResponseHandler response) {

    }

    protected void requireRoomId(String roomId) throws RequestException {
        requireParam("roomId", roomId);
    }

    /**
     * A userId of 0 is mapped to an empty string so that it counts as missing.
     */
    protected void requireUserId(long userId) throws RequestException {
        requireParam("userId", (userId == 0 ? "" : Long.toString(userId)));
    }

    /**
     * A null or empty value aborts the send. For example, a missing roomId in JoinRoomRequest
     * gives "room/JoinRoomRequest request params error roomId:null".
     */
    protected void requireParam(String key, String value) throws RequestException {
        if (TextUtils.isEmpty(value)) {
            throw new RequestException(String.format("%s request params error %s:%s", getTag(), key, value));
        }
    }

    public void send(final BaseResponseHandler resp) {
        send(resp, null);
    }

    /**
     * A null resp makes the call do nothing, with no callback. With no network only onNetworkNull
     * is called. A RequestException while building goes to onError with an empty body string.
     */
    public void send(final BaseResponseHandler resp, final ReadyCallback ready) {
        if (resp == null) {
            return;
        }
        if (DeviceInfo.isNetworkAvailable(ImService.appContext)) {
            try {
                // The request, and with it the signature timestamp, is built on the caller's
                // thread before any post to the main thread.
                final Request request = buildRequest();
                // Without a ReadyCallback the call is enqueued directly from the current thread.
                // With one, execute is made to run on the main thread.
                if (ready == null) {
                    execute(request, resp, null);
                } else if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    execute(request, resp, ready);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            execute(request, resp, ready);
                        }
                    });
                }
            } catch (RequestException e) {
                ImLogger.printLevel(Log.ERROR, "IM-HttpRequest", "error--->" + e.getMessage());
                resp.onError(e, "");
            }
        } else {
            resp.onNetworkNull();
        }
    }

    private void execute(final Request request, final BaseResponseHandler resp, final ReadyCallback ready) {
        try {
            // A RemoteException from onReady is printed and ignored, and the HTTP call still goes
            // ahead.
            if (ready != null) {
                onReady(ready);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        try {
            // Logging rebuilds the URL and body from the subclass. A failure there is only
            // printed.
            logRequest(getLogLevel(), getUrl(), getContextBody());
        } catch (RequestException e) {
            e.printStackTrace();
        }
        // The callbacks below run on OkHttp's worker thread, not on the main thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
                String message = e.getMessage();
                // A cancellation is recognised by "Canceled" in the exception message. send is
                // then run again from the start, which rebuilds the request with a new signature
                // and calls onReady again.
                if (!TextUtils.isEmpty(message) && message.contains("Canceled")) {
                    log(getLogLevel(), getTag(), "IOException[ Canceled ]");
                    send(resp, ready);
                    return;
                }
                // Every other I/O failure goes to onError with an empty body string.
                resp.onError(e, "");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Declared outside the try so that onError receives the raw body text when it is
                // not JSON or has no "code".
                String string = "";
                try {
                    string = response.body().string();
                    JSONObject json = new JSONObject(string);
                    prepareResponse(resp);
                    // getInt throws JSONException when "code" is missing or not a number. That
                    // path also ends in onError.
                    resp.handleResult(toResult(json.getInt("code")), json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    resp.onError(e, string);
                }
            }
        });
    }

    /**
     * The body is the encoded {"context": params} or "" when there are no params, and it is always
     * sent with POST. X-DEVICE is left out when getDeviceInfo returns "". X-CLIENT is added
     * whenever the client info object exists.
     */
    private Request buildRequest() throws RequestException {
        String body = "";
        JSONObject json = getContextBody();
        if (json != null) {
            body = CodecUtils.encode(json.toString());
        }
        String url = getUrl();
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("X-BIZ", "android");
        builder.addHeader("X-TOKEN", getToken());
        builder.addHeader("X-USERID", getUserId());
        builder.addHeader("X-SIGN", getSign());
        builder.addHeader("X-LANGUAGE", AppConfig.getLanguageCode());
        String x_device = getDeviceInfo();
        if (x_device != null && x_device.length() > 0) {
            builder.addHeader("X-DEVICE", CodecUtils.encode(x_device));
        }
        JSONObject x_client = getClientInfo();
        if (x_client != null) {
            builder.addHeader("X-CLIENT", CodecUtils.encode(x_client.toString()));
        }
        builder.post(RequestBody.create(textMediaType, body));
        builder.tag(getTag());
        return builder.build();
    }

    /**
     * The base URL is the system property "talkie.im.url" when set.
     */
    private String getUrl() throws RequestException {
        // The base comes from the talkie.im.url system property, or from the built-in default. For
        // example, path "room/join/42" becomes base + "room/join/42.json".
        return System.getProperty("talkie.im.url", "https://203.0.113.10:5100/v1.0/") + getPath() + ".json";
    }

    /**
     * A missing token becomes "" so that the header value is never null.
     */
    private String getToken() {
        String token = SpUtil.getToken(ImService.appContext);
        return TextUtils.isEmpty(token) ? "" : token;
    }

    /**
     * A missing user id becomes "", as with the token.
     */
    private String getUserId() {
        String userId = SpUtil.getUserId(ImService.appContext);
        return TextUtils.isEmpty(userId) ? "" : userId;
    }
    
    // Signature: upper-cased hash of token, imei, salt, path and timestamp, followed by the timestamp
    private String getSign() throws RequestException {
    	String token = getToken();
        // The signed uri always starts with "/v1.0/", even when talkie.im.url changes the base
        // URL.
        String uri = "/v1.0/" + getPath() + ".json";
        // The timestamp is in seconds and is appended after the comma. With seconds value t the
        // header reads "HASH,t".
        long timeStamp = System.currentTimeMillis() / 1000;
        String temp = token + AppConfig.imei + "SIGN_SALT_PLACEHOLDER" + uri + timeStamp;
        return CodecUtils.hash(temp).toUpperCase() + "," + timeStamp;
    }

    /**
     * Static and synchronized, so all requests share one cached device object. If a put fails
     * while it is first built, this call returns "", which makes buildRequest leave out X-DEVICE.
     */
    private synchronized static String getDeviceInfo() {
        if (deviceInfo == null) {
            try {
                deviceInfo = new JSONObject();
                deviceInfo.put("device_id", AppConfig.uniqueDeviceId);
                deviceInfo.put("model", AppConfig.model);
                deviceInfo.put("resolution", AppConfig.screenShortSide + "x" + AppConfig.screenLongSide);
                deviceInfo.put("ppi", AppConfig.densityDpi);
                deviceInfo.put("OS", AppConfig.osVersion);
                deviceInfo.put("mac", AppConfig.macAddress);
                deviceInfo.put("imei", AppConfig.imei);
                deviceInfo.put("imsi", AppConfig.imsi);
                deviceInfo.put("phone_num", AppConfig.phoneNumber);
                deviceInfo.put("carrier", AppConfig.carrier);
                deviceInfo.put("bluetooth", AppConfig.bluetooth);
                deviceInfo.put("network", AppConfig.networkType);
                deviceInfo.put("area", AppConfig.area);
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        if (deviceInfo != null) {
            try {
                // The old location is removed first, so after setLocation(0, 0) the key disappears
                // instead of keeping stale coordinates.
                deviceInfo.remove("location");
                if (latitude != 0 && longitude != 0) {
                    JSONObject location = new JSONObject();
                    location.put("latitude", latitude);
                    location.put("longitude", longitude);
                    deviceInfo.put("location", location);
                }
            } catch (JSONException e) {
            	e.printStackTrace();
            }
        }
        return deviceInfo.toString();
    }

    /**
     * Built once. The CHANNEL preference and the version fields are read at first use only, so
     * later changes are not picked up.
     */
    private synchronized static JSONObject getClientInfo() {
        if (clientInfo == null) {
            try {
                clientInfo = new JSONObject();
                clientInfo.put("package_name", AppConfig.packageName);
                clientInfo.put("version_name", AppConfig.versionName);
                clientInfo.put("version_code", AppConfig.getCurrentVersionCode());
                clientInfo.put("channel", SpUtil.getString(ImService.appContext, "CHANNEL", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return clientInfo;
    }

    /**
     * Wraps the subclass params under one key: {"appId":"x"} becomes {"context":{"appId":"x"}}.
     * Null params give a null body.
     */
    private JSONObject getContextBody() throws RequestException {
        JSONObject body = null;
        JSONObject json = getBodyParams();
        if (json != null) {
            try {
                body = new JSONObject().put("context", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return body;
    }

    /**
     * Codes 1015 and 1021 also trigger AppConfig.postNoop with that code before the result is
     * wrapped. Every code is still passed on to handleResult.
     */
    private IResult toResult(int code) {
        if (code == 1015 || code == 1021) {
            AppConfig.postNoop(ImService.appContext, code);
        }
        return new IResult(code);
    }

    /**
     * Used for both the request log and the cancellation log. Subclasses override it to log at
     * VERBOSE.
     */
    protected int getLogLevel() {
        return Log.ERROR;
    }

    protected static void log(int level, String event, String exceptionMessage) {
        ImLogger.printLevel(level, "IM-HttpRequest", event + ":" + exceptionMessage);
    }

    /**
     * The event line is the full URL, followed by the context body or nothing.
     */
    protected void logRequest(int level, String event, JSONObject object) {
        ImLogger.printLevel(level, "IM-HttpRequest", event + "\n" + (object == null ? "" : object));
    }
}
