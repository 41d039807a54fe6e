/*
 * Feeds raw socket reply payloads to JoinResponseListener and SpeakResponseListener and checks
 * what they pass on to a ResponseAction. The action records the arguments of each join and speak
 * callback in calls, so the assertions read them by position.
 */
package net.fennora.talkie.sdk.im.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.im.response.listener.ResponseAction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the socket reply listeners read "joinResp" and "reqSpeakResp". */
@RunWith(RobolectricTestRunner.class)
public class SocketReplyTest {

    /**
     * Each entry holds the arguments of one callback: the result first, then the numeric field,
     * then the uuid for speak replies.
     */
    private final List<Object[]> calls = new ArrayList<>();

    private final ResponseAction action = new ResponseAction() {
        @Override
        public Socket getSocket() {
            return null;
        }

        @Override
        public void onSocketJoinResp(IResult result, int onlineMember, int totalMember) {
            calls.add(new Object[]{result, onlineMember, totalMember});
        }

        @Override
        public void onRequestSpeakResp(IResult result, int timeLength, UUID uuid) {
            calls.add(new Object[]{result, timeLength, uuid});
        }

        @Override
        public void onOwnerSpeakResp(IResult result, int timeLength) {
        }

        @Override
        public void onStopResult(IResult result) {
        }
    };

    @Test
    public void joinReplyReportsCountsAndResult() throws Exception {
        JoinResponseListener listener = new JoinResponseListener(action);
        listener.call(new JSONObject("{\"result\":0,\"codeMessage\":\"\",\"roomInfo\":{\"onlineMember\":3,\"totalMember\":7}}"));
        listener.call(new JSONObject("{\"result\":1015,\"codeMessage\":\"expired\"}"));
        // A null payload produces no callback, which is why only two calls are recorded.
        listener.call((Object) null);

        assertEquals(2, calls.size());
        assertTrue(((IResult) calls.get(0)[0]).isOk());
        assertEquals(3, calls.get(0)[1]);
        assertEquals(7, calls.get(0)[2]);
        IResult refused = (IResult) calls.get(1)[0];
        assertFalse(refused.isOk());
        // The error message comes from codeMessage, and with no roomInfo the counts are reported
        // as 0.
        assertEquals("expired", refused.errMsg);
        assertEquals(0, calls.get(1)[1]);
    }

    @Test
    public void speakReplyHandsTheUuidOnce() throws Exception {
        SpeakResponseListener listener = new SpeakResponseListener(action);
        UUID uuid = UUID.randomUUID();
        // The uuid set here is handed to the first reply only.
        listener.setSpeakUuid(uuid);
        listener.call(new JSONObject("{\"result\":0,\"timeLength\":60}"));
        listener.call(new JSONObject("{\"result\":0}"));

        assertEquals(60, calls.get(0)[1]);
        assertEquals(uuid, calls.get(0)[2]);
        // The second reply has no timeLength and gets -1, and its uuid is null because the first
        // reply used it up.
        assertEquals(-1, calls.get(1)[1]);
        assertNull(calls.get(1)[2]);
    }
}
