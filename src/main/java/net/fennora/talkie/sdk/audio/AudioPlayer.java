/*
 * Plays queued AMR audio on a dedicated im-player thread that the constructor starts. enqueue
 * hands bytes to a FrameDecoder, which decodes them into a queue of 160-sample PCM frames. The
 * thread waits for frames, prebuffers, then writes them to an AudioTrack that it rebuilds whenever
 * the sample rate changes. stop() queues an end marker: the thread drains the track, frees it and
 * exits because the decoder then reports finished.
 */
package net.fennora.talkie.sdk.audio;

import android.content.Context;
import android.media.AudioTrack;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AudioPlayer {

    private boolean muted;
    private Lock lock;
    private Condition condition;
    private FrameDecoder frameDecoder;
    /**
     * Read once at class load; the volume curve is scaled by it.
     */
    private static final float maxVolume = AudioTrack.getMaxVolume();
    /**
     * Percent fed into the volume curve; setVolume keeps it below 100.
     */
    private int volumePercent = 99;

    public AudioPlayer(Context context) {
        lock = new ReentrantLock();
        condition = lock.newCondition();
        this.frameDecoder = new FrameDecoder(context, this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starting rate of 8000 Hz. The track == null check still forces a track for the
                // first frame.
                int preFrequency = 8000;
                AudioTrack track = null;
                while (!frameDecoder.isFinished()) {
                    // While the queue is empty, waits on the condition with a one-second timeout
                    // and rechecks the count each time.
                    while (frameDecoder.pendingCount() == 0) {
                        try {
                            lock.lock();
                            condition.await(1, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            lock.unlock();
                        }
                    }
                    // Leaves without opening a track once stop() has run.
                    if (frameDecoder.isFinished()) break;
                    // Prebuffers until 100 frames are queued. At 160 samples and 8000 Hz each
                    // frame is 20 ms, so 100 frames is 2 s. A shorter message plays once no frame
                    // has arrived for 15 waits (about 300 ms), the gap the play loop also counts.
                    int idle = 0, seen = frameDecoder.pendingCount();
                    while (!frameDecoder.isPaused() && frameDecoder.pendingCount() < 100 && idle < 15) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        idle = frameDecoder.pendingCount() == seen ? idle + 1 : 0;
                        seen = frameDecoder.pendingCount();
                    }
                    // writtenSamples counts the samples written to the current track, for the
                    // drain at the end marker; pauseCnt counts consecutive empty polls.
                    long writtenSamples = 0;
                    int pauseCnt = 0;

                    while (true) {
                        // Waits up to 20 ms per poll. This loop leaves only on the end marker, so
                        // empty polls just count up.
                        FramePool.PooledFrame frame = frameDecoder.pollFrame(20);
                        if (frame == null) {
                            pauseCnt++;
                            continue;
                        } else {
                            // After 15 empty 20 ms polls (about 300 ms of gap), waits for 50
                            // frames (1 s), or for the input to stop again, before playing the
                            // frame just taken.
                            if (pauseCnt >= 15) {
                                idle = 0;
                                seen = frameDecoder.pendingCount();
                                while (!frameDecoder.isPaused() && frameDecoder.pendingCount() < 50 && idle < 15) {
                                    try {
                                        Thread.sleep(20);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    idle = frameDecoder.pendingCount() == seen ? idle + 1 : 0;
                                    seen = frameDecoder.pendingCount();
                                }
                            }
                            pauseCnt = 0;
                        }

                        // End marker: waits until the playback head reaches the samples written,
                        // polling every 100 ms and giving up early once the head stops moving,
                        // then frees the track.
                        if (frame == FramePool.END_FRAME) {
                            if (track != null) {
                                long prePosition = toUnsigned(track.getPlaybackHeadPosition());
                                if (writtenSamples > 0) {
                                    // For a mono 16-bit track the samples written match the
                                    // playback head's frame count.
                                    while (prePosition < writtenSamples) {
                                        try {
                                            Thread.sleep(100);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        if (prePosition != -1 && prePosition == toUnsigned(track.getPlaybackHeadPosition())) {
                                            break;
                                        }
                                        prePosition = toUnsigned(track.getPlaybackHeadPosition());
                                    }
                                }
                                track.flush();
                                track.stop();
                                track.release();
                                track = null;
                            }
                            break;
                        } else {
                            // While muted, frames go back to the pool without being played.
                            if (muted) {
                                frame.release();
                                continue;
                            }
                            int currentFrequency = frame.getFrequency();
                            // A new track is made for the first frame and whenever a frame's rate
                            // differs from the current track's.
                            if (preFrequency != currentFrequency || track == null) {
                                if (track != null) {
                                    track.flush();
                                    track.stop();
                                    track.release();
                                }
                                track = AudioDevice.createTrack(currentFrequency);
                                // If the new track fails to initialize, the frame is dropped and
                                // track stays null, so the next frame tries again after a 20 ms
                                // pause.
                                if (track.getState() != AudioTrack.STATE_INITIALIZED) {
                                    try {
                                        Thread.sleep(20);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    frame.release();
                                    track = null;
                                    continue;
                                }
                                preFrequency = currentFrequency;
                                track.play();
                            }
                        }

                        short[] data = frame.getSamples();
                        writtenSamples += data.length;
                        // Logarithmic curve v = 1 - ln(100 - p) / ln(100): p = 99 gives 1, p = 50
                        // about 0.15 and p = 1 about 0.002, each then scaled by maxVolume.
                        float v = (float) (1 - (Math.log(100 - volumePercent)) / Math.log(100d));
                        v = v * maxVolume;
                        track.setStereoVolume(v, v);
                        track.write(data, 0, data.length);
                        // Returns the pool slot once its samples are written.
                        frame.release();
                    }
                }
            }
        }, "im-player").start();
    }

    /**
     * Null or empty input is ignored.
     */
    public final void enqueue(byte[] amrData, int frequency) {
        if (amrData != null && amrData.length > 0) {
            this.frameDecoder.decodeAudio(amrData, frequency);
        }
    }

    /**
     * Once stopped, the decoder drops any later enqueue and the player thread ends after reaching
     * its end marker.
     */
    public void stop() {
        this.frameDecoder.stop();
    }

    /**
     * Clamps to 0.01..0.99 before converting to percent, so 100 - volumePercent stays positive for
     * the log in the play loop.
     */
    public final void setVolume(float volume) {
        if (volume < 0.01f) {
            volume = 0.01f;
        } else if (volume > 0.99f) {
            volume = 0.99f;
        }
        volumePercent = (int) (volume * 100);
    }

    boolean isMuted() { return muted; }

    /**
     * Treats the int as unsigned 32-bit, so -1 becomes 4294967295.
     */
    private static long toUnsigned(int number) { return number & 0XFFFFFFFFL; }

}
