/*
 * Hands out 160-sample PCM buffers from a fixed table of 1024 slots shared by every pool instance,
 * marking each slot taken in usedSlots until its frame is released. When every slot is taken,
 * acquire returns a frame that has its own fresh array instead. A static end frame with a negative
 * index serves as the stop marker in the playback queue.
 */
package net.fennora.talkie.im.player;

import net.fennora.talkie.utils.DebugLog;

class VoiceFramePool {
    private static final int MAX_CACHE_FRAME_SIZE = 1024;
    private static final int FRAME_LEN = 160;

    /**
     * 结束标志
     */
    static VoiceFrame endFrame = new VoiceFrame(-255);

    static class VoiceFrame {
        private volatile int index;

        private int length;
        private short[] overflowBuffer;

        short[] getSamples() {
            // A negative or out-of-range index selects overflowBuffer, which is null for the end
            // frame and for a pooled frame that has already been released.
            if (index >= 0 && index < MAX_CACHE_FRAME_SIZE) {
                return frameBuffers[index];
            } else {
                return overflowBuffer;
            }
        }

        public void release() {
            if (index < 0) { // not a pooled slot, or already released
            } else {
                synchronized (usedSlots) {
                    usedSlots[index] = 0;
                    index = -1;
                }
            }
        }

        private VoiceFrame(int usedIndex) {
            this.index = usedIndex;
        }
    }

    private static final short[][] frameBuffers = new short[MAX_CACHE_FRAME_SIZE][FRAME_LEN];
    private static final int[] usedSlots = new int[MAX_CACHE_FRAME_SIZE];

    VoiceFrame acquire() {
        for (int i = 0; i < MAX_CACHE_FRAME_SIZE; i++) {
            if (usedSlots[i] == 0) {
                // The unlocked read only skips busy slots quickly. The second check under the lock
                // stops two threads from claiming the same slot.
                synchronized (usedSlots) {
                    if (usedSlots[i] == 1) {
                        continue;
                    } else {
                        usedSlots[i] = 1;
                    }
                }
                VoiceFrame rtn = new VoiceFrame(i);
                rtn.length = FRAME_LEN;
                return rtn;
            }
        }

        DebugLog.error("IMVoiceFrameCache", "getOne VoiceFrame  :  Buffer Size (" + FRAME_LEN + ") , Max Cache Size :" + MAX_CACHE_FRAME_SIZE);
        short[] slice = new short[FRAME_LEN];
        VoiceFrame rtn = new VoiceFrame(-1);
        rtn.length = FRAME_LEN;
        rtn.overflowBuffer = slice;
        return rtn;
    }
}
