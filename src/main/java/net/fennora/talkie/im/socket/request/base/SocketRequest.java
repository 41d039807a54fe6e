/*
 * Base class for outgoing socket requests. sendWithCallback checks that the socket is connected.
 * It then lets the subclass prime the response listener, registers that listener for its reply
 * event, builds the payload and emits the request event. With a ReadyCallback, emitRequest runs on
 * the main thread so notifyReady fires just before the emit. If the request is not connected, the
 * listener is told through handleResult and never registered. If parameters fail, it is
 * unregistered again and told of the failure.
 */
package net.fennora.talkie.im.socket.request.base;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import io.socket.client.Socket;

import net.fennora.talkie.im.ReadyCallback;
import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.utils.ImLogger;

import org.json.JSONObject;

/**
 * Socket请求基类 <br>
 * 构造一个请求, 有如下步骤：<br>
 * 1、构建请求参数<br>
 * 2、创建一个Response实例，缓存本次请求（可选）<br>
 * 3、填充响应时使用的样式（可选）<br>
 * 4、发送一个请求<br>
 */
public abstract class SocketRequest {

    /**
     * Bound to the main looper and static, so all request instances share it to move emits onto
     * the main thread.
     */
    protected static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected SocketHolder socketHolder;

    public SocketRequest(SocketHolder action) {
        this.socketHolder = action;
    }


    /**
     * 修改或添加一个request对象，并发送请求.
     */
    public void send(final RoomSocketResponse listener) {
        // Emits on the calling thread, with no ready notification.
        sendWithCallback(listener, null);
    }

    /**
     * 修改或添加一个request对象，并发送请求.
     */
    public synchronized void sendWithCallback(final RoomSocketResponse listener,
                                               final ReadyCallback ready) {
        // This method is synchronized, so sends on the same request instance do not interleave
        // their prepare, register and build steps.
        final Socket socket = socketHolder.getSocket();
        if (socket == null || !socket.connected()) {
            // The listener hears NOT_CONNECTED before the holder is notified, and it is never
            // registered on the socket.
            listener.handleResult(IResult.NOT_CONNECTED);
            socketHolder.onNotConnected();
            return;
        }
        // Runs before buildParams, so subclasses set listener state even when parameter building
        // later fails.
        prepareListener(listener);
        // Removing the same listener first keeps it registered only once when the same object is
        // sent again. The reply event is listener.getEvent(), which differs from the emitted
        // getEventName().
        socket.off(listener.getEvent(), listener);
        socket.on(listener.getEvent(), listener);

        try {
            final JSONObject jsonObject = buildParams();
            // Without a ready callback, the emit happens on the current thread. With one, it runs
            // on the main thread: directly if already there, otherwise posted. A posted emit runs
            // after this method returns.
            if (ready == null) {
                emitRequest(null, socket, jsonObject);
            } else if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                emitRequest(ready, socket, jsonObject);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        emitRequest(ready, socket, jsonObject);
                    }
                });
            }

        } catch (RequestException e) {
            // Nothing is emitted: the listener comes off again and is told of the failure.
            e.printStackTrace();
            logMessage(getLogLevel(), getEventName(), e.getMessage());
            socket.off(listener.getEvent(), listener);
            listener.handleResult(IResult.FAILURE);
        }
    }

    /**
     * 发送一个请求
     */
    protected final void emitRequest(ReadyCallback ready, Socket socket, JSONObject jsonObject) {
        try {
            if (ready != null) {
                // A RemoteException from notifyReady is only printed, and the emit still goes
                // ahead.
                notifyReady(ready);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        logJson(getLogLevel(), getEventName(), jsonObject);
        // A null payload emits the bare event. Some subclasses rely on this when they have no
        // parameters to send.
        if (jsonObject == null) {
            // 直接在当前线程发出一个事件
            socket.emit(getEventName());
        } else {
            // 直接在当前线程发出一个事件
            socket.emit(getEventName(), jsonObject);
        }
    }

    /**
     * 在emit之前通知工作开始
     */
    protected void notifyReady(ReadyCallback ready) throws RemoteException {}

    /**
     * 填充响应时使用的样式
     */
    protected void prepareListener(RoomSocketResponse listener) {}

    /**
     * 返回请求事件名称
     */
    protected abstract String getEventName();

    /**
     * 构建请求参数
     */
    protected abstract JSONObject buildParams() throws RequestException;

    /**
     * 重写当前方法控制日志的显示级别
     */
    protected int getLogLevel() {
        // Passed to ImLogger.printLevel for both request logs. Subclasses override it to change
        // how their logs are shown.
        return 6;
    }


    protected static void logMessage(int logLevel, String eventName, String exceptionMessage) {
        ImLogger.printLevel(logLevel, "IM-SocketRequest", eventName+":"+ exceptionMessage);
    }

    protected static void logJson(int logLevel, String eventName, JSONObject jsonPrefix) {
        // A null payload is logged as "{}", matching the bare emit.
        ImLogger.printLevel(logLevel, "IM-SocketRequest", eventName+":"+(jsonPrefix == null ? "{}" : jsonPrefix));
    }

    // 本次请求可能会抛出的异常
    protected static class RequestException extends Exception {

        /**
         * Thrown from buildParams when required input is missing. The message is logged through
         * logMessage before the listener is told of the failure.
         */
        public RequestException(String detailMessage) {
            super(detailMessage);
        }
    }
}
