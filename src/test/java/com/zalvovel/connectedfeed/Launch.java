/*
 * Starts whatever activity the manifest marks as the launcher entry, found through the package
 * manager rather than by name. It then idles the main looper so that the first screen's start-up
 * work runs. Finally it prints the launched activity, the one that activity started if any, and
 * the latest toast; it asserts nothing.
 */
package com.zalvovel.connectedfeed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start example (README): opens the app from the launcher, as a phone does, and prints what it then shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zalvovel.connectedfeed");
        Class<? extends Activity> home = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(home, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Launched " + home.getSimpleName() + "; the app now shows "
                + (next == null ? home.getSimpleName() : next.getComponent().getShortClassName().substring(1))
                + "; toast: " + ShadowToast.getTextOfLatestToast());
    }
}
