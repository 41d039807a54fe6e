package net.fennora.talkie.common.view;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    /**
     * Static and process-wide. An activity stays referenced until it is removed.
     */
    private static Stack<Activity> activities = new Stack<>();

    public static void push(Activity activity) {
        activities.push(activity);
    }

    /** Called by an activity that was pushed, when it is destroyed. */
    public static void remove(Activity activity) {
        activities.remove(activity);
    }
}
