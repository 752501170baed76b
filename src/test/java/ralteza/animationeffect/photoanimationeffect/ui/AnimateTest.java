/*
 * Robolectric tests for the animate screen. Each test seeds the static croppedBitmap as the crop
 * screen would, builds the activity, and drives it through the effect strip, Save and Back. A save
 * is checked by idling the main looper until the share screen is started for result, then reading
 * the GIF at the static lastSavedPath and parsing its header. The three arrays run in parallel by
 * effect position 0 to 9: preview view, drawable resource, and expected frame count of the saved
 * GIF.
 */
package ralteza.animationeffect.photoanimationeffect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import ralteza.animationeffect.photoanimationeffect.R;
import ralteza.animationeffect.photoanimationeffect.view.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
public class AnimateTest {
    /**
     * Preview views in strip order; assertOnlyPreview expects exactly one of them visible.
     */
    private static final int[] GIF_VIEWS = {R.id.gif1, R.id.gif2, R.id.gif3, R.id.gif4, R.id.gif5,
            R.id.gif6, R.id.gif7, R.id.gif8, R.id.gif9, R.id.gif10};
    private static final int[] EFFECTS = {R.drawable.heartgif, R.drawable.redgif, R.drawable.shapegif,
            R.drawable.boomgif, R.drawable.lovegif, R.drawable.roundgif, R.drawable.leafgif,
            R.drawable.cartoongif, R.drawable.raingif, R.drawable.spagif};
    /**
     * Compared with getNumFrames of the saved GIF for the same index, e.g. index 3 (boom) expects
     * 3.
     */
    private static final int[] FRAMES = {20, 14, 21, 3, 6, 11, 21, 4, 3, 20};

    /** Crop's Save leaves a 500x500 croppedBitmap and starts the animate screen with a plain intent. */
    private Animate_AnimateActivity start() {
        // Static state read when the activity is created, so it must be set before buildActivity;
        // the first test checks the photo view holds this exact instance.
        Animate_CropActivity.croppedBitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Animate_AnimateActivity.class);
        return Robolectric.buildActivity(Animate_AnimateActivity.class, intent).setup().get();
    }

    private static int resId(ImageView view) {
        // Robolectric's shadow records which resource id the drawable was loaded from, so previews
        // and thumbnails are told apart without comparing pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Exactly gif(n+1) is shown, with effect n's preview. */
    private static void assertOnlyPreview(Animate_AnimateActivity activity, int n) {
        for (int i = 0; i < 10; i++) {
            ImageView gif = activity.findViewById(GIF_VIEWS[i]);
            assertEquals("gif" + (i + 1), i == n ? View.VISIBLE : View.GONE, gif.getVisibility());
        }
        assertEquals(EFFECTS[n], resId(activity.findViewById(GIF_VIEWS[n])));
    }

    /** Waits for the share screen (request 3) after Save; the saved file is a 500x500 GIF89a; returns its header. */
    private static GifHeader savedGif(Animate_AnimateActivity activity) throws Exception {
        long deadline = System.currentTimeMillis() + 60_000;
        IntentForResult share;
        // getNextStartedActivityForResult consumes the recorded start, so each call waits for the
        // next save's share screen; that is what lets eachEffectSavesItsOwnFrames call this once
        // per save.
        while ((share = shadowOf(activity).getNextStartedActivityForResult()) == null) {
            assertTrue("share screen not opened", System.currentTimeMillis() < deadline);
            // The write finishes off the main looper, so this sleeps in real time and idles the
            // looper to run whatever it posted back; the test fails after 60 s.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Animate_ShareActivity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals(3, share.requestCode);
        // Read only after Share opens, because each save updates lastSavedPath.
        byte[] gif = Files.readAllBytes(new File(Animate_AnimateActivity.lastSavedPath).toPath());
        assertEquals("GIF89a", new String(gif, 0, 6, "US-ASCII"));
        GifHeader header = new GifHeaderParser().setData(gif).parseHeader();
        // 0 is the parser's OK status; anything else means a malformed header.
        assertEquals(0, header.getStatus());
        assertEquals(500, header.getWidth());
        assertEquals(500, header.getHeight());
        return header;
    }

    /** the crop, the ten thumbnails, a tap on the fourth shows only the boom preview; Back finishes. */
    @Test
    public void showsCropAndEffectsAndTappedPreview() {
        Animate_AnimateActivity activity = start();
        ImageView photo = activity.findViewById(R.id.org_Img);
        assertSame(Animate_CropActivity.croppedBitmap, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        HorizontalListView strip = activity.findViewById(R.id.hl_Frm);
        assertEquals(10, strip.getChildCount());
        for (int i = 0; i < 10; i++) {
            assertEquals(EFFECTS[i], resId(strip.getChildAt(i).findViewById(R.id.img_frame)));
        }
        assertOnlyPreview(activity, 0);

        View boom = strip.getChildAt(3);
        // Horizontal middle of the fourth child's visible part: its right edge is clipped to the
        // strip width, so a child partly off screen is still hit inside the strip. With left 300,
        // right 400 and width 360, x is (300 + 360) / 2 = 330.
        float x = (boom.getLeft() + Math.min(boom.getRight(), strip.getWidth())) / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, which the strip must turn into a tap on
        // the child under x.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        assertOnlyPreview(activity, 3);

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Save writes a 3-frame 500x500 GIF89a in the app folder under the progress dialog, then opens Share. */
    @Test
    public void saveWritesBoomGifAndOpensShare() throws Exception {
        Animate_AnimateActivity activity = start();
        HorizontalListView strip = activity.findViewById(R.id.hl_Frm);
        // Selects boom (position 3, id 3) without touch events.
        strip.performItemClick(strip.getChildAt(3), 3, 3);
        activity.findViewById(R.id.save).performClick();
        // The dialog must already be up when the click returns; it is only expected to close after
        // savedGif's wait.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        assertEquals(3, savedGif(activity).getNumFrames());
        assertFalse(progress.isShowing());
        File saved = new File(Animate_AnimateActivity.lastSavedPath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Animation Effect"), saved.getParentFile());
        // Eight digits, an underscore, six digits, then .gif.
        assertTrue(saved.getName(), saved.getName().matches("\\d{8}_\\d{6}\\.gif"));
        // The first frame's control block follows header, screen descriptor and 768-byte palette; 100 ms = 10 cs.
        byte[] gif = Files.readAllBytes(saved.toPath());
        // 6 header bytes + 7 screen descriptor bytes + 768 palette bytes = 781, where the 0x21
        // introducer sits, so 782 is the 0xF9 label, 783 the block size, 784 the packed flags, and
        // 785 to 786 the little-endian delay.
        assertEquals(0xF9, gif[782] & 0xFF);
        assertEquals(10, gif[785] | gif[786] << 8);
    }

    /** The app folder path is a plain file, so the write fails: Save toasts that, and Share is not opened. */
    @Test
    public void failedSaveToastsAndDoesNotOpenShare() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Animation Effect");
        // The parent must exist for createNewFile; the assert shows the path did not exist, so a
        // plain file now blocks the folder.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        Animate_AnimateActivity activity = start();
        activity.findViewById(R.id.save).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits for the dialog to close without failing inside the loop; a timeout is caught by
        // the assert that follows.
        for (long end = System.currentTimeMillis() + 60_000; progress.isShowing() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
        // Null means no activity was started for result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    /** A save with no tap writes the heart; each tapped effect previews alone and saves its own frame count. */
    @Test
    public void eachEffectSavesItsOwnFrames() throws Exception {
        Animate_AnimateActivity activity = start();
        activity.findViewById(R.id.save).performClick();
        // With no tap, effect 0 (heart) is the selection, so FRAMES[0] = 20.
        assertEquals(20, savedGif(activity).getNumFrames());
        HorizontalListView strip = activity.findViewById(R.id.hl_Frm);
        // Going from 9 down to 0 means every tap, including the final one back to 0, moves the
        // selection away from the one before.
        for (int n = 9; n >= 0; n--) {
            strip.performItemClick(strip.getChildAt(n), n, n);
            assertOnlyPreview(activity, n);
            activity.findViewById(R.id.save).performClick();
            assertEquals("effect " + n, FRAMES[n], savedGif(activity).getNumFrames());
        }
    }
}
