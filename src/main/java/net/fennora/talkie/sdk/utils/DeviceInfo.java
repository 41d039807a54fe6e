/*
 * Collects device, network, SIM and app-package facts through Android system services, and most
 * getters cache their first non-empty answer in a static field. Every string getter passes its
 * result through trimValue, so callers get "" rather than null. Phone-state and Wi-Fi values are
 * read only when hasPermission confirms the matching permission; without it the cache stays empty
 * and the next call tries again. getUniqueId and getCarrier build on getImsi, and getUniqueId also
 * on getImei.
 */
package net.fennora.talkie.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * DeviceInfo
 */
public class DeviceInfo {

    /**
     * Static caches shared by all callers. An empty or zero value means "not read yet", so a
     * lookup that yields nothing is repeated on every call.
     */
    private static String locale;
    private static String imei;
    private static String imsi;
    private static String phoneNumber;
    private static String screenSize;
    private static int screenDensity;
    private static String macAddress;
    private static String packageName;
    private static String versionName;
    private static int versionCode;

    /**
     * Returns true when the active network is CONNECTED, and also for any mobile or Wi-Fi network
     * whatever its state. A null context or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        if (null == mContext)
            return false;
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null)
            return false;
        NetworkInfo.State state = networkInfo.getState();
        if (state == NetworkInfo.State.CONNECTED) {
            return true;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Turns null into "" and strips surrounding whitespace, so the string getters never return
     * null.
     */
    private static String trimValue(String info) {
        if (info == null) {
            info = "";
        }

        return info.trim();
    }

    /**
     * An empty locale string falls back to "zh_CN". If the configuration has no locale, the cache
     * stays null and "" is returned.
     */
    public static String getLocale(Context context) {
        if (TextUtils.isEmpty(locale)) {
            Locale locale_ = context.getResources().getConfiguration().locale;

            if (locale_ != null)
                locale = TextUtils.isEmpty(locale_.toString()) ? new Locale("zh", "CN").toString() : locale_.toString();

        }

        return trimValue(locale);
    }

    /**
     * Needs READ_PHONE_STATE. Without it, or without a telephony service, returns "" and tries
     * again on the next call.
     */
    public static String getImei(Context context) {
        if (TextUtils.isEmpty(imei) && DeviceInfo.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager != null) {
                imei = telephonyManager.getDeviceId();
            }
        }

        return trimValue(imei);
    }

    /**
     * Same permission and caching rule as getImei, reading the subscriber ID.
     */
    public static String getImsi(Context context) {
        if (TextUtils.isEmpty(imsi) && DeviceInfo.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager != null) {
                imsi = telephonyManager.getSubscriberId();

            }
        }

        return trimValue(imsi);
    }

    /**
     * Same permission and caching rule as getImei, reading the line-1 number.
     */
    public static String getPhoneNumber(Context context) {
        if (TextUtils.isEmpty(phoneNumber) && DeviceInfo.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager != null) {
                phoneNumber = telephonyManager.getLine1Number();
            }
        }

        return trimValue(phoneNumber);
    }

    /**
     * Builds "imei;imsi" and passes it to CodecUtils.encode. The result can change once a value
     * that was unreadable becomes readable.
     */
    public static String getUniqueId(Context context) {
        String imei = getImei(context);
        String imsi = getImsi(context);

        return CodecUtils.encode(trimValue(imei) + ";" + trimValue(imsi));
    }

    public static String getModel() {
        return trimValue(Build.MODEL);
    }

    /**
     * Puts the longer side first, so portrait 1080x1920 and its landscape rotation both give
     * "1920x1080". The first value read is cached for the life of the process.
     */
    public static String getScreenSize(Context context) {
        if (TextUtils.isEmpty(screenSize)) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;

            int screenWidth = width > height ? width : height;
            int screenHeight = width > height ? height : width;
            screenSize = String.format("%sx%s", screenWidth, screenHeight);
        }

        return trimValue(screenSize);
    }

    /**
     * Cached once non-zero.
     */
    public static int getScreenDensity(Context context) {
        if (screenDensity == 0) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            screenDensity = displayMetrics.densityDpi;
        }

        return screenDensity;
    }

    public static String getOsVersion() {
        return trimValue(Build.VERSION.RELEASE);
    }

    /**
     * Needs a non-null context and ACCESS_WIFI_STATE, and reaches the Wi-Fi service through the
     * application context. Any missing step leaves the cache empty and returns "".
     */
    public static String getMacAddress(Context context) {
        if (TextUtils.isEmpty(macAddress) && context != null && DeviceInfo.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            Context appContext = context.getApplicationContext();

            if (appContext != null) {
                WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                    if (wifiInfo != null) {
                        macAddress = wifiInfo.getMacAddress();

                    }
                }
            }
        }


        return trimValue(macAddress);
    }

    /**
     * Matches the IMSI prefix, its country and network code, to a label: 46000 or 46002 give
     * "cmcc", 46001 gives "cucc", 46003 gives "ctcc". Any other prefix, or an IMSI that cannot be
     * read, gives "". For example 460021234567890 gives "cmcc".
     */
    public static String getCarrier(Context context) {
        String imsi = getImsi(context);
        String carrier = null;

        if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
            carrier = "cmcc";

        } else if (imsi.startsWith("46001")) {
            carrier = "cucc";

        } else if (imsi.startsWith("46003")) {
            carrier = "ctcc";

        }

        return trimValue(carrier);
    }

    /**
     * Returns "INVALID" when not connected, "WIFI" for Wi-Fi, and for mobile "WAP" when a default
     * proxy host is set, otherwise "3G" or "2G" from is3GNetwork. LTE then overrides any mobile
     * result with "4G". Other connected types, such as Ethernet, stay "INVALID".
     */
    public static String getNetworkType(Context context) {
        String type = "INVALID";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            String typeName = networkInfo.getTypeName();
            if (typeName.equalsIgnoreCase("WIFI")) {
                type = "WIFI";
            } else if (typeName.equalsIgnoreCase("MOBILE")) {
                String proxyHost = Proxy.getDefaultHost();
                type = TextUtils.isEmpty(proxyHost) ? (is3GNetwork(context) ? "3G" : "2G") : "WAP";
                if (DeviceInfo.isLteNetwork(context)) {
                    type = "4G";
                }
            }
        }

        return trimValue(type);
    }

    /****
     * 判断3G网络指数
     */
    private static boolean is3GNetwork(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // LTE counts as 3G here, but getNetworkType replaces it with 4G. IDEN, unknown and any
        // unlisted type count as not 3G.
        switch (manager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return false;
        }
    }

    /****
     * 判断是否4G网络
     */
    private static boolean isLteNetwork(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service counts as not LTE.
        return manager != null && (manager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE);
    }

    /**
     * Cached after the first success. A NameNotFoundException is printed, the cache stays empty
     * and "" is returned.
     */
    public static String getPackageName(Context context) {
        if (TextUtils.isEmpty(packageName)) {
            PackageManager manager;
            PackageInfo info;
            try {
                manager = context.getPackageManager();
                info = manager.getPackageInfo(context.getPackageName(), 0);
                packageName = info.packageName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return trimValue(packageName);
    }

    /**
     * Same caching and failure rule as getPackageName.
     */
    public static String getVersionName(Context context) {
        if (TextUtils.isEmpty(versionName)) {
            PackageManager manager;
            PackageInfo info;
            try {
                manager = context.getPackageManager();
                info = manager.getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return trimValue(versionName);
    }

    /**
     * A versionCode of 0 means not read yet; on failure 0 is returned.
     */
    public static int getVersionCode(Context context) {
        if (versionCode == 0) {
            PackageManager manager;
            PackageInfo info;
            try {
                manager = context.getPackageManager();
                info = manager.getPackageInfo(context.getPackageName(), 0);
                versionCode = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return versionCode;
    }

    /**
     * A null context counts as not granted. checkCallingOrSelfPermission also grants when this app
     * itself holds the permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        return context != null && (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

}
