/*
 * Captures microphone audio on one background thread, cleans and amplifies it, and hands AMR
 * frames to a Callback. startCapture sets a shared flag and queues a worker. The worker opens the
 * recorder, fills 1600-sample blocks (200 ms at 8000 Hz) and passes each block to processFrame.
 * stopCapture only clears the flag, and the worker ends the session once its loop sees it. The
 * gain is loaded from preferences when a session begins; it is adjusted by the voiced levels seen
 * and stored back when the session ends.
 */
package net.fennora.talkie.sdk.audio;

import android.content.Context;
import android.media.AudioRecord;

import io.kvh.media.amr.AmrEncoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.carman.speexaudio.Speex;
import net.fennora.talkie.sdk.utils.PrefsHelper;

/**
 * Records 8000 Hz mono on a single "im-record" thread. It denoises and amplifies 1600-sample
 * blocks, encodes them to AMR, and reports them through Callback.
 */
public class AudioCapture {

    private Callback callback;
    /**
     * Shared between the caller's thread and the worker; the capture loop runs only while it is
     * true.
     */
    private AtomicBoolean recording = new AtomicBoolean();
    private Context context;
    /**
     * These scratch arrays are static, so every instance shares them. encodedBuffer holds ten
     * 32-byte slots and is rewritten for every block, so a Callback that keeps the array past
     * onFrame must copy it.
     */
    private static final short[] pcmFrame = new short[160];
    private static final byte[] frameBytes = new byte[32];
    private static final byte[] encodedBuffer = new byte[320];
    private ExecutorService executor;
    private AudioRecord recorder;

    public AudioCapture(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        // A single worker thread runs sessions one after another: a new session's task starts only
        // after the previous one has returned.
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "im-record");
            }
        });
    }

    /***
     * 开始采样录音
     *
     * @return boolean true开始，false已经在录音中
     */
    public boolean startCapture(final boolean isOwner) {
        // Returns false while a session runs. The flag is set here, before the worker starts, so a
        // stopCapture that comes before the worker has begun still ends the session.
        if (recording.getAndSet(true))
            return false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final int frequency = 8000;
                try {
                    // The recorder is built and checked on the worker. On a failed init the error
                    // is reported without endSession, so onStop is not called for this attempt.
                    recorder = AudioDevice.createRecord(frequency);
                    if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
                        recorder.release();
                        recorder = null;
                        onCaptureError(AudioRecord.STATE_UNINITIALIZED);
                        return;
                    }
                    recorder.startRecording();
                    Speex speex = new Speex();
                    // Preprocessor frames are 160 samples, the same slice size processFrame uses
                    // for AMR encoding.
                    speex.initPreprocess(160,frequency);
                    speex.setDenoiseState(true);

                    // onStart fires only after recording has actually started.
                    beginSession();

                    int total_read = 0;
                    // One block is 1600 16-bit samples; byte_buffer holds the same 3200 bytes, so
                    // a single read can fill a whole block.
                    short[] short_buffer = new short[1600];
                    byte[] byte_buffer = new byte[3200];
                    while (recording.get()) {
                        int byte_count = recorder.read(byte_buffer, 0, byte_buffer.length);
                        if (byte_count > 0) {
                            ByteBuffer myByteBuffer = ByteBuffer.wrap(byte_buffer, 0, byte_count);
                            myByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                            ShortBuffer myShortBuffer = myByteBuffer.asShortBuffer();
                            // Copies only what fits in the block. Example: with 1000 samples
                            // already held and a 3200-byte read, left = min(600, 1600) = 600; the
                            // block is full and the remaining 1000 samples of that read are not
                            // kept.
                            int left = Math.min(short_buffer.length - total_read, byte_count / 2);
                            myShortBuffer.get(short_buffer, total_read, left);
                            total_read += left;
                            if (total_read == short_buffer.length) {
                                // Runs the preprocessor on each 160-sample slice in turn, at
                                // offsets 0 to 1440, before gain and encoding.
                                for (int i = 0; i < 10; i++) {
                                    speex.runPreprocess(short_buffer, i * 160);
                                }
                                processFrame(isOwner, short_buffer, total_read, frequency);
                                total_read = 0;
                            }
                        } else {
                            // A read of zero or a negative error code ends the loop; endSession
                            // still runs below, so onError is followed by onStop.
                            onCaptureError(byte_count);
                            break;
                        }
                    }

                    speex.destoryPreprocess();

                    endSession();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clears the flag and frees the recorder, so a later startCapture works.
                    endSession();
                }

            }
        });
        return true;
    }

    /***
     * 停止采样录音
     *
     */
    public void stopCapture() {
        // Only clears the flag. The worker leaves its loop at the next check and then calls
        // endSession, so onStop arrives later on the worker thread.
        if (recording.get()) {
            recording.set(false);
        }
    }

    static {
        // Runs once when the class loads, before any instance encodes.
        AmrEncoder.init(0);
    }

    private void beginSession() {
        lastVoiceTime = 0;
        // Restores the gain saved by the last endSession, so amplification carries over between
        // sessions.
        gain = PrefsHelper.getVoiceRecorderMul(context);
        if (callback != null)
            callback.onStart();
    }

    /**
     * Multiplier applied to every sample; it starts at 2, but beginSession replaces it from
     * preferences.
     */
    private float gain = 2.f; // 录音增益
    private long lastVoiceTime = 0; // 开始静音的时间戳，检测到人声时清零

    /**
     * Works on one full block: it measures loudness before gain, amplifies and clamps the samples,
     * encodes ten AMR frames, reports a level, and may end the session after silence.
     */
    private void processFrame(boolean isOwner, short[] buf, int total_read, int frequency) {
        double amp_sum = 0;
        long short_sum = 0;
        double voice_volume_db = 0;
        int voice_volume_cnt = 0;
        // Only a full 1600-sample block is handled; any other count is reported as an error, with
        // the count as the code.
        if (total_read != 1600) {
            onCaptureError(total_read);
            return;
        }
        for (int j = 0; j < buf.length; j++) {
            amp_sum += Math.abs(buf[j]);
            short_sum += Math.abs(buf[j]);
            // Every 160 samples close a slice. A slice whose summed absolute amplitude (before
            // gain) exceeds 25000, an average above about 156 per sample, counts as voiced and
            // adds sum/1000 + 0.5; a sum of 30000 adds 30.5.
            if ((j + 1) % 160 == 0) {
                if (short_sum > 25000) {
                    voice_volume_db += (short_sum / 1000.d + 0.5);
                    voice_volume_cnt++;
                }
                short_sum = 0;
            }
            // 语音增益
            int res = (int) (buf[j] * gain);
            // Clamps to the 16-bit range: a sample of 20000 with gain 2 gives 40000 and is stored
            // as 32767.
            if (res >= Short.MAX_VALUE) {
                res = Short.MAX_VALUE;
            } else if (res <= Short.MIN_VALUE) {
                res = Short.MIN_VALUE;
            }
            buf[j] = (short) res;
        }
        for (int i = 0; i < 10; i++) {
            System.arraycopy(buf, i * 160, pcmFrame, 0, pcmFrame.length);
            // Each 160-sample slice is encoded in mode MR122 and copied to slot i*32, matching the
            // 32-byte frames FrameDecoder splits on.
            int len = AmrEncoder.encode(AmrEncoder.Mode.MR122.ordinal(), pcmFrame, frameBytes);
            System.arraycopy(frameBytes, 0, encodedBuffer, i * 32, len);
        }

        // amp_sum was taken before gain, so gain is applied here, and the result is capped at 8000
        // so the level falls in 0..1. Example: an average of 1000 with gain 2 gives 2000, so the
        // level is 0.25.
        double avg_amp = amp_sum / total_read;
        if (avg_amp * gain > 8000) {
            avg_amp = 8000;
        } else {
            avg_amp = avg_amp * gain;
        }
        double level = avg_amp / 8000;

        // A level above 0.2 clears the silence mark. The first block below 0.2 stamps when silence
        // began, and later quiet blocks keep that stamp. A level of exactly 0.2 changes nothing.
        if (level > 0.2)
            lastVoiceTime = 0;
        else if (lastVoiceTime == 0 && level < 0.2)
            lastVoiceTime = System.currentTimeMillis();

        // The reported level is never below 0.1.
        if (callback != null)
            callback.onFrame(encodedBuffer, gain, (float) (level < 0.1f ? 0.1f : level), frequency);

        // Only a non-owner session stops itself: after more than 3000 ms with the level below 0.2,
        // it clears the flag and reports onSilenceTimeout, and onStop follows from the worker.
        if (!isOwner) {
            if (lastVoiceTime > 0 && System.currentTimeMillis() - lastVoiceTime > 3000) {
                stopCapture();
                if (callback != null) {
                    callback.onSilenceTimeout();
                }
            }
        }

        // A block adds to the gain statistics only when more than three of its ten slices were
        // voiced, and it adds their mean; four slices of 30.5 each add 30.5.
        if (voice_volume_cnt > 3 && voice_volume_db > 0) {
            voiceLevelSum += voice_volume_db / voice_volume_cnt;
            voiceFrameCount += 1;
        }
    }

    /**
     * Running totals that endSession reads to adjust the gain.
     */
    private double voiceLevelSum;
    private int voiceFrameCount;

    /**
     * Clears the flag, stops and frees the recorder if one is held, adjusts and saves the gain,
     * and reports onStop.
     */
    private void endSession() {
        lastVoiceTime = 0;
        recording.set(false);
        if (recorder != null) {
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED)
                recorder.stop();
            recorder.release();
            recorder = null;
        }

        if (voiceLevelSum > 0 && voiceFrameCount > 0) {
            // avg_voice_level is 1000 divided by the mean voiced value, and the gain moves halfway
            // toward it. Example: one block with mean 30.5 gives about 32.8, so a gain of 2
            // becomes about 17.4.
            double avg_voice_level = voiceFrameCount * 1000.d / voiceLevelSum;
            gain = (float) ((gain + avg_voice_level) / 2.d);
        }
        PrefsHelper.setVoiceRecorderMul(context, gain);
        if (callback != null)
            callback.onStop();
    }

    /**
     * Clearing the flag ends the capture loop at its next check.
     */
    private void onCaptureError(int errorCode) {
        recording.set(false);
        if (callback != null)
            callback.onError(errorCode);
    }

    /***
     * 停止录音并释放录音资源
     *
     */
    public void release() {
        // Clears the flag, frees the recorder if one is held, and shuts down the worker executor.
        stopCapture();
        if (recorder != null) {
            recorder.release();
        }
        executor.shutdown();
    }

    /**
     * Every method is invoked on the im-record worker thread.
     */
    public interface Callback {
        /***
         * 语音流回调
         *
         * @param amrFrame  录音的AMR编码音频流
         * @param gain      当前录音增益
         * @param level     增益后的音量比例
         * @param frequency 采样率
         */
        void onFrame(byte[] amrFrame, float gain, float level, int frequency);

        /***
         * 开始录音
         */
        void onStart();

        /***
         * 录音停止
         */
        void onStop();

        /***
         * 录音错误
         *
         * @param errorCode 错误代码
         */
        void onError(int errorCode);

        /***
         * 静音超时，录音已自动停止
         */
        void onSilenceTimeout();
    }

}
