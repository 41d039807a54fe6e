/*
 * Java face of a native noise-suppression preprocessor whose whole life, from setup through
 * per-frame denoising to teardown, runs in native code.
 */
package net.fennora.carman.speexaudio;

/**
 * Speex preprocessor (noise suppression) for the recorders: AudioCapture (part 001) and
 * VoiceRecorder (part 002) create one per talk spurt, denoise each 160-sample frame at 8000 Hz in
 * place, and destroy it at the end. The native state lives in {@link #state}.
 */
public class Speex {

    static {
        // Loads the native library at class initialization. If the library is missing, that
        // initialization fails and no method of the class can be called.
        System.loadLibrary("speexaudio");
    }

    /** Native preprocessor state; 0 when none. */
    private long state;

    public native int initPreprocess(int frameSize, int sampleRate);

    public native int setDenoiseState(boolean on);

    /** Denoises the frame that starts at {@code offset} in place. */
    public native int runPreprocess(short[] buffer, int offset);

    public native void destoryPreprocess();
}
