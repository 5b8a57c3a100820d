/*
 * Drives startup, sign-in and department choice through the real activities, with the server
 * started before each test. Each test signs in through TestSupport.signIn, then follows the intent
 * the screen starts and checks its extras, the stored preferences and whether the screen finished.
 * Error cases check the alert text and that the screen stays open.
 */
package com.lorsatix.mplus.knuh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.knuh.activity.ConsentActivity;
import com.lorsatix.mplus.knuh.activity.DepartmentList;
import com.lorsatix.mplus.knuh.activity.LoginActivity;
import com.lorsatix.mplus.knuh.util.ConsentConfig;
import com.lorsatix.mplus.knuh.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Startup, sign-in and department choice against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // Started before every test so the startup request and each sign-in get a reply.
        TestSupport.startServer();
    }

    @Test
    public void startupStoresTheSessionTimeAndOpensSignIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The startup settings reply arrives off the main thread, so the looper is run with waits
        // before SETTING_DATA is read.
        LaunchApp.settle();
        assertEquals("30", ConsentConfig.SETTING_DATA.get("SESSION_TIME"));
        Activity login = TestSupport.next(main);
        assertTrue(login instanceof LoginActivity);
        assertTrue(((CheckBox) login.findViewById(R.id.certCheck)).isChecked());
    }

    @Test
    public void passwordSignInOpensTheMainScreenWithUserAndDepartment() throws Exception {
        LoginActivity login = TestSupport.signIn("doc01", "doc1234", false);
        Activity main = TestSupport.next(login);
        assertTrue(main instanceof ConsentActivity);
        assertTrue(login.isFinishing());
        // Settle runs after the start so the main screen's own load has filled the doctor and
        // department labels before they are read.
        LaunchApp.settle();
        assertTrue(TestSupport.text(main, R.id.tvDoctor).contains("김내과"));
        assertTrue(TestSupport.text(main, R.id.tvDept).contains("내과"));
        // The id is stored upper-cased: signIn was given "doc01", and the preference holds
        // "DOC01".
        assertEquals("DOC01", Util.getStringPreference(main, "userInfo", "userId"));
    }

    @Test
    public void certificateSignInChecksThePasswordOnTheDevice() throws Exception {
        // The certificate password is checked on the device; the stored certPw must equal
        // Util.sha256Encrypt of the same text.
        LoginActivity login = TestSupport.signIn("DOC01", "cert1234", true);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ConsentActivity.class.getName(), next.getComponent().getClassName());
        // Unlike RES02 below, this user goes straight to the main screen, with department code D10
        // as an extra.
        assertEquals("D10", next.getStringExtra("deptCd"));
        assertEquals(Util.sha256Encrypt("cert1234"), Util.getStringPreference(login, "userInfo", "certPw"));
    }

    @Test
    public void severalDepartmentsAreChosenFromTheList() throws Exception {
        LoginActivity login = TestSupport.signIn("RES02", "res1234", false);
        Activity departments = TestSupport.next(login);
        assertTrue(departments instanceof DepartmentList);
        RecyclerView list = departments.findViewById(R.id.recyclerView);
        // RES02 gets two departments; the row at position 1 is clicked, and its code D30 is what
        // Save passes on.
        assertEquals(2, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition finds only rows already laid out, which setup has done
        // for both rows here.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemLayout).performClick();
        departments.findViewById(R.id.btnSave).performClick();
        Intent main = shadowOf(departments).getNextStartedActivity();
        assertEquals(ConsentActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("D30", main.getStringExtra("deptCd"));
        // Save both starts the main screen and sets RESULT_OK for the screen that opened the list.
        assertEquals(Activity.RESULT_OK, shadowOf(departments).getResultCode());
        assertTrue(departments.isFinishing());
    }

    @Test
    public void cancellingTheDepartmentChoiceClearsTheUser() throws Exception {
        LoginActivity login = TestSupport.signIn("RES02", "res1234", false);
        Activity departments = TestSupport.next(login);
        // The id is set first so that Cancel is seen clearing it to the empty string rather than
        // finding it already empty.
        Util.setStringPreference(departments, "userInfo", "userId", "RES02");
        departments.findViewById(R.id.btnCancel).performClick();
        assertEquals("", Util.getStringPreference(departments, "userInfo", "userId"));
        assertTrue(departments.isFinishing());
    }

    @Test
    public void signInErrorsShowTheirMessageAndStayOnTheScreen() throws Exception {
        // Each row holds the id, the password, the certificate flag and the expected alert text;
        // login() is used only to look up the strings.
        String[][] cases = {
                {"", "doc1234", "false", login().getString(R.string.emptyId)},
                {"DOC01", "", "true", login().getString(R.string.emptyCertPw)},
                {"DOC01", "", "false", login().getString(R.string.emptyPw)},
                {"DOC01", "wrong", "false", login().getString(R.string.loginFail)},
                {"DOC01", "wrong", "true", login().getString(R.string.certAuthFail)},
        };
        for (String[] c : cases) {
            LoginActivity login = TestSupport.signIn(c[0], c[1], Boolean.parseBoolean(c[2]));
            // The assertion message names the id and password so a failing row can be told apart.
            assertEquals(c[0] + "/" + c[1], c[3], TestSupport.alertText());
            assertNull(shadowOf(login).getNextStartedActivity());
            assertFalse(login.isFinishing());
        }
    }

    private static Activity login() {
        // Built but not set up, since only its resources are needed.
        return Robolectric.buildActivity(LoginActivity.class).get();
    }
}
