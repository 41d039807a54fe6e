/*
 * Checks, through TalkieManager, that another member's voice reaches the audio track at the set
 * volume and that locations travel both ways as geohashes. setUp logs alice in, creates peer bob
 * with a room named Ride, brings alice online there and waits until bob sees her arrive. It then
 * discards the PCM written so far, so only the test's voice is measured.
 */
package net.fennora.talkie.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;

import net.fennora.talkie.im.TalkieClient;
import net.fennora.talkie.im.TalkieManager;
import net.fennora.talkie.testing.ImSession;
import net.fennora.talkie.testing.PcmTrackShadow;
import net.fennora.talkie.testing.Recorder;
import net.fennora.talkie.testing.SdkPeer;
import net.fennora.talkie.testing.Tone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part 002 through the facade: hearing another member, and locations both ways. */
@RunWith(RobolectricTestRunner.class)
public class ImHearTest {

    private ImSession session;
    private SdkPeer bob;

    @Before
    public void setUp() throws Exception {
        session = new ImSession();
        session.login("alice");
        bob = session.peer("bob");
        String channel = session.roomOf(bob, "Ride");
        TalkieManager.online(channel, session.callback(TalkieClient.OnlineCallback.class));
        session.await("onSuccess");
        bob.events.await("memberOnlineBcst", 10000);
        PcmTrackShadow.takeWritten();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void anotherMembersVoiceIsPlayedAtTheSetVolume() throws Exception {
        // Volume 0.5 is applied on a logarithmic scale. 1 - ln 50 / ln 100 is about 0.15, so the
        // track is set to about 0.15 of getMaxVolume rather than half.
        TalkieManager.setTalkieVolume(0.5f);
        bob.requestFloor();
        // the player holds back 2 s of voice before it starts
        byte[] voice = Tone.amr(120, 8000);
        // Twelve chunks of 320 bytes, 3840 bytes of the encoded tone in all.
        for (int i = 0; i < 12; i++) {
            bob.speak(java.util.Arrays.copyOfRange(voice, i * 320, (i + 1) * 320));
        }
        assertEquals(bob.openId(), session.await("onStartSpeak").arg(0));
        // Waits for 100 * 160 = 16000 samples. An RMS above 2000 from sample 3200 onward shows
        // that the tone, not silence, was played.
        short[] pcm = PcmTrackShadow.awaitWritten(100 * 160);
        assertTrue(pcm.length >= 100 * 160);
        assertTrue(Tone.rms(pcm, 20 * 160, pcm.length) > 2000);
        float expected = (float) (1 - Math.log(50) / Math.log(100)) * AudioTrack.getMaxVolume();
        assertEquals(expected, PcmTrackShadow.lastVolume(), 1e-4);

        bob.stopSpeaking();
        session.await("onStopSpeak");
    }

    @Test
    public void locationsGoToTheChannelAndComeBackAsPoints() throws Exception {
        // The arguments are latitude, longitude, then 12 and 90. bob receives the 12 as s, the 90
        // as d and the point as a 12-character geohash in l.
        TalkieManager.location(31.2304, 121.4737, 12, 90);
        JSONObject sent = bob.events.await("locationBcst", 10000).arg(0);
        assertEquals("wtw3sjq6q2e8", sent.getString("l"));
        assertEquals(90, sent.getInt("d"));
        assertEquals(12, sent.getInt("s"));

        // bob passes 180 and then 5. The callback reports the 5 before the 180.
        bob.location("wx4g0ec19x3d", 180, 5);
        Recorder.Call seen = session.await("onLocationListener");
        assertEquals(bob.openId(), seen.arg(0));
        // the centre of the geohash cell
        assertEquals(39.923240, (double) seen.arg(1), 1e-6);
        assertEquals(116.390600, (double) seen.arg(2), 1e-6);
        assertEquals(5, (int) seen.arg(3));
        assertEquals(180, (int) seen.arg(4));
    }
}
