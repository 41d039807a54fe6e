/*
 * Click listener base that drops repeated taps. A click reaches onDebouncedClick only if more than
 * 600 ms have passed since this listener's last accepted click, and more than 400 ms since any
 * instance's last accepted click.
 */
package net.fennora.talkie.common.view;

import android.os.SystemClock;
import android.view.View;

import net.fennora.talkie.utils.DebugLog;

/**
 * 防止多次点击监听器
 */

public abstract class ThrottledClickListener implements View.OnClickListener {
    public final static String TAG = ThrottledClickListener.class.getSimpleName();

    private long intervalMillis = 600L;
    protected long lastClickTime;
    /**
     * This field is static, so every instance in the process shares it.
     */
    protected static long lastGlobalClickTime;

    public abstract void onDebouncedClick(View v);

    @Override
    public final void onClick(View v) {

        if (intervalMillis == 0) {
            onDebouncedClick(v);
            return;
        }

        long nowTime = SystemClock.uptimeMillis();

        long elapsedTime = nowTime - lastClickTime;
        long globalElapsedTime = nowTime - lastGlobalClickTime;
        // Equal counts as too soon: with the last accepted click at 1000, a tap at 1600 is skipped
        // and one at 1601 passes.
        if (elapsedTime <= intervalMillis) {

            DebugLog.debug(TAG, "skip:" + v.toString());

            return;
        }
        if (globalElapsedTime <= 400L) {
            DebugLog.debug(TAG, "Global skip:" + v.toString());
            return;
        }
        onDebouncedClick(v);
        // The time is stamped after the handler returns, so a slow handler pushes the window
        // later. For example, a click accepted at 1000 whose handler ends at 1100 lets the next
        // click through only after 1700.
        lastClickTime = SystemClock.uptimeMillis();
        lastGlobalClickTime = lastClickTime;
    }
}
