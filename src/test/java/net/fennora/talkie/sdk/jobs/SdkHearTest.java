/*
 * Checks that another member's voice is played on the audio track at the chosen volume and that
 * the speaking events reach the app. In setUp bob enters alice's room and takes the floor, and
 * PcmTrackShadow is emptied so only his voice is counted.
 */
package net.fennora.talkie.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;

import net.fennora.talkie.sdk.TalkieManager;
import net.fennora.talkie.sdk.bean.RoomInfo;
import net.fennora.talkie.testing.PcmTrackShadow;
import net.fennora.talkie.testing.SdkPeer;
import net.fennora.talkie.testing.SdkSession;
import net.fennora.talkie.testing.Tone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part 001: hearing another member talk. */
@RunWith(RobolectricTestRunner.class)
public class SdkHearTest {

    private SdkSession session;
    private SdkPeer bob;

    @Before
    public void setUp() throws Exception {
        session = new SdkSession();
        session.login("alice");
        RoomInfo room = session.createRoom("Hall");
        bob = session.peer("bob");
        bob.enter(room.getId());
        bob.requestFloor();
        PcmTrackShadow.takeWritten();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void anotherMembersVoiceIsPlayedAtTheSetVolume() throws Exception {
        // Set before any audio arrives, so the track volume is already scaled when playback
        // starts.
        TalkieManager.setTalkieVolume(0.5f);
        byte[] voice = Tone.amr(120, 8000);
        for (int i = 0; i < 12; i++) {
            // Twelve chunks of 320 bytes, ten 32-byte frames each, send all 120 frames.
            bob.speak(java.util.Arrays.copyOfRange(voice, i * 320, (i + 1) * 320));
        }
        assertEquals(bob.openId(), session.await("onMemberStartSpeak").arg(0));
        // Waits for at least 100 frames of decoded PCM, that is 16000 samples.
        short[] pcm = PcmTrackShadow.awaitWritten(100 * 160);
        assertTrue(pcm.length >= 100 * 160);
        assertTrue(Tone.rms(pcm, 20 * 160, pcm.length) > 2000);
        // 0.5 becomes 50 on a 100 scale, then 1 − log(50)/log(100) ≈ 1 − 0.849 = 0.151 of the
        // maximum volume.
        float expected = (float) (1 - Math.log(50) / Math.log(100)) * AudioTrack.getMaxVolume();
        assertEquals(expected, PcmTrackShadow.lastVolume(), 1e-4);

        // An explicit stop gives onMemberStopSpeak.
        bob.stopSpeaking();
        assertEquals(bob.openId(), session.await("onMemberStopSpeak").arg(0));
    }

    @Test
    public void aTalkerWhoseAudioStopsTimesOut() throws Exception {
        bob.speak(Tone.amr(10, 8000));
        session.await("onMemberStartSpeak");
        // shorter than the player's 2 s buffer: played once no more arrives
        assertEquals(10 * 160, PcmTrackShadow.awaitWritten(10 * 160).length);
        // With no further audio the turn ends by timeout rather than by a stop.
        assertEquals(bob.openId(), session.await("onMemberStopSpeakByTimeout").arg(0));
    }
}
