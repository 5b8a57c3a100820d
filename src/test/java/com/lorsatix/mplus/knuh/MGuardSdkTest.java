/*
 * Checks MDMAPI's answer codes and the agent state behind them, binding the SDK through
 * LaunchMGuardExample.installAgent either to an MGuardAgentService or to a custom binder. MDMAPI
 * is a shared instance, so it is released before each test. Answers arrive on the main looper:
 * answer() idles it, returns the last listener result and clears it, so a missing answer shows as
 * null. loggedIn brings the SDK to the state most tests need, which is bound, logged in and
 * FIDO-registered.
 */
package com.lorsatix.mplus.knuh;

import static com.dalleria.touchen_mguard_4_0.MDMAPI.FLAG_POLICY_BLOCK_CAMERA;
import static com.dalleria.touchen_mguard_4_0.MDMAPI.FLAG_POLICY_BLOCK_WIFI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.dalleria.touchen_mguard_4_0.MDMAPI;
import com.dalleria.touchen_mguard_4_0.remote.aidl.IMdmMonitorListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import mguardagent.AgentDownloadServer;
import mguardagent.MGuardAgentService;

/** The mGuard SDK (MDMAPI over RemoteMDMServiceConn) bound to the agent's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MGuardSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MDMAPI mdm = MDMAPI.getInstance();
    private final MGuardAgentService agent = new MGuardAgentService();
    /**
     * Null until the connection listener is called, so unboxing it fails if init never reports a
     * code.
     */
    private Integer connected;
    private String answer;
    /**
     * Joins the code and result with one space; an empty result leaves a trailing space, as in "-2
     * ".
     */
    private final MDMAPI.MGuardCallbackListener listener = (code, result) -> answer = code + " " + result;

    @Before
    public void releaseTheSingleton() {
        // Released before each test so no binding or state from an earlier test carries over.
        mdm.RS_MDM_Release(app);
    }

    private void init() {
        mdm.RS_MDM_Init(app, "http://127.0.0.1:8162", code -> connected = code);
        // Idling lets the bind finish and the connection code reach connected.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The listener's answer, once the main looper has run. */
    private String answer() {
        shadowOf(Looper.getMainLooper()).idle();
        String last = answer;
        // Cleared so the next answer() returns null when no new answer arrives, instead of
        // repeating this one.
        answer = null;
        return last;
    }

    private void loggedIn() {
        LaunchMGuardExample.installAgent(app, agent);
        init();
        assertEquals(0, (int) connected);
        // -101 before the login and 0 after it show that CheckPermission follows the agent's login
        // state.
        assertEquals(-101, mdm.RS_MDM_CheckPermission());
        assertEquals(0, mdm.RS_MDM_LoginDirectly("mguser01", "135790", listener));
        assertEquals("0 mguser01", answer());
        assertEquals(0, mdm.RS_MDM_CheckPermission());
        mdm.RS_MDM_FidoGoRegister(listener);
        assertEquals("0 FIDO registered for mguser01", answer());
    }

    @Test
    public void initLoginPolicyAndFidoReachTheAgent() {
        loggedIn();
        // The reply names the blocked features, WIFI before CAMERA, and the agent keeps the OR of
        // both flags for this package.
        mdm.RS_MDM_HwContrl(FLAG_POLICY_BLOCK_WIFI | FLAG_POLICY_BLOCK_CAMERA, listener);
        assertEquals("0 WIFI,CAMERA", answer());
        assertEquals(FLAG_POLICY_BLOCK_WIFI | FLAG_POLICY_BLOCK_CAMERA, agent.policy(app.getPackageName()));
        mdm.RS_MDM_GetFidoPattern("A001", listener);
        // The result holds a one-digit code from 1 to 9 and a text naming the office; FidoAuth
        // later uses up that code.
        assertTrue(answer().matches("0 [1-9],pattern for office A001"));
        mdm.RS_MDM_FidoAuth("mguser01", "A001", listener);
        assertEquals("0 authenticated mguser01", answer());
    }

    @Test
    public void unboundCallsAnswerMinus10000BeforeInitMinus2UnboundAndMinus1WhenTheCallThrows() {
        // Before any RS_MDM_Init, both direct returns and listener answers are -10000, with an
        // empty result.
        assertEquals(-10000, mdm.RS_MDM_CheckPermission());
        mdm.RS_MDM_HwContrl(FLAG_POLICY_BLOCK_WIFI, listener);
        assertEquals("-10000 ", answer());

        init(); // the agent is not installed: no binding
        // With no agent installed, the connection listener gets -100 and each call returns or
        // answers -2.
        assertEquals(-100, (int) connected);
        assertEquals(-2, mdm.RS_MDM_CheckPermission());
        assertEquals(-2, mdm.RS_MDM_LoginDirectly("mguser01", "135790", listener));
        assertEquals(-2, mdm.RS_MDM_GetVPNStatus(listener));
        mdm.RS_MDM_HwContrl(FLAG_POLICY_BLOCK_WIFI, listener);
        assertEquals("-2 ", answer());

        // Every transaction on this binder throws DeadObjectException, so binding succeeds with
        // connection code 0 but each call fails with -1.
        LaunchMGuardExample.installAgent(app, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws DeadObjectException {
                throw new DeadObjectException(); // the agent's process died
            }
        });
        init();
        assertEquals(0, (int) connected);
        assertEquals(-1, mdm.RS_MDM_CheckPermission());
        assertEquals(-1, mdm.RS_MDM_LoginDirectly("mguser01", "135790", listener));
        mdm.RS_MDM_LoginOffice(listener);
        assertEquals("-1 ", answer());
    }

    @Test
    public void unboundOtpAndFidoCallsAnswerMinus2() {
        // Without an agent, OTP and FIDO calls also reach the listener, with -2 and an empty
        // result.
        init(); // the agent is not installed: no binding
        mdm.RS_MDM_GetOtpValue(listener);
        assertEquals("-2 ", answer());
        mdm.RS_MDM_GetFidoPattern("A001", listener);
        assertEquals("-2 ", answer());
        mdm.RS_MDM_FidoAuth("mguser01", "A001", listener);
        assertEquals("-2 ", answer());
    }

    @Test
    public void aFidoPatternCodeServesOnlyItsOfficeCodeAndOnlyOnce() {
        loggedIn();
        mdm.RS_MDM_GetFidoPattern("A001", listener);
        answer();
        mdm.RS_MDM_FidoAuth("mguser01", "B002", listener);
        // The code was issued for A001, so authenticating against B002 fails with -104, and the
        // text reports code -1 for B002.
        assertEquals("-104 pattern code -1 not issued for office B002", answer());

        mdm.RS_MDM_GetFidoPattern("A001", listener);
        answer();
        mdm.RS_MDM_FidoAuth("mguser01", "A001", listener);
        assertEquals("0 authenticated mguser01", answer());
        mdm.RS_MDM_FidoAuth("mguser01", "A001", listener);
        // A used code is consumed: the second FidoAuth for A001 fails with -104, the same as when
        // no code was issued.
        assertEquals("-104 pattern code -1 not issued for office A001", answer());
    }

    @Test
    public void aFidoPatternAnswerWithoutAPatternCodeReachesTheListener() {
        // This agent answers getFidoPattern with -103 and no pattern code, to check that the SDK
        // still passes such an answer to the listener unchanged.
        LaunchMGuardExample.installAgent(app, new MGuardAgentService() {
            @Override
            public int getFidoPattern(String callPkg, String patternDesc, IMdmMonitorListener answer) {
                try {
                    answer.callBackCompleted(-103, "FIDO not registered"); // no pattern code first
                } catch (RemoteException callerGone) {
                    // nobody to answer
                }
                // Returns the same code it sent to the listener.
                return -103;
            }
        });
        init();
        mdm.RS_MDM_GetFidoPattern("A001", listener);
        assertEquals("-103 FIDO not registered", answer());
    }

    @Test
    public void installAgentDownloadsTheApkIntoTheAppsOwnFilesAndInstallsItFromThere() throws Exception {
        LaunchMGuardExample.installAgent(app, agent);
        init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Uses the default URL, which equals the URL init() passed to RS_MDM_Init.
        AgentDownloadServer server = AgentDownloadServer.start(AgentDownloadServer.DEFAULT_URL);
        try {
            mdm.RS_MDM_InstallAgent(activity, new MDMAPI.FileDownloadProgressListener() {
                public void onCompleted() {
                }

                public void onFailed() {
                }
            });
            // The download runs on a worker thread, so settle sleeps between looper runs to let it
            // finish.
            LaunchApp.settle();
        } finally {
            server.stop();
        }
        File apk = new File(activity.getFilesDir(), "mGuard.apk");
        // The saved mGuard.apk in the activity's files directory must be the same size as the
        // served file.
        assertEquals(server.file().toFile().length(), apk.length());
        // The install is started with a file Uri for that saved apk.
        assertEquals(Uri.fromFile(apk), shadowOf(activity).getNextStartedActivity().getData());
    }
}
