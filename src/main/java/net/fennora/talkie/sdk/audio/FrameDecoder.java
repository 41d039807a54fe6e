/*
 * Turns AMR bytes into pooled PCM frames and queues them for the player thread, dropping input
 * while the queue is too long. The native decoder handle opened in the constructor is closed once
 * by stop(). Closing and decoding are both synchronized on the instance.
 */
package net.fennora.talkie.sdk.audio;

import android.content.Context;

import io.kvh.media.amr.AmrDecoder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class FrameDecoder {

    private final static String TAG = FrameDecoder.class.getSimpleName();

    private static final FramePool FRAME_POOL = new FramePool();
    private static final byte[] frameBuffer = new byte[32];

    private final LinkedBlockingQueue<FramePool.PooledFrame> pendingFrames = new LinkedBlockingQueue<>();

    private volatile boolean finished;
    private volatile boolean paused;
    private Context context;

    private boolean decoderOpen;
    private long decoderState;
    private volatile boolean overflowed;
    private AudioPlayer player;

    FrameDecoder(Context context, AudioPlayer player) {
        this.context = context;
        this.player = player;
        this.finished = false;
        this.paused = false;
        this.decoderState = AmrDecoder.init();
        this.decoderOpen = true;
    }

    boolean isFinished() { return finished; }

    boolean isPaused() { return paused; }

    int pendingCount() { return pendingFrames.size(); }

    /**
     * Ends the player thread for good: its waits give up and it meets the end frame.
     */
    synchronized void stop() {
        this.finished = true;
        this.paused = true;
        // The marker is queued behind any frames still waiting, so the play loop reaches it after
        // them.
        pendingFrames.offer(FramePool.END_FRAME);
        // decoderOpen makes a second stop() skip freeing the native state. decodeAudio holds the
        // same lock and checks finished first, so it never decodes after this.
        if (decoderOpen) {
            decoderOpen = false;
            AmrDecoder.exit(decoderState);
        }
    }

    /**
     * Returns null on timeout or interrupt.
     */
    FramePool.PooledFrame pollFrame(int timeout) {
        try {
            return pendingFrames.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    final synchronized void decodeAudio(byte[] amrFrame, int frequency) {
        if (amrFrame.length % 32 != 0) return;
        // Hysteresis: past 200 queued frames, input is dropped until a later call sees 100 or
        // fewer. Example: 210 queued sets the flag, and calls are ignored while the player drains
        // the queue to 100.
        if (overflowed && pendingFrames.size() <= 100) {
            overflowed = false;
        }

        // Muted input is dropped before decoding, so nothing queues while muted; after stop the
        // native decoder is gone.
        boolean isPause = this.player.isMuted() || finished;
        if (isPause || overflowed) {
            return;
        }
        // Each 32-byte slice is one AMR frame, decoded into its own pooled frame; the 320 bytes
        // from AudioCapture give ten frames.
        for (int i = 0; i < amrFrame.length / 32; i++) {
            System.arraycopy(amrFrame, i * 32, frameBuffer, 0, 32);
            FramePool.PooledFrame frame = FRAME_POOL.acquire();
            frame.setFrequency(frequency);
            AmrDecoder.decode(this.decoderState, frameBuffer, frame.getSamples());
            this.pendingFrames.offer(frame);
        }
        if (pendingFrames.size() > 200) overflowed = true;
    }

}
