/*
 * Simulates about 10 s of main-looper time in 100 steps of 100 ms, sleeping 20 ms of real time
 * between steps so that background threads such as network requests can make progress. Only the
 * current activity is checked for started activities, and only intents that name a component are
 * followed; others are ignored. Texts are printed just before each switch and once at the end, and
 * the served folder is stopped even if a step throws.
 */
package ralteza.animationeffect.photoanimationeffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import studioserver.StudioServer;

/**
 * The start: does the host's part. It starts the launcher activity as Android would, lets its
 * timers run, follows each activity it starts and prints each activity shown with the texts on its
 * screen. The studio server stand-in serves stubs/studioserver/www meanwhile. Not a test: run it
 * with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StudioServer server = StudioServer.startAsProxy(new File("stubs/studioserver/www"));
        try {
            // The launch intent comes from the manifest's launcher entry for this package; its
            // component names the class to build.
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            for (int step = 0; step < 100; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    show(activity);
                    activity = Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                            .setup().get();
                }
            }
            show(activity);
        } finally {
            server.stop();
        }
    }

    private static void show(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println(activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views and everything below them are skipped, and so are empty texts; texts come
        // out depth-first in view-tree order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
