/*
 * Drives the talk flow of TalkieManager end to end, with a second client, bob, listening in the
 * same channel. Setup logs alice in, brings her online in bob's channel and feeds the host
 * microphone a tone, so every test starts with alice online and audible. Each test then requests
 * the floor and checks alice's own callbacks against the broadcasts bob receives, in the order the
 * server sends them.
 */
package net.fennora.talkie.im.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import net.fennora.talkie.im.TalkieClient;
import net.fennora.talkie.im.TalkieManager;
import net.fennora.talkie.testing.Host;
import net.fennora.talkie.testing.ImSession;
import net.fennora.talkie.testing.SdkPeer;
import net.fennora.talkie.testing.Tone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part 002's talk jobs through the facade: take the floor, send voice, stop, refusals. */
@RunWith(RobolectricTestRunner.class)
public class ImTalkTest {

    /**
     * Holds alice's login and records her callbacks; it is closed after every test.
     */
    private ImSession session;
    private SdkPeer bob;
    private String channel;

    @Before
    public void setUp() throws Exception {
        session = new ImSession();
        session.login("alice");
        bob = session.peer("bob");
        channel = session.roomOf(bob, "Ride");
        // The online call must succeed before any speak request, and bob's memberOnlineBcst
        // confirms the server has counted alice in the channel.
        TalkieManager.online(channel, session.callback(TalkieClient.OnlineCallback.class));
        session.await("onSuccess");
        bob.events.await("memberOnlineBcst", 10000);
        // This tone is what the RMS check in the first test expects to hear in the frames bob
        // receives.
        Host.microphoneTone(8000);
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void talkSendsTheMicrophoneToTheChannel() throws Exception {
        TalkieManager.reqSpeak(session.callback(TalkieClient.ReqSpeakCallback.class));
        session.await("onSuccess");
        // The first speakingBcst carries the speaker's id; the next one is read for its audio.
        JSONObject voice = bob.events.await("speakingBcst", 5000).arg(0);
        assertEquals("10001", voice.getString("userId"));
        JSONObject more = bob.events.await("speakingBcst", 5000).arg(0);
        short[] pcm = Tone.decode((byte[]) more.get("audio"));
        // An RMS above 1000 over the whole frame shows the tone came through rather than
        // near-silence.
        assertTrue(Tone.rms(pcm, 0, pcm.length) > 1000);

        TalkieManager.stopSpeak();
        // A stop by the client itself reports STOP_HAND, while a stop forced from the server side,
        // as in the next test, reports STOP_SERVER.
        assertEquals(TalkieClient.StopSpeakNtfListener.STOP_HAND, (int) session.await("onStopSpeakNtfListener").arg(0));
        bob.events.await("stopSpeakBcst", 5000);
    }

    @Test
    public void theServerEndsTheTurn() throws Exception {
        TalkieManager.reqSpeak(session.callback(TalkieClient.ReqSpeakCallback.class));
        session.await("onSuccess");
        bob.events.await("speakingBcst", 5000);
        // bob owns the channel and silences alice
        JSONObject silence = new JSONObject().put("data", new JSONArray().put(new JSONObject().put("user", "10001")));
        // bob calls the management endpoint directly as owner; alice learns of it only through her
        // stop listener.
        assertEquals(0, bob.callIm("roomManagement/silenced/" + channel, silence).getInt("code"));
        assertEquals(TalkieClient.StopSpeakNtfListener.STOP_SERVER, (int) session.await("onStopSpeakNtfListener").arg(0));
    }

    @Test
    public void speakIsRefusedWhileTheFloorIsTakenOrDuringACall() throws Exception {
        bob.requestFloor();
        bob.speak(Tone.amr(10, 8000));
        session.await("onStartSpeak");
        TalkieManager.reqSpeak(session.callback(TalkieClient.ReqSpeakCallback.class));
        // While bob holds the floor, alice's request fails through onError with code 5 instead of
        // onSuccess.
        assertEquals(5, (int) session.await("onError").arg(0));
        bob.stopSpeaking();
        session.await("onStopSpeak");

        TelephonyManager phone = (TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE);
        // With the phone ringing, the same request is expected to fail with code 1.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        TalkieManager.reqSpeak(session.callback(TalkieClient.ReqSpeakCallback.class));
        assertEquals(1, (int) session.await("onError").arg(0));
    }
}
