/*
 * Wraps one private SharedPreferences file, "share_data", for typed reads and writes, login state
 * kept as a user id and a token, per-user integer-keyed maps stored as JSON, and Java-serialized
 * objects stored as uppercase hex. Writes go through put or an editor from getEditor and commit
 * synchronously; reads go through getPrefs. getMap and saveMap suffix their key with the stored
 * user id, so putUserId must run before them to keep maps per user. readObject undoes saveObject
 * by decoding the hex with hexToBytes before deserializing.
 */
package net.fennora.talkie.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpUtil {

	public final static String TAG = SpUtil.class.getSimpleName();

    public final static String FILE_NAME = "share_data"; //SharedPreferences文件存储数据的xml文件名
	public final static String TOKEN = "X-TOKEN";

    /**
     * Returns null for a null context; the getters below use the result directly and so need a
     * non-null context.
     */
    private static SharedPreferences getPrefs(Context context) {
		if (null == context) {
			return null;
		}
		return context.getSharedPreferences( FILE_NAME, Context.MODE_PRIVATE );
	}

	/**
	 * 获取SharedPreferences.Editor
	 * @param context
	 * @return Editor
	 */
	private static SharedPreferences.Editor getEditor(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
	}
	

      /**
     * 保存数据到SharedPreferences
     * @param context
     * @param key
     * @param object
     */
	public static void put(Context context, String key, Object object) {
		// The runtime type picks the typed slot, so the value must be read back with the matching
		// getter: put(ctx, k, 5) stores an int, 5L a long. Any other type is stored as its
		// toString() text.
		SharedPreferences.Editor editor = getEditor(context);
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			editor.putString(key, object.toString());
		}
        // commit() writes to disk before returning.
        editor.commit();
	}


	public static String getString(Context context, String key, String defaultObject) {
		SharedPreferences sp = getPrefs(context);
		return sp.getString(key, defaultObject);
	}

	public static int getInt(Context context, String key, int defaultObject) {
		SharedPreferences sp = getPrefs(context);
		return sp.getInt(key, defaultObject);
	}

	public static boolean getBoolean(Context context, String key, boolean defaultObject) {
		SharedPreferences sp = getPrefs(context);
		return sp.getBoolean(key, defaultObject);
	}

	public static float getFloat(Context context, String key, float defaultObject) {
		SharedPreferences sp = getPrefs(context);
		return sp.getFloat(key, defaultObject);
	}
	
	public static long getLong(Context context, String key, long defaultObject){
        SharedPreferences sp = getPrefs( context );
        return sp.getLong(key, defaultObject);
    }


   public static void putUserId(Context context, String user_id) {
		if (!TextUtils.isEmpty(user_id)) {
			put(context, "user_id", user_id);
		}
	}

	/**
	 * Never returns null: a null context, a missing id or any exception all yield an empty string.
	 */
	public static String getUserId(Context context) {
		try {
			if (context == null)
				return "";
			String user_id = getString(context,"user_id", "");
			if(!TextUtils.isEmpty(user_id)) {
				return user_id;
			} else {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
    /**
     * Unlike getUserId, an absent or empty token comes back as null rather than an empty string.
     */
    public static String getToken(Context context) {
        try {
            if (context == null)
                return null;
            String token = getString(context,TOKEN, "");
            if(!TextUtils.isEmpty(token)) {
                return token;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The number is compared as its decimal text, so uid 42 matches a stored "42".
     */
    public static boolean isSelf(Context context, long uid) {
        return isSelf(context, Long.toString(uid));
    }

    public static boolean isSelf(Context context, String uid) {
        String self_uid = getUserId(context);
        return self_uid != null && self_uid.equals(uid);
    }

    public static void putUserInfo(Context context, String user_info) {
        if (!TextUtils.isEmpty(user_info)) {
            put(context, "user_info", user_info);
        }
    }

    public static String getUserInfo(Context context) {
        try {
            if (context == null)
                return null;
            String user_info = getString(context,"user_info", "");
            if(!TextUtils.isEmpty(user_info)) {
                return user_info;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Logged in means a non-empty value is stored under X-TOKEN.
     */
    public static boolean isOnLogin(Context context) {
        if (context != null) {
            String token = getString(context,TOKEN, "");
            return !TextUtils.isEmpty(token);
        }
        return false;
    }

    /**
     * Falls back to "010" both for a null context and for a missing cityCode entry.
     */
    public static String getCityCode(Context context){
        if(context!=null){
            String code = getString(context,"cityCode","010");
            return code;
        }
        return "010";
    }

    /**
     * Writes an empty string instead of removing the key, because putUserId ignores empty ids;
     * getUserId treats both cases the same.
     */
    public static void clearUserId(Context context) {
        put(context, "user_id", "");
    }

    /**
	 * 删除保存的数据
	 * @param context
	 * @param key
	 */
	public static void remove(Context context, String key) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.remove(key).commit();
	}

	/**
	 * 清空保存的所有数据
	 * @param context
	 */
	public static void clear(Context context) {
		SharedPreferences.Editor editor = getEditor(context);
		// Wipes every key in share_data, including the user id, the token and all saved maps.
		editor.clear().commit();
	}


	public static boolean contains(Context context, String key) {
		SharedPreferences sp = getPrefs(context);
		return sp.contains(key);
	}


	/**
	 * 保存对象数据到xml 通过需要序列化
	 * @param context
	 * @param key
	 * @param obj
	 */
	public static void saveObject(Context context, String key, Object obj) {
		try {
			SharedPreferences.Editor editor = getEditor(context);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream os = new ObjectOutputStream(bos);
			// The object must be Serializable; otherwise writeObject throws an IOException, caught
			// below, and nothing is stored.
			os.writeObject(obj);// 将对象放到OutputStream中
			// 将对象转换成byte数组，并将其进行十六进制编码
			String objString = bytesToHex(bos.toByteArray());
			editor.putString(key, objString);
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
			// Reaches logcat only while DebugLog is enabled; the stack trace prints regardless.
			DebugLog.error(TAG, "保存obj失败");
		}
	}
	/**
	 * 保存Linked HahsMap
	 * @param context
	 * @param key
	 * @param map
	 */
	public synchronized static void saveMap(Context context, String key, LinkedHashMap<Integer,String> map)
	{
		// The key is suffixed with the current user id: key "history" with user "42" is stored
		// under "history42", and with no user just under "history".
		String user_id = getUserId(context);
		if(TextUtils.isEmpty(user_id))
			user_id = "";

		JSONObject jsonObject = new JSONObject();
		for (Map.Entry<Integer,String> entry : map.entrySet()) {
			Integer entry_key = entry.getKey();
			String entry_value = entry.getValue();

			try {
				// Integer keys become their decimal strings so getMap can parse them back with
				// Integer.parseInt.
				jsonObject.put(String.valueOf(entry_key), entry_value);
			}catch (JSONException e){
				e.printStackTrace();
			}
		}
		put(context, key+ user_id,jsonObject.toString());
	}

	/**
	 * 获取 Link Hashmap
	 * @param context
	 * @param key
	 * @return
	 */
	public synchronized static LinkedHashMap<Integer, String> getMap(Context context, String key)
	{
		String user_id = getUserId(context);
		if(TextUtils.isEmpty(user_id))
			user_id = "";
		String tempResult = getString(context, key+ user_id,"");

		// When nothing is stored under the suffixed key, a value under the bare key is copied to
		// the suffixed key. The isChangeSpVIP flag is shared by every key, so after the first copy
		// that finds data no later key is copied.
		if (TextUtils.isEmpty(tempResult)) {
			boolean isChange = getBoolean(context,"isChangeSpVIP",true);
			if(isChange) {
				String result = getString(context, key, "");
				if (!TextUtils.isEmpty(result)) {
					put(context, key + user_id, result);
					put(context, "isChangeSpVIP", false);
					tempResult = getString(context, key + user_id, "");
				}
			}
		}

		if(TextUtils.isEmpty(tempResult))
			return null;
		else {
			LinkedHashMap<Integer, String> map = new LinkedHashMap<Integer, String>();
			try {
				JSONObject jsonObject = new JSONObject(tempResult);
				// names() is null for an empty object, so a saved empty map makes the loop throw
				// and the method return null, as does any non-numeric key.
				JSONArray names = jsonObject.names();

				for(int i = 0 ; i < names.length(); i++){
					String tempKey = names.getString(i);
					String tempValue = jsonObject.getString(tempKey);
					map.put(Integer.parseInt(tempKey),tempValue);
				}
				return map;
			}catch (Exception e){
				e.printStackTrace();
			}
			return null;
		}
	}

    /// bytes2hex
    private static String bytesToHex(byte[] bArray) {
		if(bArray == null)
			return null;
		if(bArray.length == 0)
			return "";
		// The buffer starts at the byte count and grows to the final two characters per byte.
		StringBuffer sb = new StringBuffer(bArray.length);
		String sTemp;
		for (int i = 0; i < bArray.length; i++) {
			// Masking with 0xFF drops sign extension: byte -1 gives 255, "ff", and byte 5 gives
			// "5", padded below to "05".
			sTemp = Integer.toHexString(0xFF & bArray[i]);
			if (sTemp.length() < 2)
				sb.append(0);
			sb.append(sTemp.toUpperCase());
		}
		return sb.toString();
	}

	/**
	 * 获取保存的Object对象
	 * @param context
	 * @param key
	 * @return
	 */
	public static Object readObject(Context context, String key) {
		try {
			SharedPreferences sp = getPrefs(context);
			// A missing key, an empty value or any failure while decoding or deserializing all
			// return null.
			if (sp.contains(key)) {
				String string = sp.getString(key, "");
				if (TextUtils.isEmpty(string)) {
					return null;
				} else {
					// 将十六进制String转换成字节数组
					byte[] stringToBytes = hexToBytes(string);
					// If hexToBytes returned null for bad hex, this constructor throws and the
					// general catch returns null.
					ByteArrayInputStream bis = new ByteArrayInputStream(stringToBytes);
					ObjectInputStream is = new ObjectInputStream(bis);
					// 返回从ObjectInputStream获取的对象
					return is.readObject();
				}
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
            e.printStackTrace();
            return null;
        }
		return null;
	}

    /// hex2bytes
	private static byte[] hexToBytes(String data) {
		final byte[] retData;
		// Upper-casing lets lowercase hex pass the 'A'..'F' checks.
		String hexString = data.toUpperCase().trim();

		// An odd length cannot pair into bytes, so null is returned.
		if (hexString.length() % 2 != 0) {
			return null;
		}

		retData = new byte[hexString.length() / 2];

		int int_ch1;
		int int_ch2;
		// Each pass reads two characters: i points at the high digit, then ++i moves to the low
		// one, so i / 2 is the output index. For "0A", '0' gives 0 * 16 and 'A' gives 65 - 55 =
		// 10, storing byte 10.
		for (int i = 0; i < hexString.length(); i++) {
			char hex_char1 = hexString.charAt(i);
			if (hex_char1 >= '0' && hex_char1 <= '9') {
				int_ch1 = (hex_char1 - 48) * 16;
			} else if (hex_char1 >= 'A' && hex_char1 <= 'F') {
				int_ch1 = (hex_char1 - 55) * 16;
			} else {
				// Any non-hex character aborts the whole decode with null.
				return null;
			}

			char hex_char2 = hexString.charAt(++i);
			if (hex_char2 >= '0' && hex_char2 <= '9') {
				int_ch2 = hex_char2 - 48;
			} else if (hex_char2 >= 'A' && hex_char2 <= 'F') {
				int_ch2 = hex_char2 - 55;
			} else {
				return null;
			}
			int int_ch = int_ch1 + int_ch2;
			// Values 128 to 255 wrap to negative bytes, which reverses the 0xFF mask used in
			// bytesToHex.
			retData[i / 2] = (byte) int_ch;

		}

		return retData;
	}

}
