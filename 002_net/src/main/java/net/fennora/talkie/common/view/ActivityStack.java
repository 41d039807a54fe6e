package net.fennora.talkie.common.view;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    /**
     * Static and process-wide. Push is the only operation here, so entries stay referenced.
     */
    private static Stack<Activity> activities = new Stack<>();

    public static void push(Activity activity) {
        activities.push(activity);
    }
}
