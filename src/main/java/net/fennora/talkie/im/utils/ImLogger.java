/*
 * Debug-only logging that writes each message to logcat and appends it to a timestamped file. init
 * must run first; it picks a record folder under the external cache dir, or under the internal
 * cache dir when external storage is not mounted. Until then, or if the folder cannot be made,
 * messages go only to logcat. Every method except logException returns at once when debug logging
 * is off. The synchronized methods share the class lock, so appends from different threads do not
 * interleave.
 */
package net.fennora.talkie.im.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.fennora.talkie.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ImLogger {
    /**
     * SimpleDateFormat is not thread-safe; this shared instance is used only inside the
     * synchronized writeToFile.
     */
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US);
    private static synchronized void writeToFile(String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        FileOutputStream fos = null;
        try {
            if (logFile == null) {
                return;
            } else {
                // Opens in append mode and is closed in finally for each message, so nothing stays
                // open between calls.
                fos = new FileOutputStream(logFile, true);
                // Each entry is a bracketed timestamp to the millisecond, a colon, the text and a
                // newline.
                info = String.format("[%s]:%s%s",timestampFormat.format(new Date()), info, "\n");
                // getBytes uses the platform default charset.
                fos.write(info.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static File logFile;

    public static synchronized void init(Context context) {
        if (!DebugLog.isDebugEnabled()) {
            return;
        }
        String dirName = resolveLogDir(context, "record");
        File path = new File(dirName);
        if (!path.exists()) {
            if (!path.mkdirs()) {
                return;
            }
        }

        // The name carries the time to the second, so each init call starts a new file.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd-HH_mm_ss", Locale.getDefault());
        Date curDate = new Date();
        String today = formatter.format(curDate);
        String fileName = "im_service" + "_" + today + ".log";
        logFile = new File(path, fileName);
    }

    private static String resolveLogDir(Context context, String dirName) {
        String rootDir = null;
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (sdCardExist) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                rootDir = externalCacheDir.getPath();
            }
        }
        if (rootDir == null) {
            File cacheDir = context.getCacheDir();
            if (cacheDir != null && cacheDir.exists()) {
                rootDir = cacheDir.getPath();
            }
        }
        return rootDir + File.separator + dirName;
    }

    public static synchronized void warn(String TAG, String info) {
        if (!DebugLog.isDebugEnabled()) {
            return;
        }
        Log.w(TAG, info);
        writeToFile(info);
    }

    public static synchronized void printLevel(int level, String TAG, String info) {
        if (!DebugLog.isDebugEnabled()) {
            return;
        }
        Log.println(level, TAG, info);
        writeToFile(info);
    }


    public static synchronized void printJson(int level, String TAG, String event,
                                               JSONObject json) {
        if (!DebugLog.isDebugEnabled()) {
            return;
        }
        String formatted = formatJson(json);
        // Empty when json is null or toString(2) fails, in which case only the event line is
        // printed.
        if (TextUtils.isEmpty(formatted)) {
            Log.println(level, TAG, event);
        } else {
            int len = formatted.length();
            // 4000 * 4 / 5 is 3200 characters. For a 7000-character output, the event goes on its
            // own line, then chunks of 3200, 3200 and 600: at i = 6400, 7000 > 9600 is false, so
            // the rest is taken.
            final int LOG_PRINT_SIZE = 4000 * 4 / 5;
            if (len < LOG_PRINT_SIZE) {
                Log.println(level, TAG, event + "\n" + formatted);
            } else {
                // long output is printed in chunks of LOG_PRINT_SIZE characters
                Log.println(level, TAG, event);
                final int step = LOG_PRINT_SIZE;
                for (int i = 0; i < len; i += step) {
                    Log.println(level, TAG, len > i + step ? formatted.substring(i, i + step) : formatted.substring(i));
                }
            }
        }
        if (json != null) {
            // The file gets the compact single-line JSON, not the indented form. Nothing is
            // written when json is null, even though the event was printed.
            writeToFile(event + ":" + json.toString());
        }
    }

    private static String formatJson(JSONObject json) {
        String formatted = "";
        if (json != null) {
            try {
                formatted = json.toString(2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return formatted;
    }

    /**
     * Goes to logcat only, under a fixed tag, and not to the file. A null command is shown as
     * "{}".
     */
    public static void logException(Exception exception, JSONObject command) {
        if (DebugLog.isDebugEnabled()) {
            Log.println(Log.ERROR, "IM-Parse", "Exception:" + exception.getMessage() + "\n" + (command == null ?  "{}" : command));
        }
    }
}
