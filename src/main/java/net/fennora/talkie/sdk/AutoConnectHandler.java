/*
 * Posts delayed messages on the main looper and turns each one into a call on a presenter: a
 * socket check, a connection retry, or a logged socket check ten seconds after startSocketCheck.
 * Only the ten-second check has a cancel method.
 */
package net.fennora.talkie.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class AutoConnectHandler extends Handler {
    /**
     * Held weakly, so pending messages do not keep the presenter reachable; once it has been
     * collected, every message is dropped.
     */
    private WeakReference<BasePresenter> presenterRef;

    AutoConnectHandler(BasePresenter presenter) {
        super(Looper.getMainLooper());
        presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        BasePresenter realPresenter = presenterRef.get();
        if (realPresenter != null) {
            switch (msg.what) {
                // check the socket
                case 257:
                    realPresenter.checkSocket();
                    break;
                // retry the connection
                case 258:
                    realPresenter.connectWebSocket();
                    break;
                // delayed check after a manual check request
                case 260:
                    Logger.log("Im-AutoConnectHandler", "hand-checked-socket-disconnect");
                    realPresenter.checkSocket();
                    break;
                default:
                    break;
            }
        }
    }

    void scheduleCheck() {
        scheduleCheckDelayed(600L);
    }

    void scheduleCheckDelayed(long timeMillis) {
        // Replacing the pending message restarts the delay: scheduleCheck at 0 ms and again at 400
        // ms gives one check at 1000 ms.
        removeMessages(257);
        sendEmptyMessageDelayed(257, timeMillis);
    }

    void scheduleRetry() {
        removeMessages(258);
        sendEmptyMessageDelayed(258, 200L);
    }

    void startSocketCheck() {
        removeMessages(260);
        sendEmptyMessageDelayed(260, 10000L);
    }

    void cancelSocketCheck() {
        removeMessages(260);
    }
}
