/*
 * Starts MainActivity under different device conditions and checks whether startup goes on to
 * LoginActivity or shows a message and finishes without starting anything. Each case builds a
 * fresh MainActivity and runs LaunchApp.settle so work posted during startup completes before the
 * checks.
 */
package com.lorsatix.mplus.knuh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.lorsatix.mplus.knuh.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Startup job: MainActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void withPermissionsGrantedStartupReachesLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so the check made during setup finds them.
        shadowOf(app).grantPermissions(LaunchApp.PERMISSIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LaunchApp.settle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void withPermissionsWithheldStartupCloses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LaunchApp.settle();
        // the denied message, closed by the user
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking the positive button stands for the user closing the message; a second settle
        // then lets startup finish.
        denied.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LaunchApp.settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }

    @Test
    public void rootedOrOfflineDeviceShowsItsMessageAndClosesOnConfirm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String tags = Build.TAGS;
        // Adding test-keys to Build.TAGS makes startup show the rooting message; finally restores
        // the old value so later cases see the real tags.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys,test-keys");
        try {
            closesWith(app.getString(R.string.rootingDeviceMsg));
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "TAGS", tags);
        }
        // The tags are restored by now, so only the missing network causes this case's network
        // error message.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        closesWith(app.getString(R.string.networkError));
    }

    private static void closesWith(String message) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LaunchApp.settle();
        assertEquals(message, TestSupport.alertText());
        // The message dialog is closed through its own btnConfirm2 view rather than an AlertDialog
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm2).performClick();
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
