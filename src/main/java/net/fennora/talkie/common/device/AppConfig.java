/*
 * Gathers device, screen, telephony, network, package and locale details into public static fields
 * when collect is called, for other code to read afterwards. Each probe in collect runs in its own
 * try block, so a failing system service leaves only its own fields unchanged while the rest still
 * fill in. getNetworkType and its two private helpers turn connectivity and telephony state into a
 * short label. Until collect runs, the fields hold null or zero, and each later call overwrites
 * them.
 */
package net.fennora.talkie.common.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.util.Locale;

import net.fennora.talkie.utils.DeviceIdUtil;
import net.fennora.talkie.sdk.utils.CodecUtils;

public class AppConfig{
  public static String model;//型号
  public static int screenLongSide;//屏幕分辨率
  public static int screenShortSide;//屏幕分辨率
  public static double densityDpi;//屏幕密度
  public static String osVersion;//系统版本
  public static String macAddress;//mac地址
  public static String imei;//IMEI
  public static String uniqueDeviceId;//唯一设备标示（如果没有手机卡，IMEI是获取不到的）
  public static String imsi;//IMSI
  public static String deviceHash;/* unique device id */
  public static String carrier;/* 运营商 */
  public static String phoneNumber;/* 手机号码 */
  public static String networkType;/* 网络类型 */
  public static String bluetooth;/* not collected: X-DEVICE leaves it out while null */
  public static String area;/* not collected: X-DEVICE leaves it out while null */
  public static double[] origin = new double[]{0, 0};/* 当前位置 */
  public static String manufacturer;/* 制造厂商 */
  public static String brand;/* 品牌 */
  public static String packageName;/* 包名 */
  public static String versionName;/* 版本 */
  private static int versionCode;/* 版本 */
  public static String locale;

  /**
   * Created when the class loads, so it binds to the Looper of whichever thread first touches
   * AppConfig; Handler() throws on a thread that has no Looper.
   */
  private static Handler mainHandler = new Handler();

  private static String getLocaleName(Context context) {
    String result = "";
    // A null locale yields an empty string, while a locale whose toString is empty falls back to
    // zh_CN.
    Locale locale = context.getResources().getConfiguration().locale;
    if (locale != null) {
      if (TextUtils.isEmpty(locale.toString())) {
        result = new Locale("zh", "CN").toString();
      } else {
        result = locale.toString();
      }
    }
    return (result == null) ? ("") : (result);
  }

  public static String getLanguageCode() {
    return "zh";
  }

  public static int getCurrentVersionCode() {
    // Returns 0 until collect has read the package info, because the field is set only there.
    Log.e("SystemProp", "currentCode:" + versionCode);
    return versionCode;
  }

  static private class StringUtil {
    public static String trimOrEmpty(String str) {
      return str == null ? "" : str.trim();
    }
  }

  /**
   * 向主线程投递一个空任务
   */
  public static void postNoop(Context context, int code) {
    // Queues an empty task on mainHandler, so it runs after whatever that looper already holds.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
      }
    });
  }

  /**
   * 根据正则表达式获取验证码
   */
  private static String verificationCodePattern = "^【示例应用】.*验证码是([0-9]+)";

  public static void collect(Context context) {
    model = StringUtil.trimOrEmpty(android.os.Build.MODEL);
    try {
      Point screenResolution = new Point();
      WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics dm = new DisplayMetrics();
      mWindowManager.getDefaultDisplay().getMetrics(dm);
      int width = dm.widthPixels;
      int height = dm.heightPixels;
      // Orders the sides regardless of orientation: a 1080 by 1920 display gives long side 1920
      // and short side 1080 either way.
      screenLongSide = (width > height) ? width : height;
      screenShortSide = (width > height) ? height : width;
      densityDpi = dm.densityDpi;
    } catch (Exception e) {
      e.printStackTrace();
    }

    osVersion = StringUtil.trimOrEmpty(android.os.Build.VERSION.RELEASE);

    try {
      macAddress = StringUtil.trimOrEmpty(
          ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
              .getConnectionInfo().getMacAddress());
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      TelephonyManager tm = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      // When the telephony service is missing, imei, uniqueDeviceId, imsi, phoneNumber and carrier
      // keep their earlier values; the empty catch below swallows telephony failures the same way.
      if (tm != null) {
        imei = StringUtil.trimOrEmpty(tm.getDeviceId());
        uniqueDeviceId = StringUtil.trimOrEmpty(DeviceIdUtil.getDeviceId(context));
        imsi = StringUtil.trimOrEmpty(tm.getSubscriberId());
        phoneNumber = StringUtil.trimOrEmpty(tm.getLine1Number());

        String IMSI = StringUtil.trimOrEmpty(tm.getSubscriberId());

        // Picks the carrier from the IMSI prefix; an IMSI beginning 46002 gives cmcc, and any
        // unlisted prefix, including an absent IMSI, gives an empty string.
        if (IMSI.startsWith("46000") ||
            IMSI.startsWith("46002")) {
          carrier = "cmcc";
        } else if (IMSI.startsWith("46001")) {
          carrier = "cucc";
        } else if (IMSI.startsWith("46003")) {
          carrier = "ctcc";
        } else {
          carrier = "";
        }
      }

    } catch (Exception e) {
    }

    // Runs after the telephony block, so it hashes whatever imei and imsi hold at that point;
    // trimOrEmpty turns a null part into an empty one, so the joined input always keeps its
    // semicolon.
    deviceHash = CodecUtils.hash(StringUtil.trimOrEmpty(imei) + ";" + StringUtil.trimOrEmpty(imsi));

    try {
      networkType = getNetworkType(context);
    } catch (Exception e) {

    }

    try {
      PackageManager packageManager = context.getPackageManager();
      PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      packageName = StringUtil.trimOrEmpty(packInfo.packageName);
      versionName = StringUtil.trimOrEmpty(packInfo.versionName);
      // Private, and read only through getCurrentVersionCode.
      versionCode = packInfo.versionCode;
    } catch (Exception e) {

    }

    locale = getLocaleName(context);
  }

  /**
   * 获得当前的网络状态
   *
   * @param context
   * @return 网络标示
   */
  public static String getNetworkType(final Context context) {
    int mNetWorkType = 0;
    String typeString = "INVALID";
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // When this is called from collect, any exception here is caught there and networkType keeps
    // its prior value.
    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
    // A missing or disconnected active network leaves code 0, which maps to INVALID.
    if (networkInfo != null && networkInfo.isConnected()) {
      String type = networkInfo.getTypeName();
      if (type.equalsIgnoreCase("WIFI")) {
        mNetWorkType = 4;
      } else if (type.equalsIgnoreCase("MOBILE")) {
        final String proxyHost = android.net.Proxy.getDefaultHost();
        // A non-empty default proxy host marks a mobile link as WAP (1); otherwise the telephony
        // type picks 3G (3) or 2G (2).
        mNetWorkType = TextUtils.isEmpty(proxyHost)
            ? (isThreeGOrFaster(context) ? 3 : 2)
            : 1;
        // Runs last, so LTE overrides every earlier choice: a mobile link with a proxy on LTE
        // still reports 4G.
        mNetWorkType = isFourG(context) ? 5 : mNetWorkType;
      }
    }


    // Translates the numeric code; a connected mobile link with no proxy on HSPA reaches 3 and
    // returns 3G.
    switch (mNetWorkType) {
      case 0:
        typeString = "INVALID";
        break;
      case 1:
        typeString = "WAP";
        break;
      case 2:
        typeString = "2G";
        break;
      case 3:
        typeString = "3G";
        break;
      case 4:
        typeString = "WIFI";
        break;
      case 5:
        typeString = "4G";
        break;
    }

    return typeString;
  }

  private static boolean isFourG(final Context context) {
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // Only LTE counts here; every other value returns false.
    final int networkType = telephonyManager.getNetworkType();
    switch (networkType) {
      case TelephonyManager.NETWORK_TYPE_LTE:
        return true;
    }
    return false;

  }

  private static boolean isThreeGOrFaster(final Context context) {

    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    final int networkType = telephonyManager.getNetworkType();
    // Sorts types into slower ones, which return false, and faster ones, which return true. LTE
    // also returns true here, though getNetworkType then replaces that result with 4G. Unknown and
    // unlisted types count as slower.
    switch (networkType) {
      case TelephonyManager.NETWORK_TYPE_1xRTT:
        return false;
      case TelephonyManager.NETWORK_TYPE_CDMA:
        return false;
      case TelephonyManager.NETWORK_TYPE_EDGE:
        return false;
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
        return true;
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
        return true;
      case TelephonyManager.NETWORK_TYPE_GPRS:
        return false;
      case TelephonyManager.NETWORK_TYPE_HSDPA:
        return true;
      case TelephonyManager.NETWORK_TYPE_HSPA:
        return true;
      case TelephonyManager.NETWORK_TYPE_HSUPA:
        return true;
      case TelephonyManager.NETWORK_TYPE_UMTS:
        return true;
      case TelephonyManager.NETWORK_TYPE_EHRPD:
        return true;
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
        return true;
      case TelephonyManager.NETWORK_TYPE_HSPAP:
        return true;
      case TelephonyManager.NETWORK_TYPE_IDEN:
        return false;
      case TelephonyManager.NETWORK_TYPE_LTE:
        return true;
      // Unknown
      case TelephonyManager.NETWORK_TYPE_UNKNOWN:
      default:
        return false;
    }
  }

}
