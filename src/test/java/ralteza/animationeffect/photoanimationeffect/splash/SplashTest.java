/*
 * Times Animate_SplashActivity on the paused main looper: the splash puts one view into its banner
 * container, and after its ad load fails it opens the main screen exactly once, three seconds
 * later. Back before that moment cancels the pending start.
 */
package ralteza.animationeffect.photoanimationeffect.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import ralteza.animationeffect.photoanimationeffect.R;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** the interstitial stand-in fails to load, so the main screen opens 3 s later, once. */
    @Test
    public void opensMainOnceThreeSecondsAfterInterstitialFailure() {
        Animate_SplashActivity splash = Robolectric.buildActivity(Animate_SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        assertEquals(1, ((LinearLayout) splash.findViewById(R.id.banner_container)).getChildCount());

        // At 2900 ms nothing has started; 200 ms more crosses the 3000 ms mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadow.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Animate_MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Five more seconds with no further start shows the delayed start fires only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadow.getNextStartedActivity());
    }

    /** Back before either timer fires: the splash closes and the main screen never opens. */
    @Test
    public void backBeforeTheDelayOpensNothing() {
        ActivityController<Animate_SplashActivity> controller = Robolectric.buildActivity(Animate_SplashActivity.class).setup();
        // After Back, the controller runs pause, stop and destroy, then six seconds of looper time
        // cover any timer that could still fire.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
