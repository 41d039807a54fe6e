/*
 * Reads and writes a few SDK values in one private SharedPreferences file, with typed wrappers for
 * a voice-recorder multiplier and the most recent room ID. Every helper tolerates a null context
 * or empty key by doing nothing or returning null. Writes go through apply, so they are saved
 * asynchronously.
 */
package net.fennora.talkie.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 本地持久化
 */
public class PrefsHelper {

    private final static String PREFIX_TALKIE = "SP_TALKIE";

    private static SharedPreferences getPrefs(Context context) {
        return context != null ? context.getSharedPreferences(PREFIX_TALKIE, Context.MODE_PRIVATE) : null;
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return context != null ? context.getSharedPreferences(PREFIX_TALKIE, Context.MODE_PRIVATE).edit() : null;
    }

    public static void remove(Context context, String key) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = getEditor(context);
            if (editor != null) {
                editor.remove(key).apply();
            }
        }
    }

    /**
     * Returns null, not def, when the key or default is missing or there is no context;
     * getVoiceRecorderMul turns that null into 2.
     */
    private static Float getFloat(Context context, String key, Float def) {
        if (!TextUtils.isEmpty(key) && def != null) {
            SharedPreferences prefs = getPrefs(context);
            if (prefs != null) {
                return prefs.getFloat(key, def);
            }
        }
        return null;
    }

    private static void putFloat(Context context, String key, Float value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            SharedPreferences.Editor editor = getEditor(context);
            if (editor != null) {
                editor.putFloat(key, value).apply();
            }
        }
    }


    /**
     * With a null context this returns null even when def is given.
     */
    static String getString(Context context, String key, String def) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences prefs = getPrefs(context);

            return prefs != null ? prefs.getString(key, def) : null;

        }

        return null;
    }

    static void putString(Context context, String key, String str) {

        // Empty strings are not stored, so setLatestRoomId with "" leaves the old ID in place;
        // clearLatestRoomId is what removes it.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(str)) {
            SharedPreferences.Editor editor = getEditor(context);
            if (editor != null) {
                editor.putString(key, str).apply();
            }
        }
    }

    private static final String VOICE_RECORDER_COL_KEY = "VOICE_RECORDER_MUL";

    public static float getVoiceRecorderMul(Context context) {
        Float mul = getFloat(context, VOICE_RECORDER_COL_KEY, 2F);
        return mul != null ? mul : 2F;
    }


    /**
     * A null multiplier is ignored and the stored value kept.
     */
    public static void setVoiceRecorderMul(Context context, Float mul) {
        putFloat(context, VOICE_RECORDER_COL_KEY, mul);
    }


    private static final String LATEST_ROOM_ID = "LATEST_ROOM_ID";

    //get latest room id
    public static String getLatestRoomId(Context context) {
        // Null when no room has been saved.
        return getString(context, LATEST_ROOM_ID, null);
    }

    //set latest room id
    public static void setLatestRoomId(Context context, String roomId) {
        putString(context, LATEST_ROOM_ID, roomId);
    }

    //clear latest room id
    public static void clearLatestRoomId(Context context) {
        remove(context, LATEST_ROOM_ID);
    }
}
