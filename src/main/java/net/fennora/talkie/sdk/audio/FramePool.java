/*
 * Hands out 160-sample PCM buffers from 1024 static slots that every pool shares. Busy slots are
 * marked in an int table guarded by that table's lock, and a fresh array is used when all slots
 * are taken.
 */
package net.fennora.talkie.sdk.audio;

class FramePool {

    private static final int POOL_SIZE = 1024;
    private static final short SAMPLES_PER_FRAME = 160;
    static PooledFrame END_FRAME = new PooledFrame(-255);

    private static final short[][] FRAME_BUFFERS = new short[POOL_SIZE][SAMPLES_PER_FRAME];
    private static final int FREE = 0;
    private static final int[] frameInUse = new int[POOL_SIZE];

    PooledFrame acquire() {
        // The unlocked check is only a hint; the locked recheck decides, so two threads never take
        // the same slot.
        for (int i = 0; i < POOL_SIZE; i++) {
            if (frameInUse[i] == FREE) {
                synchronized (frameInUse) {
                    if (frameInUse[i] != FREE) continue;
                    frameInUse[i] = 1;
                }
                PooledFrame frame = new PooledFrame(i);
                frame.frameSize = SAMPLES_PER_FRAME;
                return frame;
            }
        }
        // Index -1 marks an unpooled frame: getSamples returns its own array, and release does
        // nothing.
        PooledFrame frame = new PooledFrame(-1);
        frame.frameSize = SAMPLES_PER_FRAME;
        frame.samples = new short[SAMPLES_PER_FRAME];
        return frame;
    }

    static class PooledFrame {
        private volatile int index;
        private short[] samples;
        private int frameSize;
        private int frequency;

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public int getFrequency() {
            return frequency;
        }

        short[] getSamples() {
            return (index >= 0 && index < POOL_SIZE) ? FRAME_BUFFERS[index] : samples;
        }

        /**
         * Setting index to -1 makes a second release a no-op, and afterwards getSamples no longer
         * reaches the slot.
         */
        public void release() {
            if (index < 0) return;
            synchronized (frameInUse) {
                frameInUse[index] = FREE;
                index = -1;
            }
        }

        private PooledFrame(int index) {
            this.index = index;
        }
    }

}
