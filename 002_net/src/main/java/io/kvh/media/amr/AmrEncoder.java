package io.kvh.media.amr;

public class AmrEncoder {
	static {
		// Runs on first use of the class. Every native method below depends on this library being
		// loaded.
		System.loadLibrary("amr-codec");
	}

	public enum Mode {
		MR475,/* 4,75 kbps */
		MR515,/* 5,15 kbps */
		MR59,/* 5,90 kbps */
		MR67,/* 6,70 kbps */
		MR74,/* 7,40 kbps */
		MR795,/* 7,95 kbps */
		MR102,/* 10,2 kbps */
		MR122,/* 12,2 kbps */
		MRDTX,/* DTX */
		N_MODES
	};

	public static native void init(int mode);

	public static native int encode(int mode, short[] speech_short, byte[] out);

	public static native void reset();
	
	public static native void exit();

}
