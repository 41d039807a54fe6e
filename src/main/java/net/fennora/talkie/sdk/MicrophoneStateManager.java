/*
 * Tracks which user currently holds the microphone and reports speaking start and stop to a
 * UserEventListener through an Android Handler. startSpeaking records a new speaker and arms a
 * 2-second silence timeout that later calls reset, while stopSpeaking ends speech at once. Both
 * post messages that WeakMessageHandler replays on its Looper thread into the private notify
 * methods, which call the listener and clear the speaker. A read/write lock guards currentOpenId,
 * so getMicrophoneState can classify the microphone from any thread.
 */
package net.fennora.talkie.sdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.fennora.talkie.sdk.bean.UserInfo;
import net.fennora.talkie.sdk.constants.MicrophoneState;
import net.fennora.talkie.sdk.utils.IUserContainer;

/**
 * 麦克风状态管理器
 */
class MicrophoneStateManager {


    /** 事件回调 */
    protected UserEventListener callback;
    /** 消息handler */
    private WeakMessageHandler handler;
    /** 用户容器 */
    private IUserContainer<UserInfo> userContainer;

    /**
     * Both locks come from one ReentrantReadWriteLock: the write lock covers every assignment to
     * currentOpenId, the read lock covers getMicrophoneState.
     */
    private Lock readLock;
    private Lock writeLock;
    /** 当前说话用户的OpenId */
    private String currentOpenId;

    /**
     * The handler uses Handler's no-argument constructor, so it binds to this thread's Looper and
     * all listener callbacks run on that thread.
     */
    MicrophoneStateManager(UserEventListener listener) {
        this.callback = listener;
        handler = new WeakMessageHandler(this);
        userContainer = IUserContainer.create();
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        writeLock = lock.writeLock();
        readLock = lock.readLock();
    }

    /**
     * 更新房间状态
     *
     * @param room 房间状态
     */
    void onRoomUpdate(RoomState room) {

    }

    /**
     * 更新用户状态
     *
     * @param user 用户信息
     */
    void onUserUpdate(UserInfo user) {

    }

    /**
     * 开始说话
     *
     * @param openId 说话用户的openId
     */
    void startSpeaking(String openId) {
        // Null or empty ids are ignored entirely, so they neither start speech nor extend the
        // timeout.
        if (!TextUtils.isEmpty(openId)) {
            try {
                writeLock.lock();
                // A START message is posted only when the speaker changes, so repeated calls for
                // the same user notify the listener once.
                if (currentOpenId == null || !TextUtils.equals(currentOpenId, openId)) {
                    currentOpenId = openId;
                    handler.sendMessage(Message.obtain(handler, WeakMessageHandler.HANDLE_START));
                }
            } finally {
                writeLock.unlock();
            }
            // 2秒内没有新的数据则停止说话
            handler.removeMessages(WeakMessageHandler.HANDLE_FINISH);
            // Each call pushes the timeout back: calls at 0 s and 1.5 s leave a single STOP due at
            // 3.5 s.
            handler.removeMessages(WeakMessageHandler.HANDLE_STOP);
            handler.sendMessageDelayed(Message.obtain(handler, WeakMessageHandler.HANDLE_STOP), 2000L);
        }
    }

    /**
     * 立即结束说话
     */
    void stopSpeaking(String openId) {
        // Pending timeout and finish messages are cancelled, so the listener gets one immediate
        // server stop instead of a later timeout stop.
        handler.removeMessages(WeakMessageHandler.HANDLE_STOP);
        handler.removeMessages(WeakMessageHandler.HANDLE_FINISH);
        Message message = Message.obtain();
        message.what = WeakMessageHandler.HANDLE_FINISH;
        message.obj = openId;
        handler.sendMessage(message);
    }

    /**
     * 设置现在的OpenId
     * @param openId 用户openId
     */
    void setCurrentOpenId(String openId) {
        // Changes the speaker without posting any message, so the listener is not notified.
        try {
            writeLock.lock();
            currentOpenId = openId;
        } finally {
            writeLock.unlock();
        }
    }

    void clearOpenId() {
        try {
            writeLock.lock();
            currentOpenId = null;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * An empty id gives LEISURE, a match with the local user's id gives SELF_SPEAKING, and any
     * other id gives MEMBER_SPEAKING.
     */
    MicrophoneState getMicrophoneState() {
        try {
            readLock.lock();
            if (TextUtils.isEmpty(currentOpenId)) {
                return MicrophoneState.LEISURE;
            } else {
                if (TextUtils.equals(currentOpenId, getSelfOpenId())) {
                    return MicrophoneState.SELF_SPEAKING;
                } else {
                    return MicrophoneState.MEMBER_SPEAKING;
                }
            }
        } finally {
            readLock.unlock();
        }
    }

    private String selfOpenId = null;

    /**
     * Falls back to the listener's getUserIdValue whenever selfOpenId is null or empty.
     */
    private String getSelfOpenId() {
        if (TextUtils.isEmpty(selfOpenId) && callback != null) {
            return callback.getUserIdValue();
        } else {
            return selfOpenId;
        }
    }

    /**
     * Holds the manager only weakly, so queued delayed messages do not keep it alive; once it has
     * been collected, arriving messages are dropped.
     */
    private static class WeakMessageHandler extends Handler {
        /** stop 消息 */
        private static final int HANDLE_STOP = 2;
        /** finish 消息 */
        private static final int HANDLE_FINISH = 3;
        /** start 消息 */
        private static final int HANDLE_START = 1;
        /** 弱引用的proxy */
        private WeakReference<MicrophoneStateManager> ref;

        WeakMessageHandler(MicrophoneStateManager processor) {
            this.ref = new WeakReference<>(processor);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MicrophoneStateManager processor = this.ref.get();
            if (processor != null) {
                switch (msg.what) {
                    case HANDLE_START:
                        processor.notifyStart();
                        break;
                    case HANDLE_STOP:
                        processor.notifyStop();
                        break;
                    case HANDLE_FINISH:
                        processor.notifyFinished(msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * 说话开始的通知回调
     */
    private void notifyStart() {
        if (callback != null) {
            callback.onUiStartSpeak(currentOpenId);
        }
    }

    /**
     * 说话超时结束的通知回调
     */
    private void notifyStop() {
        // The id is read before it is cleared, so the listener still receives the user whose
        // speech timed out.
        String openId = currentOpenId;
        if (callback != null) {
            callback.onUiStopSpeak(openId);
        }
        try {
            writeLock.lock();
            currentOpenId = null;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * 说话立即结束的通知回调
     */
    private void notifyFinished(Object obj) {
        // A null id is passed to the listener as an empty string.
        String openId = obj == null ? "" : (String) obj;
        if (callback != null) {
            callback.onUiStopSpeakByServer(openId);
        }
        try {
            writeLock.lock();
            currentOpenId = null;
        } finally {
            writeLock.unlock();
        }
    }

}
