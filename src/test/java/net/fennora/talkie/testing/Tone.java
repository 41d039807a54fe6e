/*
 * Makes and measures test audio at 8000 Hz. sine gives 16-bit samples of a 440 Hz tone, and amr
 * encodes them into 32-byte MR122 frames of 160 samples each. decode turns such frames back into
 * PCM, and rms gives the level of a stretch of samples, so a decoded signal can be compared with
 * the one sent.
 */
package net.fennora.talkie.testing;

import io.kvh.media.amr.AmrDecoder;
import io.kvh.media.amr.AmrEncoder;

/** Test signals: 16-bit PCM at 8000 Hz. */
public final class Tone {

    private Tone() {
    }

    /** A 440 Hz sine of the given number of samples. */
    public static short[] sine(int samples, int amplitude) {
        return sine(samples, amplitude, 0);
    }

    /** The same sine, continued from sample {@code from}. */
    public static short[] sine(int samples, int amplitude, long from) {
        short[] pcm = new short[samples];
        for (int i = 0; i < samples; i++) {
            // Using the absolute index from + i keeps the phase continuous across calls; one cycle
            // lasts about 18.2 samples. The result is cast to short, so amplitudes above 32767
            // wrap.
            pcm[i] = (short) (amplitude * Math.sin(2 * Math.PI * 440 * (from + i) / 8000.0));
        }
        return pcm;
    }

    /** The sine encoded as AMR-NB MR122: 32 bytes per 160-sample frame, as the SDKs send it. */
    public static byte[] amr(int frames, int amplitude) {
        AmrEncoder.init(0);
        short[] pcm = sine(frames * 160, amplitude);
        short[] frame = new short[160];
        byte[] out = new byte[32];
        byte[] amr = new byte[frames * 32];
        for (int i = 0; i < frames; i++) {
            System.arraycopy(pcm, i * 160, frame, 0, 160);
            AmrEncoder.encode(AmrEncoder.Mode.MR122.ordinal(), frame, out);
            System.arraycopy(out, 0, amr, i * 32, 32);
        }
        return amr;
    }

    /** AMR-NB frames of 32 bytes decoded back to PCM. */
    public static short[] decode(byte[] amr) {
        long decoder = AmrDecoder.init();
        // Trailing bytes that don't fill a whole 32-byte frame are dropped: 70 bytes give 2
        // frames, or 320 samples.
        short[] pcm = new short[amr.length / 32 * 160];
        short[] frame = new short[160];
        byte[] in = new byte[32];
        for (int i = 0; i < amr.length / 32; i++) {
            System.arraycopy(amr, i * 32, in, 0, 32);
            AmrDecoder.decode(decoder, in, frame);
            System.arraycopy(frame, 0, pcm, i * 160, 160);
        }
        AmrDecoder.exit(decoder);
        return pcm;
    }

    public static double rms(short[] pcm, int from, int to) {
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += (double) pcm[i] * pcm[i];
        }
        // Root mean square over from inclusive to to exclusive. An empty range divides by 1 and
        // gives 0. A sine of amplitude A gives about A/√2, so amplitude 1000 gives about 707.
        return Math.sqrt(sum / Math.max(1, to - from));
    }
}
