package com.lorsatix.mplus.knuh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.UncheckedIOException;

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
}
