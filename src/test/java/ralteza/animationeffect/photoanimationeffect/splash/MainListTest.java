/*
 * Drives Animate_MainActivity against a JSON app list that each test writes to a temporary folder
 * and serves through StudioServer, then checks the horizontal list it builds, a tap on a row,
 * Back, and the offline path. Every test calls mainServing first, because that creates the server
 * the @After hook stops and grants both storage permissions before the activity is built. waitFor
 * advances the paused main looper while background work finishes, and names reads each laid-out
 * row's text so assertions compare plain string lists. MainApiAdapter is also driven directly to
 * check how a reused row treats an icon that arrives late.
 */
package ralteza.animationeffect.photoanimationeffect.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
import ralteza.animationeffect.photoanimationeffect.view.HorizontalListView;
import studioserver.StudioServer;

@RunWith(RobolectricTestRunner.class)
public class MainListTest {

    /**
     * Each test gets a fresh root, so newFolder("apps_api") and the icon files never collide with
     * another test's.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set only by mainServing. stopServer dereferences it without a null check, so a test that
     * skipped mainServing would fail in teardown.
     */
    private StudioServer server;

    /**
     * Builds one entry whose image, name and path all derive from name. For example, app("Two")
     * has name "Two" and a path ending in "/Two", which the tap test expects in the opened Intent.
     */
    private static String app(String name) {
        return "{\"image\":\"http://apps.example/" + name + ".png\",\"name\":\"" + name
                + "\",\"path\":\"https://store.example/" + name + "\"}";
    }

    /**
     * list is a comma-joined run of entries, wrapped here as {"api":[...]} in
     * apps_api/first_api.php. The file is written before the server starts, and the permissions
     * are granted before setup.
     */
    private Animate_MainActivity mainServing(String list) throws Exception {
        File dir = tmp.newFolder("apps_api");
        Files.write(new File(dir, "first_api.php").toPath(), ("{\"api\":[" + list + "]}").getBytes());
        server = StudioServer.startAsProxy(tmp.getRoot());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(Animate_MainActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Each round advances the main looper by 50 ms so posted callbacks run, then sleeps 20 ms of
     * real time so background threads progress. The last check is returned, so the offline test
     * can assert that nothing happened within its window.
     */
    private static boolean waitFor(long ms, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /**
     * Reads only the children currently laid out, not the adapter's count, and assumes each has an
     * R.id.txtname TextView.
     */
    private static List<String> names(HorizontalListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtname)).getText().toString());
        }
        return names;
    }

    /** the POSTed list shows the three names; a tap on the second opens its path. */
    @Test
    public void listShowsServedAppsAndTapOpensPath() throws Exception {
        Animate_MainActivity main = mainServing(app("One") + "," + app("Two") + "," + app("Three"));
        HorizontalListView list = main.findViewById(R.id.apiList);
        // Rows become children only after layout, so waiting for three children also waits for the
        // list to draw them.
        assertTrue(waitFor(10_000, () -> list.getChildCount() == 3));
        assertEquals(List.of("One", "Two", "Three"), names(list));

        View second = list.getChildAt(1);
        // The centre of the second row, in the list's own coordinates, so the touch lands on that
        // row.
        float x = second.getLeft() + second.getWidth() / 2f;
        float y = second.getTop() + second.getHeight() / 2f;
        // A DOWN followed by an UP 10 ms later at the same point reads as a tap, not a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://store.example/Two", opened.getDataString());
    }

    /** A partial list shows the entries parsed before the broken one; a failed request toasts. */
    @Test
    public void partialListShowsParsedEntriesAndFailureToasts() throws Exception {
        // The middle entry has a name but no image or path. Only "One" is expected, so the entries
        // after the broken one are dropped too.
        Animate_MainActivity main = mainServing(app("One") + ",{\"name\":\"Broken\"}," + app("Three"));
        HorizontalListView list = main.findViewById(R.id.apiList);
        // Waits for the adapter rather than for a child count, because the expected count is
        // smaller than the entries sent; the extra idle lets layout run.
        assertTrue(waitFor(10_000, () -> list.getAdapter() != null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(List.of("One"), names(list));

        // With the server stopped, a second activity built afterwards makes a request that fails,
        // and the test waits for its toast text.
        server.stop();
        Robolectric.buildActivity(Animate_MainActivity.class).setup();
        assertTrue(waitFor(10_000, () -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The width of a row's icon bitmap, or -1 while it shows none; ExitScreenTest uses it too. */
    static int iconWidth(View row) {
        // Yields -1 for a null drawable or for any drawable that is not a BitmapDrawable, such as
        // a placeholder.
        Drawable icon = ((ImageView) row.findViewById(R.id.imglogo)).getDrawable();
        return icon instanceof BitmapDrawable ? ((BitmapDrawable) icon).getBitmap().getWidth() : -1;
    }

    /** A row rebound while its old icon still loads keeps the new icon once the old one arrives. */
    @Test
    public void reboundRowKeepsItsNewIcon() throws Exception {
        // The icons are blank 2×2 and 3×3 PNGs, so a width of 2 or 3 tells which of the two
        // reached a row.
        Animate_MainActivity main = mainServing(app("One"));
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", tmp.newFile("old.png"));
        ImageIO.write(new BufferedImage(3, 3, BufferedImage.TYPE_INT_RGB), "png", tmp.newFile("new.png"));
        // Position 0 maps to the old icon and position 1 to the new one, with parallel name lists.
        MainApiAdapter adapter = new MainApiAdapter(main, new ArrayList<>(List.of(
                "http://apps.example/old.png", "http://apps.example/new.png")), new ArrayList<>(List.of("Old", "New")));
        ViewGroup parent = main.findViewById(R.id.apiList);
        // Loading position 1 first and waiting for width 3 ensures the new icon has been fetched
        // before the race below.
        View loaded = adapter.getView(1, null, parent);
        assertTrue(waitFor(10_000, () -> iconWidth(loaded) == 3));

        // row starts loading the old icon and is at once rebound to position 1. A separate fresh
        // row for position 0 then shows when the old load has finished, after which row must still
        // hold width 3.
        View row = adapter.getView(0, null, parent);
        adapter.getView(1, row, parent);
        View other = adapter.getView(0, null, parent);
        assertTrue(waitFor(10_000, () -> iconWidth(other) == 2));
        assertEquals(3, iconWidth(row));
    }

    /** online, Back opens the exit screen. */
    @Test
    public void backOpensExitScreenOnline() throws Exception {
        Animate_MainActivity main = mainServing(app("One"));
        main.onBackPressed();
        assertEquals(Animate_ExitActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(main.isFinishing());
    }

    /** Offline: the developer section and the list are gone, nothing is fetched, Back finishes. */
    @Test
    public void offlineHidesListFetchesNothingAndBackFinishes() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Animate_MainActivity main = mainServing(app("One"));
        HorizontalListView list = main.findViewById(R.id.apiList);
        assertEquals(View.GONE, main.findViewById(R.id.ll_developed).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertFalse(waitFor(2000, () -> list.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null));
        main.onBackPressed();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }
}
