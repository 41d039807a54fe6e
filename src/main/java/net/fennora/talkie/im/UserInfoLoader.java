/*
 * Rebuilds the current user from stored preferences: the stored id is parsed as a long and
 * returned as an IUser with only that id set. Returns null when the id is empty or not a number,
 * or when stored user info is present but is not valid JSON. No JSON fields are copied onto the
 * user.
 */
package net.fennora.talkie.im;

import android.content.Context;
import android.text.TextUtils;

import net.fennora.talkie.im.bean.IUser;
import net.fennora.talkie.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoLoader {
    public static IUser load(Context context) {
        try {
            String id = SpUtil.getUserId(context);
            if (TextUtils.isEmpty(id)) {
                return null;
            }
            long userId = Long.parseLong(id);
            IUser my = new IUser();
            my.setUserId(userId);

            String userInfoStr =  SpUtil.getUserInfo(context);
            if (!TextUtils.isEmpty(userInfoStr)) {
                // stored info must be valid JSON, otherwise no user is returned
                new JSONObject(userInfoStr);
            }
            return my;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        return null;
    }

}
