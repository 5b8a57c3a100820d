package com.lorsatix.mplus.knuh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lorsatix.mplus.knuh.util.ConsentConfig;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The app's start on its host: Android's part under Robolectric and no more. It starts the
 * manifest's launcher activity with the four permissions granted (a device whose user granted
 * them), runs the main looper past the start screen's hand-over and prints each activity it
 * reaches with the texts it shows. Run: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_PHONE_STATE"};

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(launcher);
        for (int i = 0; i < 10 && activity != null; i++) {
            settle();
            print(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) break;
            System.out.println("   settings: " + ConsentConfig.SETTING_DATA);
            activity = start(next);
        }
    }

    /** Builds and resumes the activity that the intent names, as Android does. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs posted and delayed work, waiting for replies that arrive on worker threads. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static void print(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + "\n");
        texts(activity.getWindow().getDecorView(), out);
        System.out.print(out);
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            String shown = text.getText().toString();
            if (shown.isEmpty() && text instanceof EditText && text.getHint() != null) shown = "(" + text.getHint() + ")";
            if (view instanceof CompoundButton) shown += ((CompoundButton) view).isChecked() ? " [x]" : " [ ]";
            if (!shown.isEmpty()) out.append("  ").append(name).append(": ").append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
