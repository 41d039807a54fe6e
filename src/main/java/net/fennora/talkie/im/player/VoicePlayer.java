/*
 * Plays decoded voice on a thread started by the constructor: writeAudio feeds AmrVoiceBuffer, and
 * playLoop drains it into an AudioTrack at 8000 Hz, mono, 16-bit. Each session waits for data,
 * prebuffers, writes frames until it meets the end frame queued by stop, then drains and releases
 * its track. The thread exits once pause has been called.
 */
package net.fennora.talkie.im.player;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.util.Log;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.fennora.talkie.im.player.VoiceFramePool.VoiceFrame;
import net.fennora.talkie.utils.DebugLog;

public final class VoicePlayer {
    private static final String logTag = VoicePlayer.class.getSimpleName();
    private Lock lock;
    private Condition dataReady;
    private boolean dropping;
    private AmrVoiceBuffer buffer;
    private Context context;
    private static final float maxVolume = android.media.AudioTrack.getMaxVolume();
    private int volumePercent = 99;

    public VoicePlayer(Context context) {
        this.context = context;
        lock = new ReentrantLock();
        dataReady = lock.newCondition();
        buffer = new AmrVoiceBuffer(context, this);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                playLoop(8000, buffer);
            }
        }, "im-play");
        thread.start();
    }

    /**
     * Clears stopped so the next session prebuffers again, and wakes the idle wait. It does not
     * reopen a decoder closed by pause.
     */
    public final void resume() {
        buffer.resumePlay();
        signalDataReady();
    }

    public final void writeAudio(byte[] audio) {
        if (audio == null || audio.length <= 0)
            return;

        buffer.decodeAndQueue(audio);
    }

    public final void stop() {
        buffer.stop();
    }

    /**
     * Ends playback for good: the play thread meets the end frame and leaves its loop.
     */
    public void pause() {
        // Pausing before stopping closes the decoder and blocks new audio before the end frame is
        // queued, so the end frame is the last item queued.
        buffer.pause();
        buffer.stop();
    }

    private void playLoop(int SAMPLE_RATE, AmrVoiceBuffer entry) {
        android.media.AudioTrack audioTrack;
        int pauseCnt;
        while (!entry.isPaused()) {
            // decodeAndQueue sends no signal, so new data is noticed at the next one-second
            // timeout unless resume signals earlier.
            while (entry.getQueueSize() == 0 && !entry.isPaused()) {
                try {
                    lock.lock();
                    dataReady.await(1, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }
            }
            if (entry.isPaused()) {
                break;
            }
            int bufferSize = android.media.AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            int frameSizeInBytes = 4;
            // getMinBufferSize returns a negative error code on failure. That, or a size that is
            // not a multiple of 4, falls back to 1024 bytes.
            if ((bufferSize % frameSizeInBytes != 0) || (bufferSize < 1)) {
                bufferSize = 1024;
            }
            audioTrack = new android.media.AudioTrack(AudioManager.STREAM_MUSIC,
                    SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize, android.media.AudioTrack.MODE_STREAM);
            // Prebuffers about two seconds: 100 frames of 160 samples at 8000 Hz, each frame
            // lasting 20 ms. Once stopped is set, this wait and the one below are skipped until
            // resume clears it.
            while (!entry.isStopped() && entry.getQueueSize() < 100) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            long writeBytes = 0;
            audioTrack.play();
            pauseCnt = 0;
            DebugLog.debug(logTag, "play....." + entry.getQueueSize());
            while (true) {
                // Each empty 20 ms poll is counted. When a frame finally arrives after 15 or more
                // misses, about 300 ms of silence, playback waits to rebuild 50 frames, about one
                // second.
                VoiceFrame frame = entry.pollFrame(20);
                if (frame == null) {
                    pauseCnt++;
                    continue;
                } else if (pauseCnt >= 15) {
                    DebugLog.debug(logTag, "cache again .....");
                    while (!entry.isStopped() && entry.getQueueSize() < 50) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                } else if (pauseCnt > 0) {
                    Log.e(logTag, "IM VoiceQueue empty! " + pauseCnt);
                }
                pauseCnt = 0;
                if (frame == VoiceFramePool.endFrame) {
                    DebugLog.verbose(logTag, "receive EndFrame");
                    // Waits in 100 ms steps until the playback head, read as unsigned, reaches the
                    // number of samples written. A head that does not move between two checks ends
                    // the wait early.
                    long prePosition = unsignedInt(audioTrack.getPlaybackHeadPosition());
                    if (writeBytes > 0) {
                        while (prePosition < writeBytes) {
                            DebugLog.debug(logTag, "HeadPosition:" + prePosition + " < " + writeBytes);
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (prePosition != -1 && prePosition == unsignedInt(audioTrack.getPlaybackHeadPosition())) {
                                Log.e(logTag, "play fail!!! position not change:" + audioTrack.getPlaybackHeadPosition());
                                break;
                            } else {
                                prePosition = unsignedInt(audioTrack.getPlaybackHeadPosition());
                            }
                        }
                    }
                    DebugLog.debug(logTag, "play end..... writeBytes:" + writeBytes);
                    audioTrack.flush();
                    audioTrack.stop();
                    audioTrack.release();
                    break;
                }
                if (dropping) {
                    frame.release();
                    continue;
                }
                short[] buffer = frame.getSamples();
                // Counts samples rather than bytes, which for mono 16-bit output matches the frame
                // units of the playback head.
                writeBytes += buffer.length;

                // Log curve from the percent: 50 gives 1 - ln 50 / ln 100, about 0.15, 99 gives 1,
                // and 1 gives about 0.002. The result is then scaled by the track's maximum
                // volume.
                float v = (float) (1 - Math.log(100 - volumePercent) / Math.log(100));
                v *= maxVolume;
                Log.e(logTag, "volume:" + volumePercent + " v:" + v);
                audioTrack.setStereoVolume(v, v);
                audioTrack.write(buffer, 0, buffer.length);
                frame.release();
            }
        }
        DebugLog.debug(logTag, "exit im voice player!");
    }

    private void signalDataReady() {
        try {
            lock.lock();
            dataReady.signalAll();
        } finally {
            lock.unlock();
        }
    }

    public final void setVolume(float volume) {
        float v = volume;
        if (v < 0.01f) {
            v = 0.01f;
        } else if (v > 0.99f) {
            v = 0.99f;
        }
        // The input is clamped to 0.01 to 0.99 first, so 0.5 gives 50 and 1.2 gives 99. The cast
        // truncates any fraction.
        volumePercent = (int) (v * 100);
    }

    boolean isDropping() {
        return dropping;
    }

    private static long unsignedInt(int x) {
        // Masks to 32 bits so that a head position which wrapped past Integer.MAX_VALUE keeps
        // increasing; for example, -1 becomes 4294967295.
        return ((long) x) & 0xffffffffL;
    }
}
