/*
 * Checks that the global mute flag is stored on the server and that settings calls are refused
 * without a login. setUp builds the session without logging in, so each test decides whether to
 * log in.
 */
package net.fennora.talkie.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.fennora.talkie.sdk.TalkieClient;
import net.fennora.talkie.sdk.TalkieManager;
import net.fennora.talkie.sdk.bean.GlobalSetting;
import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.testing.Recorder;
import net.fennora.talkie.testing.SdkSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part 001's global settings through net.fennora.talkie.sdk.TalkieManager. */
@RunWith(RobolectricTestRunner.class)
public class SdkSettingTest {

    private SdkSession session;

    @Before
    public void setUp() throws Exception {
        // No login here, so settingsNeedALogin can start from a logged-out state.
        session = new SdkSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void globalMuteIsKeptByTheServer() {
        session.login("alice");
        TalkieManager.getGlobalSetting(session.callback(TalkieClient.ResultCallback.class));
        assertFalse(((GlobalSetting) session.await("onResult").arg(0)).isGlobalMute());

        // The flag is read back from a fresh getGlobalSetting after onSuccess rather than trusted
        // locally.
        TalkieManager.setGlobalMute(true, session.callback(TalkieClient.OperationCallback.class));
        session.await("onSuccess");
        TalkieManager.getGlobalSetting(session.callback(TalkieClient.ResultCallback.class));
        assertTrue(((GlobalSetting) session.await("onResult").arg(0)).isGlobalMute());
    }

    @Test
    public void settingsNeedALogin() {
        // Runs the looper for a while with no login ever made, then asks for settings.
        Recorder.runFor(200);
        TalkieManager.getGlobalSetting(session.callback(TalkieClient.ResultCallback.class));
        // The error code must equal the SDK's own not-logged-in result code.
        assertEquals(IResult.NO_LOGIN_OR_OAUTH_REQUEST.errCode, (int) session.await("onError").arg(0));
    }
}
