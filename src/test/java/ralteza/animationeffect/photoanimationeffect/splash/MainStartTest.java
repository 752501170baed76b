/*
 * Covers the Start button of Animate_MainActivity: the storage-permission check, the image picker
 * launched for a result, and what happens to a picked photo, a cancelled pick or a denial.
 * openMain grants only the permissions passed to it and goes offline before building, so each test
 * sets the permission state and no network request interferes. nextPick drains started-for-result
 * intents until it reaches a pick and checks that pick's action, type and request code. The test
 * then feeds results back through receiveResult and onRequestPermissionsResult.
 */
package ralteza.animationeffect.photoanimationeffect.splash;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import ralteza.animationeffect.photoanimationeffect.R;
import ralteza.animationeffect.photoanimationeffect.config.FileUtils;
import ralteza.animationeffect.photoanimationeffect.ui.Animate_CropActivity;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Offline, so no app-list request goes out. */
    private static Animate_MainActivity openMain(String... granted) {
        Application app = RuntimeEnvironment.getApplication();
        // Only the listed permissions are granted, so with none passed, Start lacks both.
        shadowOf(app).grantPermissions(granted);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(Animate_MainActivity.class).setup().get();
    }

    /** The next picker started, skipping permission requests; null when none. */
    private static Intent nextPick(Animate_MainActivity main) {
        ShadowActivity.IntentForResult pick;
        // Discards started-for-result intents whose action is not ACTION_PICK, stopping at the
        // first pick or when the queue is empty.
        do {
            pick = shadowOf(main).getNextStartedActivityForResult();
        } while (pick != null && !Intent.ACTION_PICK.equals(pick.intent.getAction()));
        if (pick == null) {
            return null;
        }
        assertEquals(Intent.ACTION_PICK + " image/* 20", pick.intent.getAction() + " " + pick.intent.getType() + " " + pick.requestCode);
        return pick.intent;
    }

    /** with both permissions, Start opens the picker; the picked JPEG is decoded and the crop screen opens. */
    @Test
    public void startDecodesPickedPhotoAndOpensCrop() throws Exception {
        Animate_MainActivity main = openMain(WRITE, READ);
        // Both permissions are held, so Start must open the picker without issuing any permission
        // request.
        assertNull(shadowOf(main).getLastRequestedPermission());
        main.findViewById(R.id.ll_start).performClick();
        Intent pick = nextPick(main);

        File photo = tmp.newFile("photo.jpg");
        // A 400×300 JPEG is returned as a file Uri. The asserted preview size shows that
        // FileUtils.previewBitmap holds the full decoded size.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals("400x300", FileUtils.previewBitmap.getWidth() + "x" + FileUtils.previewBitmap.getHeight());
        assertEquals(Animate_CropActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Start asks for just the missing permission under 2000; a grant opens the picker; a cancelled pick opens nothing. */
    @Test
    public void startAsksForMissingPermissionAndGrantOpensPicker() {
        // Only READ is held, so the request must name WRITE alone under code 2000, and no picker
        // may open before an answer.
        Animate_MainActivity main = openMain(READ);
        main.findViewById(R.id.ll_start).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(2000, request.requestCode);
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        assertNull(nextPick(main));

        // WRITE is granted in the application as well as reported in the result, so any re-check
        // the activity makes agrees.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        main.onRequestPermissionsResult(2000, new String[]{WRITE}, new int[]{PERMISSION_GRANTED});
        Intent pick = nextPick(main);
        // Clearing the queue means the assertNull below sees only what the cancelled result
        // started.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A denial gives the dialog when a rationale is due (its OK asks again), else the settings toast; an empty answer does nothing. */
    @Test
    public void denialGivesRationaleDialogOrSettingsToast() {
        Animate_MainActivity main = openMain();
        String[] both = {WRITE, READ};
        // Empty arrays model a request interrupted before any answer; it must show neither a
        // dialog nor a toast.
        main.onRequestPermissionsResult(2000, new String[0], new int[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());

        // A rationale is due only for READ, which is the denied second entry in the result below.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        main.onRequestPermissionsResult(2000, both, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission required for this app", shadowOf(dialog).getMessage().toString());
        // The earlier request is kept so that assertNotSame proves the dialog's OK issued a new
        // one.
        ShadowActivity.PermissionsRequest before = shadowOf(main).getLastRequestedPermission();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, shadowOf(main).getLastRequestedPermission());

        // With no rationale due and both permissions denied, the settings toast appears, the
        // latest dialog is still the old one, and no picker opens.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(READ, false);
        main.onRequestPermissionsResult(2000, both, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(nextPick(main));
    }
}
