/*
 * Base for the SDK's API calls: a subclass supplies a path and a context object, and this class
 * fills in everything else OkHttpRequest needs to post them. Static state is shared by every
 * request: the location, the timeouts and the cached device and app header JSON, so setLocation
 * and setTimeouts affect all later requests. Per-request values such as the token, user id,
 * project and Android context come from the RequestContext given to the constructor. Callers go
 * through send or dispatch, which run prepareResponse, check the network and the login, and only
 * then hand off to OkHttpRequest.send.
 */
package net.fennora.talkie.sdk.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import net.fennora.talkie.sdk.Logger;
import net.fennora.talkie.sdk.response.BaseResponse;
import net.fennora.talkie.sdk.utils.CodecUtils;
import net.fennora.talkie.sdk.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequest extends OkHttpRequest {

    /**
     * Stored values go into the location object of the X-DEVICE header on every later request; a 0
     * for either coordinate leaves the location out.
     */
    public static void setLocation(double latitude, double longitude) {
        ApiRequest.latitude = latitude;
        ApiRequest.longitude = longitude;
    }

    /**
     * Each value is taken only when above 5000 and at most 30000 ms, otherwise that timeout keeps
     * its current value; e.g. setTimeouts(5000, 12000) leaves the connect timeout unchanged and
     * sets the read timeout to 12000.
     */
    public static void setTimeouts(long connectTimeout, long readTimeout) {
        if(connectTimeout > 5000 && connectTimeout <= 30000) {
            connectTimeoutMs = connectTimeout;
        }

        if(readTimeout > 5000 && readTimeout <= 30000) {
            readTimeoutMs = readTimeout;

        }
    }

    private static String getSdkVersion() {
        return "v2.1.0";
    }

    private static String getBuildNumber() {
        return "cb9eac3";
    }

    /**
     * Built from the first request's context and then reused by all later requests; only its
     * location entry changes afterwards.
     */
    private static JSONObject deviceInfoJson;
    private static double latitude;
    private static double longitude;

    private static JSONObject appInfoJson;
    /**
     * These defaults differ from the shared client's initial 10 s connect timeout, so the first
     * send rebuilds that client with 5000 ms.
     */
    private static long connectTimeoutMs = 5000l;
    private static long readTimeoutMs = 5000l;
    private RequestContext action;

    @Override
    long getConnectTimeoutMs() {
        return connectTimeoutMs;
    }

    @Override
    long getReadTimeoutMs() {
        return readTimeoutMs;
    }

    @Override
    String getToken() {
        return action.getToken();
    }

    @Override
    String getUserId() {
        return action.getUserIdValue();
    }

    @Override
    String getProject() {
        return action.getProject();
    }

    @Override
    protected String getTag() {
        // Joins the last package segment with the class name, e.g. Logout in package
        // net.fennora.talkie.sdk.request.oauth gives "oauth/Logout".
        String className = getClass().getSimpleName();
        String packageName = getClass().getPackage().getName();
        return String.format("%s/%s",packageName.substring(packageName.lastIndexOf(".")+1),className);
    }

    protected void checkRoomId(String roomId) throws RequestException {
        checkParam("roomId", roomId);
    }

    /**
     * Subclasses call this from getPath or getContext, so a null or empty value fails while the
     * request is built and dispatch passes it to onException.
     */
    protected void checkParam(String key, String value) throws RequestException {
        if (TextUtils.isEmpty(value)) {
            throw new RequestException(String.format("%s request params error %s:%s",getTag(), key, value));
        }
    }

    @Override
    public void send(BaseResponse resp) {
        dispatch(resp, true);
    }

    /**
     * A null resp does nothing. prepareResponse runs before the network check, so it runs even
     * when nothing is sent. A RequestException from building the request goes to onError with an
     * empty body.
     */
    public void dispatch(BaseResponse resp, boolean checkAuth) {
        if(resp != null) {
            prepareResponse(resp);
            if (DeviceInfo.isNetworkAvailable(action.getContext())) {
                try {
                    // With checkAuth false the token and user id are not checked; otherwise an
                    // empty value for either ends in onNoLogin without a network call.
                    if(checkAuth && (TextUtils.isEmpty(getToken())||TextUtils.isEmpty(getUserId()))) {
                        resp.onNoLogin();
                    } else {
                        super.send(resp);
                    }
                } catch (RequestException e) {
                    Logger.logLevel(Log.ERROR,"IM-HttpRequest","error--->"+e.getMessage());
                    resp.onException(e, "");
                }
            } else {
                resp.onNetworkUnavailable();
            }
        }
    }

    /**
     * The base URL is the system property "talkie.sdk.url" when set.
     */
    @Override
    String getUrl() throws RequestException {
        return System.getProperty("talkie.sdk.url", "https://openapi.vendor.example/sdk/talkie/v1.0/") + getPath() + ".json";
    }

    /**
     * 签名格式：摘要(大写),时间戳(秒)
     */
    @Override
    String getSign() throws RequestException {
        String token = action.getToken();
        String url = "/v1.0/" + getPath() + ".json";
        // Seconds, by integer division; the same value goes into the hash input and after the
        // comma of the result.
        long timeStamp = System.currentTimeMillis()/1000;
        // Concatenated in a fixed order: token, IMEI, sign key, path such as
        // "/v1.0/oauth2/logout.json", timestamp; the server-side digest depends on this order.
        String signInput = token + DeviceInfo.getImei(action.getContext()) + "YOUR_SIGN_KEY" + url + timeStamp;
        return CodecUtils.hash(signInput).toUpperCase() + "," + timeStamp;
    }

    @Override
    synchronized String getDeviceHeader() {

        if (deviceInfoJson == null) {
            try {
                Context context = action.getContext();
                deviceInfoJson = new JSONObject();
                deviceInfoJson.put("device_id", DeviceInfo.getUniqueId(context));
                deviceInfoJson.put("model", DeviceInfo.getModel());
                deviceInfoJson.put("resolution", DeviceInfo.getScreenSize(context));
                deviceInfoJson.put("ppi", DeviceInfo.getScreenDensity(context));
                deviceInfoJson.put("OS", DeviceInfo.getOsVersion());
                deviceInfoJson.put("mac", DeviceInfo.getMacAddress(context));
                deviceInfoJson.put("imei",DeviceInfo.getImei(context));
                deviceInfoJson.put("imsi",DeviceInfo.getImsi(context));
                deviceInfoJson.put("phone_num", DeviceInfo.getPhoneNumber(context));
                deviceInfoJson.put("carrier", DeviceInfo.getCarrier(context));
                deviceInfoJson.put("network", DeviceInfo.getNetworkType(context));
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }

        if (deviceInfoJson != null) {
            try {
                // The old location is removed on each call, so one cleared by setLocation with a
                // zero coordinate is not carried over from an earlier request.
                deviceInfoJson.remove("location");
                if(latitude != 0 && longitude != 0) {
                    JSONObject location = new JSONObject();
                    location.put("latitude", latitude);
                    location.put("longitude", longitude);
                    deviceInfoJson.put("location", location);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return deviceInfoJson.toString();
    }

    @Override
    synchronized String getAppHeader() {
        if (appInfoJson == null) {
            try {
                Context context = action.getContext();
                appInfoJson = new JSONObject();
                appInfoJson.put("package_name", DeviceInfo.getPackageName(context));
                appInfoJson.put("version_name", DeviceInfo.getVersionName(context));
                appInfoJson.put("version_code", DeviceInfo.getVersionCode(context));
                appInfoJson.put("sdk_version", getSdkVersion());
                appInfoJson.put("build_number", getBuildNumber());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return appInfoJson.toString();
    }

    @Override
    JSONObject getRequestBody() throws RequestException {
        // Wraps the subclass context as {"context": {...}}; a null context gives a null body,
        // which buildRequest sends as an empty string.
        JSONObject json = null;
        JSONObject context = getContext();
        if(context != null) {
            try {
                json = new JSONObject().put("context", context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    @Override
    String getLanguage() {
        return DeviceInfo.getLocale(action.getContext());
    }

    /**
     * 返回HTTP请求地址最后一部分
     * */
    abstract protected String getPath() throws RequestException;

    /**
     * 发送请求前调用，子类可在此对响应对象做预处理
     */
    protected void prepareResponse(BaseResponse resp) {

    }

    /**
     * 返回RequestBody-Content部分
     * */
    abstract protected JSONObject getContext() throws RequestException;

    @Override
    protected int getLogLevel() {
        return Log.ERROR;
    }

    @Override
    protected boolean isJsonLogging() {
        return true;
    }

    /**
     * A null action fails at once, since the token, user id, project, sign and header methods all
     * read from it.
     */
    public ApiRequest(RequestContext action) {
        if(action == null) {
            throw new RuntimeException("action is null");
        }
        this.action = action;
    }

}
