/*
 * Builds mono 16-bit PCM playback and recording objects for a given sample rate, both sized by one
 * helper.
 */
package net.fennora.talkie.sdk.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

class AudioDevice {
    /**
     * Uses the playback minimum size for either purpose. An error result (below 1), or a size that
     * is not a multiple of 4 bytes, falls back to 1024.
     */
    private static int computeBufferSize(int channelConfig, int sampleRate) {
        int size = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        if (size % (2 * 2) != 0 || size < 1) {
            size = 1024;
        }
        return size;
    }

    static AudioTrack createTrack(int sampleRate) {
        return new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, computeBufferSize(AudioFormat.CHANNEL_OUT_MONO, sampleRate), AudioTrack.MODE_STREAM);
    }

    static AudioRecord createRecord(int sampleRate) {
        return new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, computeBufferSize(AudioFormat.CHANNEL_IN_MONO, sampleRate));
    }
}
