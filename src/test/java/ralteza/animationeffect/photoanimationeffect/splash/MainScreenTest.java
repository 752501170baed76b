/*
 * Checks the buttons and overflow menu of Animate_MainActivity with no active network, so no app
 * list is fetched. openMainOffline runs before each test: it drops the network, grants both
 * storage permissions, and turns on activity checking so an intent that no registered activity
 * resolves fails to start instead of being recorded. install registers fake activities with intent
 * filters for a test to resolve against. click and menu press a view or menu item and return the
 * next started intent, or null when none started.
 */
package ralteza.animationeffect.photoanimationeffect.splash;

import static android.content.Intent.ACTION_SEND;
import static android.content.Intent.ACTION_VIEW;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import ralteza.animationeffect.photoanimationeffect.R;
import ralteza.animationeffect.photoanimationeffect.config.AppConfig;
import ralteza.animationeffect.photoanimationeffect.ui.Animate_CreationActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Animate_MainActivity main;

    @Before
    public void openMainOffline() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        main = Robolectric.buildActivity(Animate_MainActivity.class, new Intent(app, Animate_MainActivity.class)).setup().get();
    }

    /**
     * activity is a fully qualified class name whose package is the text before the last dot, so
     * "org.market.Store" gets package "org.market". A value containing "/" becomes a MIME type
     * ("text/plain"); otherwise it becomes a scheme ("market").
     */
    private void install(String activity, String action, String schemeOrType) throws Exception {
        ComponentName c = new ComponentName(activity.substring(0, activity.lastIndexOf('.')), activity);
        IntentFilter f = new IntentFilter(action);
        // Implicit startActivity resolution only matches filters that carry CATEGORY_DEFAULT.
        f.addCategory(Intent.CATEGORY_DEFAULT);
        if (schemeOrType.contains("/")) f.addDataType(schemeOrType); else f.addDataScheme(schemeOrType);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(c, f);
    }

    private Intent click(int id) {
        main.findViewById(id).performClick();
        // Idling runs anything the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Opens the popup through the dots button, asserts that it shows, then fires the item by id on
     * its menu.
     */
    private Intent menu(int id) {
        click(R.id.iv_dots);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        popup.getMenu().performIdentifierAction(id, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Rate, both privacy views, Album and Idea start what they name. */
    @Test
    public void buttonsStartTheirIntents() throws Exception {
        // A market-scheme viewer serves Rate, and an http viewer serves both privacy views.
        install("org.market.Store", ACTION_VIEW, "market");
        install("org.browser.Main", ACTION_VIEW, "http");
        assertEquals("market://details?id=" + main.getPackageName(), click(R.id.ll_rate).getDataString());
        assertEquals(AppConfig.blogUrl, click(R.id.ll_privacy).getDataString());
        assertEquals(AppConfig.blogUrl, click(R.id.tv_privacy).getDataString());
        assertEquals(Animate_CreationActivity.class.getName(), click(R.id.ll_album).getComponent().getClassName());
        assertEquals(Animate_IdeaCatActivity.class.getName(), click(R.id.ll_idea).getComponent().getClassName());
    }

    /** More, Feedback (Gmail picked among several mail apps, not just the last) and Share. */
    @Test
    public void menuStartsItsIntents() throws Exception {
        // Three ACTION_SEND handlers for text/plain are installed, with com.google.android.gm in
        // the middle, so choosing the first or last match would not pass.
        install("org.browser.Main", ACTION_VIEW, "https");
        install("org.mail.Compose", ACTION_SEND, "text/plain");
        install("com.google.android.gm.Compose", ACTION_SEND, "text/plain");
        install("org.mail2.Compose", ACTION_SEND, "text/plain");
        assertEquals(AppConfig.developerPageUrl, menu(R.id.more).getDataString());
        Intent mail = menu(R.id.feedback);
        assertArrayEquals(new String[]{AppConfig.contactEmail}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback for " + main.getString(R.string.app_name) + " Download for Google Play",
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("com.google.android.gm.Compose", mail.getComponent().getClassName());
        assertEquals("Check out App at: https://play.google.com/store/apps/details?id=" + main.getPackageName(),
                menu(R.id.share).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** No market app, browser or Gmail: Rate, privacy and More toast; Feedback goes out unaimed. */
    @Test
    public void withoutTheAppsItToastsOrLeavesTheChoice() throws Exception {
        // Nothing is installed here. Rate toasts the market message (the leading space is part of
        // the asserted text), and each privacy click adds "Something went wrong", three toasts in
        // all.
        assertNull(click(R.id.ll_rate));
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        assertNull(click(R.id.ll_privacy));
        assertNull(click(R.id.tv_privacy));
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // More also toasts the market message, even though the menu test served it with an https
        // viewer.
        assertNull(menu(R.id.more));
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        // With a mail handler present but no com.google.android.gm activity, the feedback intent
        // is sent with no component set.
        install("org.mail.Compose", ACTION_SEND, "text/plain");
        assertNull(menu(R.id.feedback).getComponent());
    }
}
