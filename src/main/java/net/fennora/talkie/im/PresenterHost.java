/*
 * Lets UserRoomTracker reach its presenter for user events and context.
 */
package net.fennora.talkie.im;

import android.content.Context;

import net.fennora.talkie.im.bean.IUser;

public interface PresenterHost {
    void onUserRemoved(long userId);

    void onUserStartSpeak(IUser user);

    Context getContext();
}
