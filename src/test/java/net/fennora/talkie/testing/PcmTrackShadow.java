/*
 * Robolectric shadow for AudioTrack that collects every 16-bit sample written and the last volume
 * set. The state is static and shared by all tracks, so tests see the combined output of every
 * player. Samples are kept in one list guarded by its own lock, since players write from their own
 * threads while tests read it. Tests either take the samples straight away or run the main looper
 * until enough arrive.
 */
package net.fennora.talkie.testing;

import android.media.AudioTrack;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Robolectric's AudioTrack shadow sees only byte writes; the players write shorts. This keeps
 * every 16-bit sample written to any track, and the volume last set (registered in
 * robolectric.properties).
 */
@Implements(AudioTrack.class)
public class PcmTrackShadow extends ShadowAudioTrack {

    /**
     * Shared by all tracks and guarded by synchronizing on the list itself.
     */
    private static final List<Short> written = new ArrayList<>();
    private static volatile float volume = -1;

    @Implementation
    protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
        synchronized (written) {
            for (int i = offset; i < offset + size; i++) {
                written.add(data[i]);
            }
        }
        return size;
    }

    @Implementation
    protected void native_setVolume(float left, float right) {
        // Only the left channel's value is kept.
        volume = left;
    }

    /** The volume a track was last set to (-1 before any). */
    public static float lastVolume() {
        return volume;
    }

    /** The samples written since the last call, and forgets them. */
    public static short[] takeWritten() {
        synchronized (written) {
            // Copies and clears under one lock, so a sample written meanwhile goes to the next
            // call and is never lost or taken twice.
            short[] out = new short[written.size()];
            for (int i = 0; i < out.length; i++) {
                out[i] = written.get(i);
            }
            written.clear();
            return out;
        }
    }

    public static int writtenCount() {
        synchronized (written) {
            return written.size();
        }
    }

    /** Runs the main looper until that many samples are written (or 5 s pass); takes them. */
    public static short[] awaitWritten(int samples) {
        // Steps the looper 20 at a time for up to 5 s, then returns what was written, which may be
        // fewer than asked for or more.
        long deadline = System.currentTimeMillis() + 5000;
        while (writtenCount() < samples && System.currentTimeMillis() < deadline) {
            Recorder.runFor(20);
        }
        return takeWritten();
    }
}
