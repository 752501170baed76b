package ralteza.animationeffect.photoanimationeffect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmap;

import ralteza.animationeffect.photoanimationeffect.R;
import ralteza.animationeffect.photoanimationeffect.config.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /** As the main screen leaves it: the picked photo in FileUtils.previewBitmap. */
    private static Animate_CropActivity openCrop() {
        FileUtils.previewBitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        return Robolectric.buildActivity(Animate_CropActivity.class).setup().get();
    }

    /** Rotate, then Save puts the 500x500 crop in croppedBitmap and opens the animate screen. */
    @Test
    public void rotateThenSaveOpensAnimateWith500x500Crop() {
        Animate_CropActivity crop = openCrop();
        crop.findViewById(R.id.ivRotate).performClick();
        crop.findViewById(R.id.ivSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap saved = Animate_CropActivity.croppedBitmap;
        assertEquals("500x500", saved.getWidth() + "x" + saved.getHeight());
        assertEquals(Animate_AnimateActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(crop.isFinishing());
    }

    /** The crop is the largest centred square of the image, turned 90 degrees more by each tap; Back finishes. */
    @Test
    public void cropIsCentredSquareOfImageTurnedByEachTap() {
        Animate_CropActivity crop = openCrop();
        CropImageView view = crop.findViewById(R.id.cropImageView);
        assertCrop(view, "400x300 at 50,0");
        crop.findViewById(R.id.ivRotate).performClick();
        assertCrop(view, "300x400 at 0,50");
        crop.findViewById(R.id.ivRotate).performClick();
        assertCrop(view, "400x300 at 50,0");

        crop.findViewById(R.id.Iv_back_creation).performClick();
        assertTrue(crop.isFinishing());
        assertNull(shadowOf(crop).getNextStartedActivity());
    }

    /** In the default graphics mode a cropped bitmap records its source and offset. */
    private static void assertCrop(CropImageView view, String expected) {
        Bitmap cropped = view.getCroppedImage();
        ShadowBitmap shadow = shadowOf(cropped);
        Bitmap source = shadow.getCreatedFromBitmap();
        assertEquals("300x300 of " + expected, cropped.getWidth() + "x" + cropped.getHeight() + " of "
                + source.getWidth() + "x" + source.getHeight() + " at " + shadow.getCreatedFromX() + "," + shadow.getCreatedFromY());
    }
}
