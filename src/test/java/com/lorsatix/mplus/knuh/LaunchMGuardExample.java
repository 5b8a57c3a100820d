/*
 * Walks MDMAPI through its calls in the order a calling app would, and prints each answer rather
 * than asserting it. MDMAPI is a single shared instance, so the first block runs before
 * RS_MDM_Init and later blocks depend on what earlier ones left in the agent, such as the login,
 * the FIDO registration and the issued pattern code. installAgent registers the agent package and
 * routes binds for the service action to a given binder. call runs each request with a listener,
 * idles the main looper so posted answers arrive, and reports whether the listener fired.
 */
package com.lorsatix.mplus.knuh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;

import com.dalleria.touchen_mguard_4_0.MDMAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.Collections;
import java.util.function.Consumer;
import java.util.function.ToIntFunction;

import mguardagent.AgentDownloadServer;
import mguardagent.MGuardAgentService;

/**
 * The mGuard SDK as a calling app uses it, every call once, with Android's part under Robolectric:
 * the agent app (stand-in stubs/mguardagent/MGuardAgentService) installed and its service bound,
 * the MDM server's download (stand-in AgentDownloadServer, -Dmguard.server.url, default
 * http://127.0.0.1:8162) on loopback. Prints each call's answer. Run: mvn test -Dtest=LaunchMGuardExample
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMGuardExample {
    /**
     * The bind is routed to the given binder only for an intent with this package and ACTION, so
     * both values must agree with what the SDK binds with.
     */
    static final String AGENT = "com.dalleria.touchen_mguard_4_0";
    static final String ACTION = AGENT + ".RemoteMDMService";

    /**
     * The shared SDK instance; every call in example acts on its state, so the order of the blocks
     * below matters.
     */
    private final MDMAPI mdm = MDMAPI.getInstance();

    @Test
    public void example() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The download base URL can be set on the command line; RS_MDM_Init receives it, and the
        // install step's header prints it with AgentDownloadServer.PATH appended.
        String url = System.getProperty("mguard.server.url", AgentDownloadServer.DEFAULT_URL);
        // The same listener serves both inits, so each printed connection code belongs to the init
        // just before it.
        MDMAPI.MGuardConnectionListener connection = code -> System.out.println("  connection -> " + code);

        System.out.println("== before RS_MDM_Init (SDK " + mdm.RS_MDM_getVersion() + ")");
        // askInt prints the code the method returns directly; any listener answer that also
        // arrives while the looper idles is printed as well.
        askInt("RS_MDM_CheckPermission", l -> mdm.RS_MDM_CheckPermission());
        ask("RS_MDM_CheckAgent", l -> mdm.RS_MDM_CheckAgent(app, l));
        ask("RS_MDM_HwContrl", l -> mdm.RS_MDM_HwContrl(MDMAPI.FLAG_POLICY_BLOCK_CAMERA, l));
        askInt("RS_MDM_LoginDirectly", l -> mdm.RS_MDM_LoginDirectly("mguser01", "135790", l));
        // A method reference fits because RS_MDM_GetVPNStatus takes only the listener and returns
        // an int.
        askInt("RS_MDM_GetVPNStatus", mdm::RS_MDM_GetVPNStatus);
        ask("RS_MDM_GetOtpValue", mdm::RS_MDM_GetOtpValue);

        // This init finds no service to bind, so its connection code shows the not-installed case.
        System.out.println("== RS_MDM_Init, agent not installed");
        mdm.RS_MDM_Init(app, url, connection);
        idle();

        System.out.println("== agent installed, its service bound; RS_MDM_Init");
        // One agent object serves every later call, so what it keeps between calls, such as office
        // data and policy flags, can be read back directly below.
        MGuardAgentService agent = new MGuardAgentService();
        installAgent(app, agent);
        // A second init is needed once the agent is installed, because the first found nothing to
        // bind.
        mdm.RS_MDM_Init(app, url, connection);
        idle();
        askInt("RS_MDM_CheckPermission", l -> mdm.RS_MDM_CheckPermission());
        // The wrong PIN comes first, and CheckPermission is asked before and after the good login,
        // so the printout shows the codes change.
        askInt("RS_MDM_LoginDirectly (wrong PIN)", l -> mdm.RS_MDM_LoginDirectly("mguser01", "000000", l));
        askInt("RS_MDM_LoginDirectly", l -> mdm.RS_MDM_LoginDirectly("mguser01", "135790", l));
        askInt("RS_MDM_CheckPermission", l -> mdm.RS_MDM_CheckPermission());
        ask("RS_MDM_CheckAgent", l -> mdm.RS_MDM_CheckAgent(app, l));
        ask("RS_MDM_GetDeviceUserInfo", mdm::RS_MDM_GetDeviceUserInfo);
        ask("RS_MDM_GetOtpValue", mdm::RS_MDM_GetOtpValue);
        askInt("RS_MDM_GetVPNStatus", mdm::RS_MDM_GetVPNStatus);

        System.out.println("== office");
        // The office check runs both before and after LoginOffice, so the two printouts show the
        // effect of the office login.
        ask("RS_MDM_LoginOfficeCheck", l -> mdm.RS_MDM_LoginOfficeCheck(Collections.singletonMap("userId", "mguser01"), l));
        ask("RS_MDM_LoginOffice", mdm::RS_MDM_LoginOffice);
        ask("RS_MDM_LoginOfficeCheck", l -> mdm.RS_MDM_LoginOfficeCheck(Collections.singletonMap("userId", "mguser01"), l));
        ask("RS_MDM_AuthOffice", l -> mdm.RS_MDM_AuthOffice("ST01", "TR01", "SVC01", "mguser01", l));
        askInt("RS_MDM_SendDataOffice", l -> mdm.RS_MDM_SendDataOffice(app.getPackageName(), "consent", "patient=P001", "knuh", l));
        // Reads what the agent stored for this package under "consent", showing whether
        // SendDataOffice reached it.
        System.out.println("  agent keeps: " + agent.officeData(app.getPackageName(), "consent"));

        System.out.println("== HwContrl");
        ask("RS_MDM_HwContrl", l -> mdm.RS_MDM_HwContrl(MDMAPI.FLAG_POLICY_BLOCK_CAMERA | MDMAPI.FLAG_POLICY_BLOCK_CAPTURE, l));
        // The two flags are OR-ed together; the stored value is printed in hex so the separate
        // bits can be seen.
        System.out.println("  agent keeps flags: 0x" + Integer.toHexString(agent.policy(app.getPackageName())));

        System.out.println("== FIDO");
        // The pattern is asked for before and after registering; FidoAuth runs twice because a
        // pattern code serves one authentication, and MGuardSdkTest expects -104 on the second.
        ask("RS_MDM_GetFidoPattern (not registered)", l -> mdm.RS_MDM_GetFidoPattern("A001", l));
        ask("RS_MDM_FidoGoRegister", mdm::RS_MDM_FidoGoRegister);
        ask("RS_MDM_GetFidoPattern", l -> mdm.RS_MDM_GetFidoPattern("A001", l));
        ask("RS_MDM_FidoAuth", l -> mdm.RS_MDM_FidoAuth("mguser01", "A001", l));
        ask("RS_MDM_FidoAuth (again)", l -> mdm.RS_MDM_FidoAuth("mguser01", "A001", l));

        System.out.println("== RS_MDM_InstallAgent from " + url + AgentDownloadServer.PATH);
        // The server runs before RS_MDM_InstallAgent and is stopped in finally even if the call
        // throws, which frees the port for later runs.
        AgentDownloadServer server = AgentDownloadServer.start(url);
        try {
            mdm.RS_MDM_InstallAgent(activity, new MDMAPI.FileDownloadProgressListener() {
                public void onCompleted() {
                    System.out.println("  download -> completed");
                }

                public void onFailed() {
                    System.out.println("  download -> failed");
                }
            });
            // The download answers from a worker thread, so settle idles the main looper
            // repeatedly with short sleeps instead of once.
            LaunchApp.settle();
        } finally {
            server.stop();
        }
        // The SDK saves the download as mGuard.apk in the activity's files directory; its length
        // is printed beside the served file's length to show whether all of it arrived.
        File apk = new File(activity.getFilesDir(), "mGuard.apk");
        System.out.println("  on the device: " + apk + " (" + apk.length() + " of " + server.file().toFile().length() + " bytes)");
        // The install is started from the given activity, so it is read from that activity's
        // shadow; null means nothing was started.
        Intent install = shadowOf(activity).getNextStartedActivity();
        System.out.println("  started: " + (install == null ? null : install.getAction() + " " + install.getData() + " " + install.getType()));

        System.out.println("== RS_MDM_GOMDMLogin");
        askInt("RS_MDM_GOMDMLogin", l -> mdm.RS_MDM_GOMDMLogin(app));
        // RS_MDM_GOMDMLogin takes the application, so its started intent is read from the
        // application's shadow, not the activity's.
        System.out.println("  started: " + shadowOf(app).getNextStartedActivity());

        ask("RS_MDM_LogoutOffice", mdm::RS_MDM_LogoutOffice);
        System.out.println("== RS_MDM_Release");
        // CheckPermission is asked again after Release to show what an unbound call returns.
        mdm.RS_MDM_Release(app);
        askInt("RS_MDM_CheckPermission", l -> mdm.RS_MDM_CheckPermission());
    }

    /** Android's part: the agent app installed with a launcher activity, its service bound to the stand-in. */
    static void installAgent(Application app, IBinder service) {
        // The PackageInfo carries only the package name; installing it makes the agent package
        // visible to package-manager lookups.
        PackageInfo info = new PackageInfo();
        info.packageName = AGENT;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        // The MAIN/LAUNCHER filter on this activity lets a launch intent for the agent package
        // resolve.
        ComponentName launcher = new ComponentName(AGENT, AGENT + ".IntroActivity");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
        // Any bind whose intent equals ACTION with the agent's package connects to the given
        // binder under the RemoteMDMService component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setPackage(AGENT),
                new ComponentName(AGENT, AGENT + ".RemoteMDMService"), service);
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as on a device
    }

    /** Makes the call, runs the main looper and prints the listener's answer; true when there was one. */
    private static boolean call(String call, Consumer<MDMAPI.MGuardCallbackListener> request) {
        // A one-element array lets the lambda record the answer; it stays false when the listener
        // is not called during idle.
        boolean[] answered = new boolean[1];
        request.accept((code, result) -> {
            answered[0] = true;
            System.out.println("  " + call + ": answer " + code + " \"" + result + "\"");
        });
        // Answers posted to the main looper are delivered only here; an answer that arrives later
        // from another thread is missed and counts as no answer.
        idle();
        return answered[0];
    }

    private static void ask(String call, Consumer<MDMAPI.MGuardCallbackListener> request) {
        if (!call(call, request)) System.out.println("  " + call + ": no answer");
    }

    private static void askInt(String call, ToIntFunction<MDMAPI.MGuardCallbackListener> request) {
        // The returned code is printed inside the request, so any listener answer follows it;
        // call's result is ignored, so these calls never print "no answer".
        call(call, l -> System.out.println("  " + call + ": returns " + request.applyAsInt(l)));
    }

    private static void idle() {
        // idle runs only work already due on the main looper and does not advance the clock for
        // delayed work, unlike LaunchApp.settle.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
