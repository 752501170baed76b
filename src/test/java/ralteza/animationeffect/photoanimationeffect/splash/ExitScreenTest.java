/*
 * Robolectric tests for the exit screen: its rate dialog and the stored choice behind it, the grid
 * of recommended apps read from a served JSON list, and its Cancel, Exit and Back handling. A
 * temporary folder is served through StudioServer, and waitFor advances simulated and real time
 * together until a background load shows up or 10 s pass.
 */
package ralteza.animationeffect.photoanimationeffect.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import ralteza.animationeffect.photoanimationeffect.R;
import studioserver.StudioServer;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StudioServer server;

    @Before
    public void serve() throws Exception {
        File dir = tmp.newFolder("apps_api");
        // Two apps, each with an icon URL, a name and a store link; the grid test expects both, in
        // this order.
        Files.write(new File(dir, "exit_api.php").toPath(), ("{\"api\":["
                + "{\"image\":\"http://apps.example/1.png\",\"name\":\"One\",\"path\":\"https://store.example/One\"},"
                + "{\"image\":\"http://apps.example/2.png\",\"name\":\"Two\",\"path\":\"https://store.example/Two\"}]}").getBytes());
        server = StudioServer.startAsProxy(tmp.getRoot());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void click(int id) {
        // Acts on the dialog shown last, so when several screens have been built it is the newest
        // screen's dialog.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static Animate_ExitActivity exitScreen() {
        return Robolectric.buildActivity(Animate_ExitActivity.class).setup().get();
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round advances the main looper by 50 ms and sleeps 20 ms of real time for
        // background threads. The final check decides the result, so a success at the very end
        // still counts.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** rate dialog, the served grid and its tap, Back ignored, Cancel and Exit. */
    @Test
    public void showsRecommendedAppsAndButtonsWork() throws Exception {
        Animate_ExitActivity exit = exitScreen();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        click(R.id.tv_later);
        assertFalse(rate.isShowing());

        GridView grid = exit.findViewById(R.id.list_recommended);
        assertTrue(waitFor(() -> grid.getChildCount() == 2));
        assertEquals("Two", ((TextView) grid.getChildAt(1).findViewById(R.id.txtname)).getText().toString());
        // Clicking the second cell opens that app's link as the intent's data.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertEquals("https://store.example/Two", shadowOf(exit).getNextStartedActivity().getDataString());

        // Back does nothing here; only the two buttons leave the screen.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.tv_cancel).performClick();
        assertEquals(Animate_MainActivity.class.getName(),
                shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());

        // A fresh screen is needed because the first one is already finishing.
        Animate_ExitActivity other = exitScreen();
        other.findViewById(R.id.tv_exit).performClick();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    /** A cell rebound while its old icon still loads keeps the new icon once the old one arrives. */
    @Test
    public void reboundCellKeepsItsNewIcon() throws Exception {
        // Icons 2 and 3 pixels wide tell the two URLs apart on screen.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", tmp.newFile("old.png"));
        ImageIO.write(new BufferedImage(3, 3, BufferedImage.TYPE_INT_RGB), "png", tmp.newFile("new.png"));
        Animate_ExitActivity exit = exitScreen();
        ExitApiAdapter adapter = new ExitApiAdapter(exit, new ArrayList<>(List.of(
                "http://apps.example/old.png", "http://apps.example/new.png")), new ArrayList<>(List.of("Old", "New")));
        ViewGroup parent = exit.findViewById(R.id.list_recommended);
        // A cell for position 1 is loaded first, so the test knows the new icon can be fetched and
        // shown.
        View loaded = adapter.getView(1, null, parent);
        assertTrue(waitFor(() -> MainListTest.iconWidth(loaded) == 3));

        // cell starts loading the old icon and is rebound to position 1 at once, before that load
        // can finish.
        View cell = adapter.getView(0, null, parent);
        adapter.getView(1, cell, parent);
        // A separate view for position 0 shows when the old icon has arrived; by then cell must
        // still show width 3.
        View other = adapter.getView(0, null, parent);
        assertTrue(waitFor(() -> MainListTest.iconWidth(other) == 2));
        assertEquals(3, MainListTest.iconWidth(cell));
    }

    /** Rate opens the market page; Later keeps the dialog for the next launch, Never stops it. */
    @Test
    public void rateDialogFollowsPreferences() {
        Animate_ExitActivity exit = exitScreen();
        click(R.id.iv_rate);
        assertEquals("market://details?id=" + exit.getPackageName(),
                shadowOf(exit).getNextStartedActivity().getDataString());
        click(R.id.tv_later);
        // After Later, a second screen shows the dialog again, making two shown in all.
        exitScreen();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        click(R.id.tv_never);
        // Never writes dontshowagain to the rateus preferences, so the third screen adds no dialog
        // and the count stays at 2.
        assertTrue(exit.getSharedPreferences("rateus", 0).getBoolean("dontshowagain", false));
        exitScreen();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    /** With no market app, Rate opens the store's web page; a failed request toasts. */
    @Test
    public void rateFallsBackToWebAndFailedRequestToasts() throws Exception {
        // Stopping the server first makes the app-list request fail.
        server.stop();
        Application app = RuntimeEnvironment.getApplication();
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        // Only the web URL has a resolving activity, and checkActivities(true) makes starting an
        // intent with no resolving activity throw. The market intent therefore fails and the web
        // page is opened instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);

        Animate_ExitActivity exit = exitScreen();
        click(R.id.iv_rate);
        assertEquals(web, shadowOf(exit).getNextStartedActivity().getDataString());
        assertTrue(waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast())));
    }
}
