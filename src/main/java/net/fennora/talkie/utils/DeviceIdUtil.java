/*
 * Reads the device identifier from the telephony service and returns it as a string.
 */
package net.fennora.talkie.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceIdUtil {
    public static String getDeviceId(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Concatenating with an empty string turns a null id into the text "null".
        String tmDevice="" + tm.getDeviceId();
        return tmDevice;
    }
}
