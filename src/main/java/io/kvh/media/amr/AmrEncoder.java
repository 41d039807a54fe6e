/*
 * Static native AMR encoder methods that take no state handle; the amr-codec library loads once,
 * when the class initializes, before any of them can run.
 */
package io.kvh.media.amr;

public class AmrEncoder {

    static {
        System.loadLibrary("amr-codec");

    }

    public enum Mode {
        MR475,
        MR515,
        MR59,
        MR67,
        MR74,
        MR795,
        MR102,
        MR122,
        MRDTX,
        N_MODES
    }

    public static native void init(int dtx_mode);

    public static native int encode(int mode, short[] in, byte[] out);

    public static native void reset();

    public static native void exit();
}
