/*
 * Exercises Animate_CreationActivity, the album screen, over files written to an "Animation
 * Effect" folder in external storage. The tests cover the read-permission request, which files are
 * listed and in what order, the full-screen dialog with share and delete, and denial. open grants
 * READ before building, cell idles the looper so the grid lays out its rows, and awaitGlide waits
 * until Glide has set an image. file writes zero-filled files of exact sizes to probe the size
 * filter, while gif writes a real one-frame GIF that Glide can decode. FileUtils.imagePaths is the
 * static list the screen fills and the tests inspect.
 */
package ralteza.animationeffect.photoanimationeffect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import ralteza.animationeffect.photoanimationeffect.R;
import ralteza.animationeffect.photoanimationeffect.config.FileUtils;
import ralteza.animationeffect.photoanimationeffect.splash.Animate_MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * The literal matches Manifest.permission.READ_EXTERNAL_STORAGE.
     */
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";

    /** Main's Album asks for the read permission under code 1, a grant shows the images through Glide, Back opens Main. */
    @Test
    public void albumFromMainAsksThenShowsImagesAndBackOpensMain() throws Exception {
        gif("20240101_100000.gif");
        gif("20240301_100000.gif");
        // With no network, Main builds without fetching its app list.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Animate_MainActivity main = Robolectric.buildActivity(Animate_MainActivity.class).setup().get();
        main.findViewById(R.id.ll_album).performClick();
        // Built from the intent Main's Album started. READ is not granted yet, so the album
        // requests it under code 1 and keeps the grid hidden.
        Animate_CreationActivity album = Robolectric.buildActivity(Animate_CreationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(1, shadowOf(album).getLastRequestedPermission().requestCode);
        GridView grid = album.findViewById(R.id.gridview);
        assertEquals(View.GONE, grid.getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        // 0 is PERMISSION_GRANTED; the grant is also made in the application first, so the grid
        // turns visible and the placeholder hides.
        album.onRequestPermissionsResult(1, new String[]{READ}, new int[]{0});
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.txtNoImageFound).getVisibility());
        // Both cells must show their images before the child count is read.
        awaitGlide(cell(album, 0));
        awaitGlide(cell(album, 1));
        assertEquals(2, grid.getChildCount());

        album.findViewById(R.id.ivBack).performClick();
        assertEquals(Animate_MainActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        assertTrue(album.isFinishing());
    }

    /** Only .gif/.jpg/.jpeg over 1024 bytes, newest path first, listed once even when the album is opened again. */
    @Test
    public void listsImagesOverOneKilobyteInDescendingPathOrderOnce() throws Exception {
        // 1025 bytes is listed and 1024 is not, so the limit is strictly over 1024, and the png is
        // excluded whatever its size. The expected order is the descending order of the path
        // strings.
        String gif = file("20240101.gif", 1025), jpg = file("20240301.jpg", 2000), jpeg = file("20240201.jpeg", 2000);
        file("20240401.gif", 1024);
        file("20240601.png", 2000);
        // Opening twice must still leave three entries, so a reopen does not append duplicates.
        open();
        Animate_CreationActivity album = open();
        assertEquals(Arrays.asList(jpg, jpeg, gif), FileUtils.imagePaths);
        assertEquals(3, ((GridView) album.findViewById(R.id.gridview)).getCount());
    }

    @Test
    public void noImageOverOneKilobyteShowsPlaceholderWithoutGrid() throws Exception {
        // A 500-byte gif is under the limit, which leaves nothing to list.
        file("20240101.gif", 500);
        Animate_CreationActivity album = open();
        assertEquals(View.VISIBLE, album.findViewById(R.id.txtNoImageFound).getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.gridview).getVisibility());
    }

    /** a tap opens that image full screen; Share sends that file; Delete, confirmed, removes it, closes the full screen, reopens the album, toasts. */
    @Test
    @Config(shadows = Scanner.class)
    public void tappedImageIsSharedThenDeleted() throws Exception {
        // Sorted in descending order, mid sits at position 1, so tapping cell 1 opens mid. The
        // Scanner shadow makes media scans call back at once.
        String old = gif("20240101.gif"), mid = gif("20240201.gif"), last = gif("20240301.gif");
        Animate_CreationActivity album = open();
        cell(album, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waits until the dialog's image has loaded before using its buttons.
        awaitGlide(dialog.findViewById(R.id.iv_image));

        dialog.findViewById(R.id.ivshare).performClick();
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose stream extra must be mid's file Uri.
        assertEquals(Uri.fromFile(new File(mid)), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        dialog.findViewById(R.id.ivdelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to Delete?", shadowOf(confirm).getMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirmation posted before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(mid).exists());
        assertFalse(dialog.isShowing());
        // Only mid is gone, and the list keeps descending order.
        assertEquals(Arrays.asList(last, old), FileUtils.imagePaths);
        assertTrue(new File(old).exists() && new File(last).exists());
        assertEquals(Animate_CreationActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Successfully Deleted", ShadowToast.getTextOfLatestToast());
    }

    /** Cancel keeps the file; deleting the last image also toasts "No Image Found..". */
    @Test
    public void cancelKeepsImageAndDeletingTheLastToastsNoImageFound() throws Exception {
        String only = file("20240101.gif", 2000);
        // The single file is the only cell. The same delete view is reused because Cancel leaves
        // the dialog open.
        cell(open(), 0).performClick();
        View delete = ShadowDialog.getLatestDialog().findViewById(R.id.ivdelete);
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(only).exists());

        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(only).exists());
        // showedToast searches every toast shown, not just the latest.
        assertTrue(ShadowToast.showedToast("No Image Found.."));
    }

    /** A denial, or a request interrupted with no result (no crash), is not asked again. */
    @Test
    public void deniedOrInterruptedPermissionIsNotAskedAgain() {
        // With nothing granted, onCreate issues the request kept below.
        Animate_CreationActivity album = Robolectric.buildActivity(Animate_CreationActivity.class).setup().get();
        Object request = shadowOf(album).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED. The empty arrays that follow model an interrupted request, and
        // assertSame proves neither triggers a new request.
        album.onRequestPermissionsResult(1, new String[]{READ}, new int[]{-1});
        album.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertSame(request, shadowOf(album).getLastRequestedPermission());
    }

    /** The device's media scanner: it answers with the scanned file's Uri. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        /**
         * Calls the listener synchronously with the first path and that file's Uri; any other
         * paths are ignored.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener listener) {
            listener.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
        }
    }

    private static Animate_CreationActivity open() {
        // READ is granted on every call, so onCreate can list files at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        return Robolectric.buildActivity(Animate_CreationActivity.class).setup().get();
    }

    private static ImageView cell(Animate_CreationActivity album, int position) {
        // Idling first lets the grid lay out; position then indexes the laid-out children.
        shadowOf(Looper.getMainLooper()).idle();
        return ((GridView) album.findViewById(R.id.gridview)).getChildAt(position).findViewById(R.id.imgIcon);
    }

    private static void awaitGlide(ImageView view) throws InterruptedException {
        // Polls for up to 10 s, taking a TransitionDrawable in the view as the sign that Glide has
        // set the loaded image.
        for (long end = System.currentTimeMillis() + 10_000; !(view.getDrawable() instanceof TransitionDrawable) && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(view.getDrawable() instanceof TransitionDrawable);
    }

    private static File folder() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Animation Effect");
        // The mkdirs result is ignored because the folder may already exist from an earlier call.
        dir.mkdirs();
        return dir;
    }

    private static String file(String name, int size) throws Exception {
        File f = new File(folder(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The content is all zero bytes, so these files only exercise the size and extension
            // filter and are never awaited through Glide.
            out.write(new byte[size]);
        }
        return f.getPath();
    }

    private static String gif(String name) throws Exception {
        File f = new File(folder(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            AnimatedGifEncoder encoder = new AnimatedGifEncoder();
            encoder.start(out);
            // Encodes a single frame decoded from R.drawable.heartgif.
            encoder.addFrame(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.heartgif));
            encoder.finish();
        }
        return f.getPath();
    }
}
