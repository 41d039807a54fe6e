/*
 * Main-looper handler that schedules reconnect, refresh and socket-check steps for a presenter,
 * and turns request result codes into toasts. Each scheduling method removes a pending message of
 * its kind before posting, so those methods keep at most one of each queued, and repeated calls
 * push it later. Messages reach the presenter only through a weak reference. A queued message
 * therefore neither keeps the presenter alive nor acts after it is collected.
 */
package net.fennora.talkie.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import io.socket.client.Socket;

import java.lang.ref.WeakReference;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.utils.ImLogger;

class AutoConnectHandler extends Handler {
    private WeakReference<BasePresenter> presenterRef = null;

    AutoConnectHandler(BasePresenter presenter) {
        // The main looper makes handleMessage and posted toasts run on the UI thread, whatever
        // thread does the scheduling.
        super(Looper.getMainLooper());
        this.presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        BasePresenter presenter = presenterRef.get();
        // A presenter that has been collected turns every message into a no-op.
        if (presenter == null) return;
        switch (msg.what) {
            case 257:
                presenter.onNotConnected();
                break;
            case 258:
                presenter.connectSocket();
                break;
            case 259:
                // Message 259 requests a connect only when a socket exists and reports itself
                // connected; otherwise it does nothing.
                Socket socket = presenter.getSocket();
                if (socket != null && socket.connected()) {
                    presenter.autoRequestConnect();
                }
                break;
            case 260:
                // This fires only when scheduleSocketCheck's 10000 ms delay runs out without a
                // cancelSocketCheck in between.
                ImLogger.warn("Im-AutoConnectHandler", "hand-checked-socket-disconnect");
                presenter.onNotConnected();
                break;
            default:
        }
    }

    void scheduleReconnect() {
        // Debounce: calls at 0 ms and 400 ms leave a single message, due at 1000 ms.
        removeMessages(257);
        sendEmptyMessageDelayed(257, 600);
    }

    void scheduleRefresh() {
        removeMessages(258);
        sendEmptyMessageDelayed(258, 200);
    }

    /**
     * A network came up or changed: the connection is checked (and the room rejoined) as after a
     * drop.
     */
    void reconnect() {
        scheduleReconnect();
    }

    /**
     * A room was just joined over HTTP: every pending check and retry is dropped, and the socket
     * to the new room opens shortly.
     */
    void stopAutoConnect() {
        // The null token removes every queued message and callback, including toasts already
        // posted by showToast and a pending socket check.
        removeCallbacksAndMessages(null);
        scheduleRefresh();
    }

    private void checkSocket() {
        removeMessages(259);
        sendEmptyMessage(259);
    }

    void scheduleSocketCheck() {
        removeMessages(260);
        sendEmptyMessageDelayed(260, 10000);
    }

    void cancelSocketCheck() {
        removeMessages(260);
    }

    private Context getPresenterContext(){
        BasePresenter presenter = presenterRef.get();
        if(presenter != null){
            return presenter.getContext();
        }

        return null;
    }

    public void showToast(final String info) {
        final Context context = getPresenterContext();
        if (context != null) {
            // When called off the main thread, the toast is posted to this handler, which runs it
            // on the main looper.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Null results and codes not listed here do nothing. Codes -24, -21 and -19 show the server's
     * message, and -10 shows it only when it is non-empty. Code -2 triggers an immediate socket
     * check. The other listed codes show fixed text.
     */
    void handleResult(IResult r) {
        if (r != null) {
            switch (r.code) {
                case -1004:
                    showToast("服务器连接超时");
                    break;
                case -1003:
                    showToast("请求参数错误");
                    break;
                case -1002:
                    showToast("当前网络不可用,请检查网络设置!");
                    break;
                case -102:
                    showToast("群号输入错误");
                    break;
                case -25:
                    showToast("群已建立");
                    break;
                case -24:
                    showToast(r.message);
                    break;
                case -23:
                    showToast("对方已超过最大群限制,无法建立私聊");
                    break;
                case -22:
                    showToast("你已超过最大群限制,无法建立私聊");
                    break;
                case -21:
                    showToast(r.message);
                    break;
                case -19:
                    showToast(r.message);
                    break;
                case -10:
                    if (!TextUtils.isEmpty(r.message)) {
                        showToast(r.message);
                    }
                    break;
                case -2:
                    checkSocket();
                    break;
                default:
                    break;
            }
        }
    }
}
