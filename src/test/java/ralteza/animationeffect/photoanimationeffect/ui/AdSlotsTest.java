/*
 * Walks one flow from the crop screen through animate, share, album and the idea grid, checking at
 * each screen how its ad slot behaves when no ad is served. open builds an activity from the
 * intent the previous screen started and idles the main looper so posted callbacks run; children
 * counts the views in a container. FileUtils.previewBitmap is set before the crop screen opens, as
 * the picker flow would do.
 */
package ralteza.animationeffect.photoanimationeffect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ralteza.animationeffect.photoanimationeffect.R;
import ralteza.animationeffect.photoanimationeffect.config.FileUtils;
import ralteza.animationeffect.photoanimationeffect.splash.Animate_IdeaCatActivity;
import ralteza.animationeffect.photoanimationeffect.splash.Animate_IdeaGridActivity;

@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int children(Activity activity, int id) {
        return ((ViewGroup) activity.findViewById(id)).getChildCount();
    }

    /** every ad slot loads on the stand-ins, gets no fill, and the code's own error branch runs. */
    @Test
    public void adSlotsRunTheirNoFillBranches() throws Exception {
        // A blank 60×60 ARGB bitmap serves as the preview for the whole flow.
        FileUtils.previewBitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        Animate_CropActivity crop = open(Animate_CropActivity.class, null);
        crop.findViewById(R.id.ivSave).performClick();
        idle();

        // Opened with the intent crop's save started, so the animate screen gets the extras crop
        // passes on.
        Animate_AnimateActivity animate = open(Animate_AnimateActivity.class, shadowOf(crop).getNextStartedActivity());
        assertEquals("Error: No Fill", ShadowToast.getTextOfLatestToast());
        assertEquals(1, children(animate, R.id.banner_container));
        ((AdapterView<?>) animate.findViewById(R.id.hl_Frm)).performItemClick(null, 3, 3); // boom: 3 frames
        animate.findViewById(R.id.save).performClick();
        // The save dialog has its own banner container, which also receives one view.
        assertEquals(1, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.banner_container)).getChildCount());
        Intent share = null;
        for (int i = 0; share == null && i < 600; i++) { // the GIF is built off the main thread: up to 30 s
            Thread.sleep(50);
            idle();
            share = shadowOf(animate).getNextStartedActivity();
        }
        assertNotNull(share);

        // Reset so the share screen's "No Fill" toast is not confused with the animate screen's.
        ShadowToast.reset();
        Animate_ShareActivity shareScreen = open(Animate_ShareActivity.class, share);
        assertEquals("Error: No Fill", ShadowToast.getTextOfLatestToast());
        assertEquals(1, children(shareScreen, R.id.banner_container));
        shareScreen.findViewById(R.id.album_btn).performClick();
        idle();

        Animate_CreationActivity album = open(Animate_CreationActivity.class, shadowOf(shareScreen).getNextStartedActivity());
        // The album's container stays empty here.
        assertEquals(0, children(album, R.id.hscrollContainer));

        // The static category is set before the grid opens.
        Animate_IdeaCatActivity.selectedCategory = 6;
        Animate_IdeaGridActivity grid = open(Animate_IdeaGridActivity.class, null);
        assertEquals(0, children(grid, R.id.native_ad_container));
    }
}
