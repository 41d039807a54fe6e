/*
 * startRecording queues a capture loop on the executor. The loop opens AudioRecord, sets the
 * shared recording flag in beginSession, and collects 320-byte reads into an 8000-sample block,
 * which is denoised frame by frame and then handed to processFrame. stopRecording, onRecordError,
 * releaseRecorder and the silence check in processFrame each end the loop by clearing that flag,
 * and the lock guards the release of the audioRecord field across threads. The gain is loaded from
 * SpUtil when a session starts. On stop it is averaged with an estimate built from loud frames and
 * saved back.
 */
package net.fennora.talkie.im.voice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.support.annotation.NonNull;

import io.kvh.media.amr.AmrEncoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.fennora.carman.speexaudio.Speex;
import net.fennora.talkie.utils.DebugLog;
import net.fennora.talkie.utils.SpUtil;

/**
 * Records 8 kHz mono 16-bit PCM on the single "im-record" thread, denoises with Speex, applies an
 * adaptive gain and AMR-encodes it. Each one-second block goes out through Callback. Non-owners
 * are stopped automatically after silence.
 */
public final class VoiceRecorder {
    private static final String TAG = VoiceRecorder.class.getSimpleName();

    private AudioRecord audioRecord;
    /**
     * This is the loop condition, shared between the im-record thread and callers of
     * stopRecording.
     */
    private AtomicBoolean recording = new AtomicBoolean();
    private ExecutorService executor;
    private Lock lock;
    private Callback callback;
    private Context context;
    /**
     * This holds a running sum of per-block average loud-frame scores, and volumeSamples counts
     * the blocks added. Neither is ever reset, so the gain estimate in stopRecording covers every
     * block since construction.
     */
    private double totalFrameVolume;
    private int volumeSamples;

    /**
     * These are static scratch buffers shared by all instances. encodedBuffer holds 50 frames of
     * 32 bytes, and that same array is handed to onFrame for every block and overwritten by the
     * next one.
     */
    private static final short pcmFrame[] = new short[160];
    private static final byte encodedFrame[] = new byte[32];
    private static final byte encodedBuffer[] = new byte[1600];

    /**
     * The gain is static, so all instances share it, and beginSession overwrites it from SpUtil.
     */
    private static float gain = 2f;
    /**
     * This holds the wall-clock milliseconds when quiet blocks began, and 0 means no quiet run is
     * in progress.
     */
    private long silenceStart = 0;

    public VoiceRecorder(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;

        lock = new ReentrantLock();
        // A single thread runs capture loops one at a time, so a second startRecording waits until
        // the earlier loop exits.
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "im-record");
            }
        });
    }

    public void prepare() {
    }

    public void startRecording(final boolean isOwner) {
        try {
            // The lock covers only the queueing of the task. The loop itself runs later on
            // im-record.
            lock.lock();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The format is 8000 Hz mono 16-bit, which matches the one-second
                        // 8000-sample block and Speex's 160-sample frames.
                        int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

                        audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

                        // An uninitialized recorder reports code 0. Because the flag is never set
                        // in that case, no onStart is sent.
                        if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                            onRecordError(0);
                        } else {
                            audioRecord.startRecording();

                            // The flag is set only after capture has started, and the while loop
                            // below depends on it.
                            beginSession();

                            Speex spx = new Speex();
                            spx.initPreprocess(160, 8000);
                            spx.setDenoiseState(true);

                            FileChannel fos = null;
                            FileChannel fosSpeex = null;

                            final short[] short_buffer = new short[8000];
                            int total_read = 0;
                            // 320 bytes is one 160-sample frame of 16-bit PCM.
                            byte[] byte_buffer = new byte[320];
                            // stopRecording may clear the field from another thread meanwhile.
                            final AudioRecord record = audioRecord;

                            while (recording.get()) {
                                int count = record.read(byte_buffer, 0, byte_buffer.length);
                                if (count > 0) {
                                    ByteBuffer myByteBuffer = ByteBuffer.wrap(byte_buffer, 0, count);
                                    // The bytes are read as little-endian shorts, so count / 2
                                    // samples are available.
                                    myByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                                    ShortBuffer myShortBuffer = myByteBuffer.asShortBuffer();
                                    // The copy is clamped to the room left in the block, and any
                                    // extra samples are dropped. For example, with total_read at
                                    // 7900 and count at 320, left is min(100, 160) = 100, and 60
                                    // samples are discarded.
                                    final int left = Math.min(short_buffer.length - total_read, count / 2);
                                    myShortBuffer.get(short_buffer, total_read, left);
                                    total_read += left;

                                    if (total_read == short_buffer.length) {
                                        // Since 50 × 160 = 8000, the whole block is denoised in
                                        // place, one frame at a time.
                                        for (int i = 0; i < 50; i++) {
                                            spx.runPreprocess(short_buffer, i * 160);
                                        }

                                        processFrame(isOwner, short_buffer, total_read);
                                        total_read = 0;
                                    }
                                } else {
                                    // A read returning 0 or a negative code ends the session
                                    // through onRecordError. After stopRecording has cleared the
                                    // flag, such a read is ignored.
                                    if (recording.get()) {
                                        onRecordError(count);
                                    }
                                }
                            }

                            // releaseRecorder sends onStop only if the field is still set. A
                            // session already ended by stopRecording or onRecordError therefore
                            // gets no onStop here.
                            spx.destoryPreprocess();
                            releaseRecorder();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        // An IllegalStateException from the AudioRecord calls is reported as code
                        // 0.
                        onRecordError(0);
                    }

                }
            });
        } finally {
            lock.unlock();
        }
    }

    public void stopRecording() {
        try {
            lock.lock();

            silenceStart = 0;
            recording.set(false);

            // The lock is reentrant, so taking it again here just nests inside the outer hold.
            if (audioRecord != null) {
                try {
                    lock.lock();
                    if (audioRecord != null) {
                        audioRecord.stop();
                        audioRecord.release();
                        audioRecord = null;
                    }
                } finally {
                    lock.unlock();
                }
            }

            // The estimate f is 1000 × blocks divided by the summed loud volume, and it is
            // averaged with the current gain. For example, 4 blocks summing 400 give f = 10, so a
            // gain of 2 becomes 6.
            if (totalFrameVolume > 0 && volumeSamples > 0) {
                double f = 1000 * (double) volumeSamples / totalFrameVolume;
                DebugLog.error(TAG, "VoiceRecordermul:" + f);
                gain = (float) ((gain + f) / 2);
            }
            // The gain is saved on every stop, even when it is unchanged, and the next
            // beginSession reloads it.
            SpUtil.put(context, "VoiceRecorderMul", gain);
        } finally {
            lock.unlock();
        }
    }

    /**
     * This runs on the record thread before the first read. It replaces the static gain with the
     * persisted value, or with 2 if none is stored.
     */
    private void beginSession() {
        recording.set(true);

        silenceStart = 0;
        gain = SpUtil.getFloat(context, "VoiceRecorderMul", 2.0f);

        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * This measures the raw block, scales it by the gain and AMR-encodes it, then reports it,
     * updates the silence timing and feeds the gain statistics.
     */
    private void processFrame(boolean isOwner, short[] buffer, int count) {
        if (count != 8000) {
            DebugLog.error(TAG, "count error!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            onRecordError(count);
            return;
        }

        double venc_total = 0;
        long vs = 0;
        double total_vol_sum = 0;
        int venc_sn = 0;

        // Sum volume per 160-sample frame, then apply the gain with clipping
        for (int i = 0; i < buffer.length; i++) {
            int k = buffer[i];
            total_vol_sum += Math.abs(k);
            vs += Math.abs(k);
            // Each 160th sample closes a frame. A frame whose absolute sum exceeds 25000 counts as
            // loud and adds vs / 1000 + 0.5, so a sum of 40000 adds 40.5.
            if ((i + 1) % 160 == 0) {
                if (vs > 25000) {
                    venc_total += (vs / 1000.0 + 0.5);
                    venc_sn++;
                }
                vs = 0;
            }

            // k is an int, so k *= gain truncates the product toward zero, and the clamp keeps the
            // result in short range. For example, 20000 × 2 = 40000 is clamped to 32767.
            k *= gain;
            buffer[i] = k >= Short.MAX_VALUE ? Short.MAX_VALUE : (k <= Short.MIN_VALUE ? Short.MIN_VALUE : (short) k);
        }

        int encodedLength;

        // Encode 50 frames of 160 samples each into 32-byte AMR frames
        for (int j = 0; j < 50; j++) {
            System.arraycopy(buffer, j * 160, pcmFrame, 0, pcmFrame.length);

            // MR122 is the 12.2 kbit/s AMR-NB mode. Each encoded frame goes into a fixed 32-byte
            // slot at j × 32.
            encodedLength = AmrEncoder.encode(AmrEncoder.Mode.MR122.ordinal(), pcmFrame, encodedFrame);
            System.arraycopy(encodedFrame, 0, encodedBuffer, j * 32, encodedLength);

        }

        // This is the mean absolute amplitude before the gain. After the gain it is capped at 8000
        // and scaled to 0..1, so a mean of 1000 with a gain of 2 gives 0.25.
        final double temp = total_vol_sum / count;

        double volume = temp * gain;
        if (volume > 8000) {
            volume = 8000;
        }
        volume /= 8000;
        // A volume of exactly 0.2 neither clears the silence timer nor starts it.
        if (volume > 0.2) {
            silenceStart = 0;
        } else if (silenceStart == 0 && volume < 0.2) {
            silenceStart = System.currentTimeMillis();
        }

        // The reported volume never falls below 0.1, but the silence check above used the
        // unclamped value.
        if (volume < 0.1f) {
            volume = 0.10f;
        }

        if (callback != null) {
            callback.onFrame(encodedBuffer, gain, (float) volume);
        }

        // Only non-owners stop automatically, after more than 2800 ms of continuous quiet blocks.
        // Clearing the flag lets the loop exit once this block is done.
        if (!isOwner && silenceStart > 0 && System.currentTimeMillis() - silenceStart > 2800) {
            stopRecording();
            if (callback != null) {
                callback.onSilence();
            }
        }

        // Only blocks with more than three loud frames feed the gain estimate, using their average
        // loud-frame score.
        if (venc_sn > 3 && venc_total > 0) {
            totalFrameVolume += venc_total / venc_sn;
            volumeSamples++;
        }
    }

    private void releaseRecorder() {
        silenceStart = 0;
        recording.set(false);

        if (audioRecord != null) {
            try {
                if (audioRecord != null) {
                    lock.lock();

                    if (audioRecord != null) {
                        audioRecord.release();
                        audioRecord = null;
                    }
                }
            } finally {
                lock.unlock();
            }

            if (callback != null) {
                callback.onStop();
            }
        }
    }

    /**
     * Clears the flag so the loop exits, releases the recorder, then reports the code: 0 for a
     * failed init or IllegalStateException, otherwise the read result or a bad block size.
     */
    private void onRecordError(int code) {
        silenceStart = 0;
        recording.set(false);

        try {
            lock.lock();
            if (audioRecord != null) audioRecord.release();
            audioRecord = null;
        } finally {
            lock.unlock();
        }

        if (callback != null) {
            callback.onError(code);
        }
    }

    static {
        // This initializes the AMR encoder once, when the class loads, before any instance
        // encodes.
        AmrEncoder.init(0);
    }

    /**
     * Every method here is invoked on the im-record thread.
     */
    public interface Callback {
        /**
         * mul is the current gain; volume is in 0.1..1.
         */
        void onFrame(byte[] data, float mul, float volume);

        void onSilence();

        void onStart();

        void onStop();

        void onError(int code);
    }

}
