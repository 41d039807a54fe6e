/*
 * Covers taking the floor, sending microphone audio to another member and stopping, plus the cases
 * where the floor is refused. setUp logs alice in, creates a room, lets bob enter and starts a
 * microphone that produces a 440 Hz tone in real time. Bob's socket events show what actually left
 * the device, and TalkieManager.getSpeakState shows the local state moving through LEISURE,
 * SELF_SPEAKING, back to LEISURE, and to ERROR after destroy.
 */
package net.fennora.talkie.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import net.fennora.talkie.sdk.TalkieClient;
import net.fennora.talkie.sdk.TalkieManager;
import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.bean.RoomInfo;
import net.fennora.talkie.sdk.constants.MicrophoneState;
import net.fennora.talkie.sdk.constants.StopSpeakType;
import net.fennora.talkie.testing.Host;
import net.fennora.talkie.testing.SdkPeer;
import net.fennora.talkie.testing.SdkSession;
import net.fennora.talkie.testing.Tone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part 001's talk jobs: take the floor, send voice, stop. */
@RunWith(RobolectricTestRunner.class)
public class SdkTalkTest {

    private SdkSession session;
    private SdkPeer bob;

    @Before
    public void setUp() throws Exception {
        session = new SdkSession();
        session.login("alice");
        RoomInfo room = session.createRoom("Hall");
        bob = session.peer("bob");
        bob.enter(room.getId());
        // Amplitude 8000 gives a sine with an RMS near 8000/√2, about 5657, far above the 1000
        // threshold checked below.
        Host.microphoneTone(8000);
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void talkSendsTheMicrophoneToTheRoom() throws Exception {
        assertEquals(MicrophoneState.LEISURE, TalkieManager.getSpeakState());
        // The request reports onReady first and onSuccess once the floor is granted; both must be
        // consumed in that order.
        TalkieManager.reqSpeak(session.callback(TalkieClient.ReqSpeakCallback.class));
        session.await("onReady");
        session.await("onSuccess");
        assertEquals(MicrophoneState.SELF_SPEAKING, TalkieManager.getSpeakState());

        JSONObject voice = (JSONObject) bob.events.await("speakingBcst", 5000).args[0];
        byte[] amr = (byte[]) voice.get("audio");
        // Each voice broadcast carries a fixed-size 320-byte encoded frame, sent under alice's id.
        assertEquals(320, amr.length);
        assertEquals("10001", voice.getString("userId"));
        JSONObject more = (JSONObject) bob.events.await("speakingBcst", 5000).args[0];
        // The second frame is decoded back to PCM; an RMS over 1000 shows the tone, not silence,
        // went through the encoder.
        short[] pcm = Tone.decode((byte[]) more.get("audio"));
        assertTrue(Tone.rms(pcm, 0, pcm.length) > 1000);

        TalkieManager.stopSpeak();
        // Stopping by hand is reported locally as BY_HAND, and bob separately receives the stop
        // broadcast.
        assertEquals(StopSpeakType.BY_HAND, session.await("onStopSpeak").arg(0));
        bob.events.await("stopSpeakBcst", 5000);
        assertEquals(MicrophoneState.LEISURE, TalkieManager.getSpeakState());

        TalkieManager.destroy();
        // After destroy the speak state reads ERROR, not LEISURE.
        assertEquals(MicrophoneState.ERROR, TalkieManager.getSpeakState());
    }

    @Test
    public void speakIsRefusedWhileTheFloorIsTakenOrDuringACall() throws Exception {
        // Bob holding the floor without speaking makes alice's request fail with -9 after onReady.
        bob.requestFloor();
        TalkieManager.reqSpeak(session.callback(TalkieClient.ReqSpeakCallback.class));
        session.await("onReady");
        assertEquals(-9, (int) session.await("onError").arg(0));

        // Once bob is actually sending audio, the refusal uses the member-speaking code instead,
        // and bob must stop before the next case.
        bob.speak(Tone.amr(10, 8000));
        session.await("onMemberStartSpeak");
        TalkieManager.reqSpeak(session.callback(TalkieClient.ReqSpeakCallback.class));
        assertEquals(IResult.STOP_SPEAK_BY_MEMBER_SPEAKING.errCode, (int) session.await("onError").arg(0));
        bob.stopSpeaking();
        session.await("onMemberStopSpeak");

        TelephonyManager phone = (TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE);
        // An off-hook call state blocks speaking before any floor request, with the phone-call
        // error code.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        TalkieManager.reqSpeak(session.callback(TalkieClient.ReqSpeakCallback.class));
        assertEquals(IResult.STOP_SPEAK_BY_PHONE.errCode, (int) session.await("onError").arg(0));
    }
}
