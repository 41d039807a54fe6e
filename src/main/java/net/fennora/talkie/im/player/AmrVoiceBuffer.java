/*
 * Turns incoming AMR byte blocks into PCM frames for the play thread. Each 32-byte slice is
 * decoded by the native AmrDecoder into a pooled 160-sample frame and queued. Incoming data is
 * dropped while the player is dropping, after pause, or while the queue is over its high mark.
 * pause closes the decoder for good, and stop queues the shared end frame that finishes the
 * current play session.
 */
package net.fennora.talkie.im.player;

import android.content.Context;

import io.kvh.media.amr.AmrDecoder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fennora.talkie.im.player.VoiceFramePool.VoiceFrame;
import net.fennora.talkie.utils.DebugLog;

class AmrVoiceBuffer {

    private static final String logTag = AmrVoiceBuffer.class.getSimpleName();

    /**
     * guarded queue size
     */
    private final LinkedBlockingQueue<VoiceFrame> frames = new LinkedBlockingQueue<>();
    private volatile boolean paused;
    private volatile boolean stopped;

    private long decoderHandle;
    private boolean decoderOpen;
    /**
     * Shared scratch space for one encoded frame. The copy and the decode both happen inside the
     * synchronized decodeAndQueue.
     */
    private static final byte[] amrFrame = new byte[32];
    private Context context;
    private static final VoiceFramePool framePool = new VoiceFramePool();
    private volatile boolean queueFull;

    private VoicePlayer player;

    AmrVoiceBuffer(Context context, VoicePlayer player) {
        this.context = context;
        this.player = player;
        paused = false;
        stopped = false;
        decoderHandle = AmrDecoder.init();
        decoderOpen = true;
    }

    boolean isPaused() {
        return paused;
    }

    boolean isStopped() {
        return stopped;
    }

    int getQueueSize() {
        return frames.size();
    }

    synchronized void pause() {
        paused = true;
        // decoderOpen keeps AmrDecoder.exit to a single call, however often pause runs.
        if (decoderOpen) {
            decoderOpen = false;
            AmrDecoder.exit(decoderHandle);
        }
    }

    VoiceFrame pollFrame(int timeout) {
        try {
            return frames.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    final void resumePlay() {
        stopped = false;
    }

    final synchronized void decodeAndQueue(byte[] audio) {
        // Input must be whole 32-byte frames. For example, 96 bytes gives three frames, while 100
        // bytes is rejected whole.
        if (audio.length % 32 != 0) {
            DebugLog.error(logTag, "receive wrong size data:" + audio.length);
            return;
        }
        // Hysteresis: the flag, set once more than 200 frames are queued, clears only after the
        // queue drains to 100 or fewer. For example, a size of 205 sets it, and later calls drop
        // their data until the size falls to 100.
        if (queueFull && frames.size() <= 100) {
            queueFull = false;
        }
        // After pause the native decoder is gone.
        boolean isPause = player.isDropping() || paused;
        if (isPause || queueFull) {
            DebugLog.error(logTag, " drop data because pause:!" + isPause + " or queue too long:" + frames.size());
            return;
        }
        for (int i = 0; i < audio.length / 32; i++) {
            System.arraycopy(audio, i * 32, amrFrame, 0, 32);
            VoiceFrame oneFrame = framePool.acquire();
            AmrDecoder.decode(decoderHandle, amrFrame, oneFrame.getSamples());
            frames.offer(oneFrame);
        }
        if (frames.size() > 200) {
            queueFull = true;
            DebugLog.verbose(logTag, "queue has too many items:" + frames.size());
        }
    }

    final void stop() {
        if (!stopped) {
            DebugLog.debug(logTag, "stopPlay");
            stopped = true;
            frames.offer(VoiceFramePool.endFrame);
        }
    }
}
