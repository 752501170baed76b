/*
 * Robolectric tests for the ideas screens: the category picker, the grid with ad cells, and the
 * full-screen pager with its download, wallpaper, share and set-as actions. Each test serves a
 * temporary folder through StudioServer and drives the activities by clicks, turning each started
 * intent into the next activity by hand. Loading is awaited by polling the main looper with short
 * real sleeps. Downloads run on a thread the test controls, so it can check the progress dialog
 * before and after.
 */
package ralteza.animationeffect.photoanimationeffect.ideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ralteza.animationeffect.photoanimationeffect.R;
import ralteza.animationeffect.photoanimationeffect.adapter.AdGridAdapter;
import ralteza.animationeffect.photoanimationeffect.splash.Animate_IdeaCatActivity;
import ralteza.animationeffect.photoanimationeffect.splash.Animate_IdeaFullImageActivity;
import ralteza.animationeffect.photoanimationeffect.splash.Animate_IdeaGridActivity;
import studioserver.StudioServer;

/**
 * The Scanner shadow replaces MediaScannerConnection for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IdeasTest.Scanner.class)
public class IdeasTest {

    /** A device's media scanner reports back; Robolectric's only records the path. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context c, String[] paths, String[] types,
                MediaScannerConnection.OnScanCompletedListener listener) {
            // Only the first path is reported, at once and on the calling thread, with a file URI
            // made from it.
            listener.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
        }
    }

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private StudioServer server;

    /** Idea/love/1 (n).data, n = 1..3, is 10n px wide. */
    @Before
    public void serve() throws Exception {
        // The image at the URL ending 1%20(2).data is the 20 px wide file, and the later checks on
        // the saved file and the wallpaper rely on that width.
        File love = tmp.newFolder("Idea", "love");
        for (int n = 1; n <= 3; n++) {
            ImageIO.write(new BufferedImage(10 * n, 10, BufferedImage.TYPE_INT_RGB), "jpeg",
                    new File(love, "1 (" + n + ").data"));
        }
        server = StudioServer.startAsProxy(tmp.getRoot());
    }

    @After
    public void stop() {
        server.stop();
        // The proxy properties are cleared so that a later test does not reach a stopped server
        // through them.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** the Love DP grid shows an ad cell, then the served images; a tap opens that image. */
    @Test
    public void loveGridShowsAnAdCellThenTheImagesAndOpensTheTappedOne() throws Exception {
        Animate_IdeaGridActivity grid = loveGrid();
        assertEquals("Love DP", title(grid));
        assertNotNull(cell(grid, 0).findViewById(R.id.native_ad_container));
        // One 10 s deadline covers all three cells, not each cell separately.
        long deadline = System.currentTimeMillis() + 10_000;
        for (int p = 1; p <= 3; p++) {
            ImageView image = cell(grid, p).findViewById(R.id.img_pixel);
            // Each round runs pending main-thread work and then sleeps, so Glide's background
            // loads can finish.
            while (!loaded(image.getDrawable()) && System.currentTimeMillis() < deadline) {
                idleMainLooper();
                Thread.sleep(20);
            }
            assertTrue("cell " + p, loaded(image.getDrawable()));
        }
        // Position 2 is the second image because the ad takes position 0; the intent carries that
        // image's URL with the space encoded as %20.
        cell(grid, 2).findViewById(R.id.img_pixel).performClick();
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(Animate_IdeaFullImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://ideas.example/Idea/love/1%20(2).data", next.getStringExtra("imagePath"));
        grid.findViewById(R.id.iv_back).performClick();
        assertTrue(grid.isFinishing());
    }

    /** Download saves the shown image; Wallpaper, Share and Set as use that file; Back. */
    @Test
    public void downloadSavesTheShownImageForWallpaperShareAndSetAs() throws Exception {
        Animate_IdeaFullImageActivity full = secondImage();
        // Before any download, each of the three actions refuses with the same toast.
        for (int id : new int[] {R.id.ivwallpaper, R.id.ivshare, R.id.ivsetprofile}) {
            full.findViewById(id).performClick();
            assertEquals("First Download Image", getTextOfLatestToast());
        }
        download(full);
        assertEquals("Download Sucessfully", getTextOfLatestToast());
        File saved = saved(full, 1);
        // A width of 20 shows that the saved file is the second served image, 1 (2).data.
        assertEquals(20, BitmapFactory.decodeFile(saved.getPath()).getWidth());

        full.findViewById(R.id.ivwallpaper).performClick();
        assertEquals("Wallpaper Set Successfully", getTextOfLatestToast());
        assertEquals(20, shadowOf(WallpaperManager.getInstance(full)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        full.findViewById(R.id.ivshare).performClick();
        // The share and set-as intents are wrapped in a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        Intent share = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
        full.findViewById(R.id.ivsetprofile).performClick();
        Intent setAs = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(Uri.fromFile(saved), setAs.getData());
        full.findViewById(R.id.ivBack).performClick();
        assertTrue(full.isFinishing());
    }

    /** After a swipe the file is named for the new page, and a file already there is kept. */
    @Test
    public void afterASwipeDownloadFindsThatPagesFileThere() throws Exception {
        Animate_IdeaFullImageActivity full = secondImage();
        // A one-byte file is written under page 2's name first; its length afterwards shows that
        // the download did not overwrite it.
        Files.write(saved(full, 2).toPath(), new byte[] {1});
        ViewPager pager = full.findViewById(R.id.pager);
        // A drag from x 300 to x 50 at y 100 is a leftward swipe, which moves the pager from page
        // 1 to page 2.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 50}}) {
            pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], 100, 0));
        }
        assertEquals(2, pager.getCurrentItem());
        download(full);
        assertEquals("Already Downloaded", getTextOfLatestToast());
        assertEquals(1, saved(full, 2).length());
    }

    /** A served file that is not an image is not saved, and the user is told. */
    @Test
    public void aNonImageIsNotSavedAndTheDownloadFails() throws Exception {
        Animate_IdeaFullImageActivity full = secondImage();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device's decoder: null
        // The served file is replaced after the screen has opened, so only the download sees the
        // text bytes.
        Files.write(new File(tmp.getRoot(), "Idea/love/1 (2).data").toPath(), "Not an image".getBytes());
        download(full);
        assertEquals("Something went wrong", getTextOfLatestToast());
        // Nothing is written under the first page's name when decoding fails.
        assertFalse(saved(full, 1).exists());
    }

    /** Ads sit at 0, 7, 14, ...; the other cells show the list in order, each image once. */
    @Test
    public void gridShowsEachImageOnceWithAnAdBeforeEverySix() {
        for (int n = 1; n <= 20; n++) {
            // Only positions are checked here, so no context is passed.
            AdGridAdapter adapter = new AdGridAdapter(null, new ArrayList<>(Collections.nCopies(n, "")));
            List<Integer> expected = new ArrayList<>();
            List<Integer> cells = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                // An ad comes before image indexes 0, 6, 12 and 18. For n = 7 the cells are ad, 0
                // to 5, ad, 6, so positions 0 and 7 are ads.
                if (i % 6 == 0) {
                    expected.add(-1);
                }
                expected.add(i);
            }
            for (int p = 0; p < adapter.getItemCount(); p++) {
                // VIEW_TYPE_AD is read through the instance; each image cell records the index
                // that toImageIndex maps it to.
                cells.add(adapter.getItemViewType(p) == adapter.VIEW_TYPE_AD ? -1 : adapter.toImageIndex(p));
            }
            assertEquals("n = " + n, expected, cells);
        }
    }

    /** Each button loads its folder's numbered list under its title; an unknown category falls back. */
    @Test
    public void eachCategoryLoadsItsListAndAnUnknownOneFallsBack() {
        // Each row holds the button id, the expected title, the folder name in the URLs, and the
        // number of images, which is also the number in the last file name.
        Object[][] categories = {{R.id.iv_english, "English Treding", "English", 147},
                {R.id.iv_gujarati, "Gujrati Romance", "gujrati_romance", 180},
                {R.id.iv_hindi, "Hindi Shayari", "Hindi", 63}, {R.id.iv_hug, "Hug DP", "hug", 116},
                {R.id.iv_importantthing, "Important Things", "importent_things", 300},
                {R.id.iv_love, "Love DP", "love", 87}, {R.id.iv_washayari, "Whatsapp Shayari", "whatsup", 604}};
        Animate_IdeaCatActivity cat = Robolectric.buildActivity(Animate_IdeaCatActivity.class).setup().get();
        for (Object[] c : categories) {
            cat.findViewById((int) c[0]).performClick();
            assertEquals(c[1], title(Robolectric.buildActivity(Animate_IdeaGridActivity.class,
                    shadowOf(cat).getNextStartedActivity()).setup().get()));
            // imageUrls is static, so it holds the list of the grid just built and must be read
            // before the next click replaces it.
            List<String> urls = Animate_IdeaGridActivity.imageUrls;
            String folder = "http://ideas.example/Idea/" + c[2] + "/1%20(";
            assertEquals(c[3], urls.size());
            assertEquals(folder + c[3] + ").data", urls.get(urls.size() - 1));
        }
        // Setting the static category to 0 and starting the grid with no intent exercises the
        // fallback title and its toast.
        Animate_IdeaCatActivity.selectedCategory = 0;
        assertEquals("Shayari", title(Robolectric.buildActivity(Animate_IdeaGridActivity.class).setup().get()));
        assertEquals("Something went wrong", getTextOfLatestToast());
        cat.findViewById(R.id.iv_back).performClick();
        assertTrue(cat.isFinishing());
    }

    /** Glide's image (faded in, or from its memory cache), not the placeholder. */
    private static boolean loaded(Drawable drawable) {
        return drawable instanceof TransitionDrawable || drawable instanceof GlideDrawable;
    }

    private static String title(Animate_IdeaGridActivity grid) {
        return ((TextView) grid.findViewById(R.id.tvTitle)).getText().toString();
    }

    private static Animate_IdeaGridActivity loveGrid() {
        Animate_IdeaCatActivity cat = Robolectric.buildActivity(Animate_IdeaCatActivity.class).setup().get();
        cat.findViewById(R.id.iv_love).performClick();
        // The intent that the category screen started is turned into the grid activity by hand,
        // since Robolectric does not launch it.
        return Robolectric.buildActivity(Animate_IdeaGridActivity.class, shadowOf(cat).getNextStartedActivity()).setup().get();
    }

    /** The RecyclerView replacement holds a GridView. */
    private static View cell(Animate_IdeaGridActivity grid, int position) {
        // position counts the ad cell, so 0 is the ad and 1 onward are images.
        return ((ViewGroup) ((ViewGroup) grid.findViewById(R.id.recycleIdea)).getChildAt(0)).getChildAt(position);
    }

    private static Animate_IdeaFullImageActivity secondImage() {
        Animate_IdeaGridActivity grid = loveGrid();
        cell(grid, 2).findViewById(R.id.img_pixel).performClick();
        return Robolectric.buildActivity(Animate_IdeaFullImageActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
    }

    /** Taps Download: the tap returns at once with the progress shown; the download then ends. */
    private static void download(Animate_IdeaFullImageActivity full) throws Exception {
        // tapped is released only after performClick returns; ended is released when the
        // background task finishes, whether or not it succeeds.
        CountDownLatch tapped = new CountDownLatch(1), ended = new CountDownLatch(1);
        boolean[] tapReturned = {false};
        // Each AsyncTask gets its own thread, which holds the work until the tap has returned. If
        // the tap waited for the task instead, the 2 s await would time out and tapReturned would
        // stay false.
        ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
            try {
                tapReturned[0] = tapped.await(2, TimeUnit.SECONDS);
                task.run();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            } finally {
                ended.countDown();
            }
        }).start());
        full.findViewById(R.id.ivdownload).performClick();
        // The progress dialog must already be showing while the task is still held back.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        tapped.countDown();
        assertTrue(ended.await(10, TimeUnit.SECONDS));
        // Running the main looper delivers the task's result, which must dismiss the progress
        // dialog.
        idleMainLooper();
        assertTrue("the tap waited for the download", tapReturned[0]);
        assertFalse(progress.isShowing());
    }

    private static File saved(Animate_IdeaFullImageActivity full, int position) {
        // Downloads go to a folder named after the app under external storage, with one file per
        // pager position.
        return new File(Environment.getExternalStorageDirectory(), full.getString(R.string.app_name) + "/Love DP_" + position + ".jpeg");
    }
}
