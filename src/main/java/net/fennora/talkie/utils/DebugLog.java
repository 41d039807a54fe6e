/*
 * Gates Android logcat output behind one static switch shared by the whole process; every log
 * method checks it and skips null or empty messages.
 */
package net.fennora.talkie.utils;

import android.text.TextUtils;
import android.util.Log;

public class DebugLog {
	private static boolean debugEnabled= true;
	public static void setDebugEnabled(boolean isDebug){
		debugEnabled= isDebug;
	}

	public static boolean isDebugEnabled(){
		return debugEnabled;
	}

    public static void debug(String tag, String msg){
		if (debugEnabled && !TextUtils.isEmpty(msg)) Log.d(tag,msg);
	}

	public static void error(String tag, String msg){
		if (debugEnabled && !TextUtils.isEmpty(msg)) Log.e(tag,msg);
	}

	public static void verbose(String tag, String msg){
		if (debugEnabled && !TextUtils.isEmpty(msg)) Log.v(tag,msg);
	}
	
	/**
	 * Still silent when debug output is off, because error() rechecks the flag.
	 */
	public static void errorIfNotEmpty(String tag, String message) {
		if (!TextUtils.isEmpty(message)) error(tag, message);
	}
}
