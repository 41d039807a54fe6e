/*
 * Exercises the native voice pieces through the project's classes: AMR encoding and playback
 * through AudioPlayer, Speex noise suppression, and the end of an AudioCapture session. Playback
 * is observed through PcmTrackShadow, which collects the samples written to the audio track, and
 * capture reads from a shadowed microphone.
 */
package net.fennora.talkie.sdk.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import io.kvh.media.amr.AmrEncoder;

import net.fennora.carman.speexaudio.Speex;
import net.fennora.talkie.testing.Host;
import net.fennora.talkie.testing.PcmTrackShadow;
import net.fennora.talkie.testing.Recorder;
import net.fennora.talkie.testing.Tone;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

/** The voice path's natives through the project's classes. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCodecTest {

    @Test
    public void toneEncodedToMr122FramesPlaysBackThroughThePlayer() throws Exception {
        AmrEncoder.init(0);
        // MR122 turns one 160-sample frame into 32 bytes, the frame size the player works in.
        assertEquals(32, AmrEncoder.encode(AmrEncoder.Mode.MR122.ordinal(), new short[160], new byte[32]));
        // 100 tone frames at 8000 Hz give 3200 bytes of AMR, which decode to 100 × 160 = 16000
        // samples.
        byte[] amr = Tone.amr(100, 8000);

        // Discards samples left from earlier playback, so only this test's output is counted.
        PcmTrackShadow.takeWritten();
        AudioPlayer player = new AudioPlayer(RuntimeEnvironment.getApplication());
        // a chunk that is not whole 32-byte frames is dropped: only the 100 frames play
        player.enqueue(Arrays.copyOf(amr, 33), 8000);
        player.enqueue(amr, 8000);
        long deadline = System.currentTimeMillis() + 5000;
        // Decoding runs on the player's own thread, so the test polls real time for up to 5 s.
        while (PcmTrackShadow.writtenCount() < 100 * 160 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // The extra wait lets any samples beyond the expected count show up too.
        Thread.sleep(200);
        short[] pcm = PcmTrackShadow.takeWritten();
        player.stop();

        assertEquals(100 * 160, pcm.length);
        // after the decoder settles the tone comes back at about its level
        double rms = Tone.rms(pcm, 20 * 160, pcm.length);
        assertTrue("rms " + rms, rms > 2000 && rms < 12000);
    }

    @Test
    public void speexDenoisesAFrameInPlace() {
        Speex speex = new Speex();
        // Frame size 160 at 8000 Hz; each runPreprocess call works on one 160-sample frame
        // starting at the given offset.
        speex.initPreprocess(160, 8000);
        speex.setDenoiseState(true);
        Random random = new Random(1);
        short[] block = new short[1600];
        double before = 0, after = 0;
        for (int round = 0; round < 50; round++) {
            for (int i = 0; i < block.length; i++) {
                // Fresh Gaussian noise with a standard deviation of about 1000 each round, and
                // seed 1 keeps runs repeatable.
                block[i] = (short) (random.nextGaussian() * 1000);
            }
            short[] copy = block.clone();
            for (int i = 0; i < 10; i++) {
                // Ten calls cover the 1600-sample block as frames at offsets 0, 160, …, 1440,
                // rewriting it in place.
                speex.runPreprocess(block, i * 160);
            }
            // Only rounds 40 to 49 are summed, which gives the suppressor 40 rounds to adapt to
            // the noise.
            if (round >= 40) {
                before += Tone.rms(copy, 0, copy.length);
                after += Tone.rms(block, 0, block.length);
            }
            // Every round must change the block, which shows the frames were processed in place.
            assertNotEquals(Arrays.toString(copy), Arrays.toString(block));
        }
        speex.destoryPreprocess();
        assertTrue("steady noise is suppressed: " + after + " of " + before, after < before / 2);
    }

    @Test
    public void captureEndsItsSessionWhenStoppedAtOnceOrWhenTheMicrophoneFails() {
        // The shadowed microphone supplies an 8000 Hz tone for capture to read.
        Host.microphoneTone(8000);
        Recorder events = new Recorder();
        AudioCapture capture = new AudioCapture(RuntimeEnvironment.getApplication(), events.of(AudioCapture.Callback.class));
        // stopped before the worker has begun
        assertTrue(capture.startCapture(false));
        // Stops immediately after starting, and onStop must still arrive.
        capture.stopCapture();
        events.await("onStop", 5000);

        // From here on every read from the shadowed microphone throws.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                throw new IllegalStateException("microphone gone");
            }
        });
        assertTrue(capture.startCapture(false));
        // The failing read ends the session by itself, reporting onStop without a call to
        // stopCapture.
        events.await("onStop", 5000);
        // A new session can still start after the failure, and release ends it.
        assertTrue(capture.startCapture(false));
        capture.release();
    }
}
