package com.lorsatix.mplus.knuh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsatix.mplus.knuh.activity.LoginActivity;
import com.lorsatix.mplus.knuh.httpTask.HttpSoapConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

import org.ksoap2.serialization.SoapObject;

import stubserver.HospitalServer;

/** What the tests share: the server stand-in in this JVM, the next activity, the shown message. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the hospital services' stand-in at the configured address (once per JVM). */
    public static void startServer() {
        try {
            HospitalServer.start(BuildConfig.CONSENT_SERVER_URL);
        } catch (UncheckedIOException alreadyRunning) {
            // started by another test sandbox of this JVM
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LaunchApp.PERMISSIONS);
    }

    /** Signs in on a new sign-in screen as the user does, and waits for the reply. */
    public static LoginActivity signIn(String id, String password, boolean certificate) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.certCheck)).setChecked(certificate);
        ((EditText) login.findViewById(R.id.etId)).setText(id);
        ((EditText) login.findViewById(R.id.etPasswd)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        LaunchApp.settle();
        return login;
    }

    /** Starts the activity that the given one started last, or null. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : LaunchApp.start(intent);
    }

    /** The message of the app's alert dialog that shows now. */
    public static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        return ((TextView) dialog.findViewById(R.id.tvAlertMsg)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Calls the stand-in through the app's SOAP client: method at host with the given parameters. */
    public static SoapObject call(String host, String method, String... keysAndValues) throws Exception {
        HashMap<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        return new HttpSoapConnection(host, method, data).execute().get();
    }

    /** A proxy selector that sends the addresses it is given to a closed local port, the rest direct. */
    public static ProxySelector unreachable(Predicate<URI> which) throws IOException {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Proxy nowhere = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closedPort));
        return new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(which.test(uri) ? nowhere : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException failure) {
            }
        };
    }
}
