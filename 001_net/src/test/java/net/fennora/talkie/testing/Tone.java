package net.fennora.talkie.testing;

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
            pcm[i] = (short) (amplitude * Math.sin(2 * Math.PI * 440 * (from + i) / 8000.0));
        }
        return pcm;
    }

    public static double rms(short[] pcm, int from, int to) {
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += (double) pcm[i] * pcm[i];
        }
        return Math.sqrt(sum / Math.max(1, to - from));
    }
}
