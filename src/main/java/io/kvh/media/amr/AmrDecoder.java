/*
 * Static native AMR decoder methods: the long handle that init returns is the state argument
 * passed to decode and exit.
 */
package io.kvh.media.amr;

public class AmrDecoder {

    static {
        System.loadLibrary("amr-codec");

    }

    public static native long init();

    public static native void exit(long state);

    public static native void decode(long state, byte[] in, short[] out);
}
