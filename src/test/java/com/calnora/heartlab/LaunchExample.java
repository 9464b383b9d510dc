/*
 * Boots the app in Robolectric with a fixed ANDROID_ID and finds the launcher activity through the
 * package manager rather than by name. It builds that activity and waits for the profile reply by
 * polling the log. Then it walks the decor view tree and prints each visible non-empty text, each
 * check state and each date picker as year-month.
 */
package com.calnora.heartlab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the manifest's launcher activity against the backend named by heartlab.server and prints
 * what the screen shows once the profile reply has come. Not run by the test command: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, so anything that reads the device id during start sees
        // this value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // The profile screen logs the reply's status under this tag as the reply comes.
        TestServer.idle(() -> !ShadowLog.getLogsForTag("------status-------").isEmpty(), 10000);
        // idle's result is ignored, so after 10 seconds without the log line the screen is printed
        // as it stands.
        System.out.println("Backend " + System.getProperty("heartlab.server") + ", screen " + launcher.getSimpleName() + ":");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof DatePicker) {
            DatePicker date = (DatePicker) view;
            // DatePicker is itself a ViewGroup, and it is checked first so its inner fields are
            // not printed one by one. getMonth is zero-based, hence the +1: May gives 4 and prints
            // as 1980-05.
            System.out.println(String.format("  %d-%02d", date.getYear(), date.getMonth() + 1));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A CompoundButton is also a TextView, so it lands in this branch and gets a check
            // mark. An empty TextView falls through to the ViewGroup test and prints nothing.
            String mark = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "(x) " : "( ) ") : "";
            System.out.println("  " + mark + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
