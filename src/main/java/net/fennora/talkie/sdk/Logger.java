/*
 * Static logging entry points, each synchronized on the Logger class; as shown, every call returns
 * at once without writing anything.
 */
package net.fennora.talkie.sdk;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class Logger {

    /**
     * Millisecond timestamp pattern with a fixed US locale.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US);

    static synchronized void init(Context context) {
    }

    public static synchronized void log(String TAG, String info) {
    }

    public static synchronized void logLevel(int level, String TAG, String info) {
    }

    public static synchronized void logEvent(int level, String TAG, String event, JSONObject json) {
    }

}
