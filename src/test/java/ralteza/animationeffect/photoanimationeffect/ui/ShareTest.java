/*
 * Robolectric tests for the share screen. Before each test a three-frame GIF is written into a
 * temporary folder and its path is put in the static lastSavedPath, as Animate's Save leaves it.
 * The screen is then started with a plain intent, and its buttons are clicked through a helper
 * that idles the main looper and takes the next started intent. Send intents are checked for
 * action, target package and a file Uri of that path. The second test installs only WhatsApp and
 * makes unresolvable starts fail.
 */
package ralteza.animationeffect.photoanimationeffect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import ralteza.animationeffect.photoanimationeffect.R;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Gives each test a fresh directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Animate's Save leaves lastSavedPath on the GIF it wrote: here a 3-frame one. */
    @Before
    public void saveGif() throws Exception {
        // Named like the app's own saves, though only lastSavedPath ties it to the screen.
        File gif = folder.newFile("20240102_030405.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            AnimatedGifEncoder encoder = new AnimatedGifEncoder();
            encoder.start(out);
            for (int i = 0; i < 3; i++) {
                // Blank 60x60 frames; only their count, 3, is checked later.
                encoder.addFrame(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
            }
            encoder.finish();
        }
        Animate_AnimateActivity.lastSavedPath = gif.getPath();
    }

    /** Started the way Animate starts it, with a plain intent. */
    private static Animate_ShareActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(Animate_ShareActivity.class, new Intent(app, Animate_ShareActivity.class)).setup().get();
    }

    /**
     * Idles the looper so work posted by the click runs; returns and consumes the next recorded
     * start, or null when nothing was started.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertSends(Intent send, String target) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(target, send.getPackage());
        // The stream must be a file Uri built from lastSavedPath.
        assertEquals(Uri.fromFile(new File(Animate_AnimateActivity.lastSavedPath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static Drawable shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Glide may show the result through a TransitionDrawable while crossfading; layer 1 is the
        // drawable faded in.
        return drawable instanceof TransitionDrawable ? ((TransitionDrawable) drawable).getDrawable(1) : drawable;
    }

    /** path and GIF shown; the three apps and Share More get the file; Home and Album open the album; Back. */
    @Test
    public void showsSavedGifAndSendsIt() throws Exception {
        Animate_ShareActivity share = start();
        assertEquals(Animate_AnimateActivity.lastSavedPath, ((TextView) share.findViewById(R.id.ic_path)).getText().toString());
        ImageView image = share.findViewById(R.id.ivFinalImage);
        long deadline = System.currentTimeMillis() + 10_000;
        // The GIF loads asynchronously, so this polls with real sleeps until a GifDrawable is
        // shown, failing after 10 s.
        while (!(shown(image) instanceof GifDrawable)) {
            assertTrue("GIF not shown", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, ((GifDrawable) shown(image)).getFrameCount());

        assertSends(click(share, R.id.iv_whatsapp), "com.whatsapp");
        assertSends(click(share, R.id.iv_facebook), "com.facebook.katana");
        assertSends(click(share, R.id.iv_instagram), "com.instagram.android");
        Intent chooser = click(share, R.id.iv_Share_More);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The inner send names no package, so any app in the chooser may take it.
        assertSends(chooser.getParcelableExtra(Intent.EXTRA_INTENT), null);

        assertEquals(Animate_CreationActivity.class.getName(), click(share, R.id.Iv_home).getComponent().getClassName());
        // Home opens the album screen but leaves Share running, while Album below also finishes
        // it.
        assertFalse(share.isFinishing());
        assertEquals(Animate_CreationActivity.class.getName(), click(share, R.id.album_btn).getComponent().getClassName());
        assertTrue(share.isFinishing());

        // A fresh instance, since the first is already finishing.
        Animate_ShareActivity again = start();
        click(again, R.id.iv_back);
        assertTrue(again.isFinishing());
    }

    /** With only WhatsApp installed, it gets the file while Facebook and Instagram toast and send nothing. */
    @Test
    public void missingAppsToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With this on, Robolectric refuses a start that no registered activity resolves, throwing
        // ActivityNotFoundException instead of recording the intent.
        shadowOf(app).checkActivities(true);
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        packages.addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(whatsapp, filter);
        Animate_ShareActivity share = start();

        assertSends(click(share, R.id.iv_whatsapp), "com.whatsapp");
        // Nothing was recorded because the start was refused; the screen shows a toast instead.
        assertNull(click(share, R.id.iv_facebook));
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());
        assertNull(click(share, R.id.iv_instagram));
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());
    }
}
