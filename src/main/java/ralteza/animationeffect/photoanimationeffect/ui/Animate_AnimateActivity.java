/*
 * Shows the photo cropped in Animate_CropActivity under a chosen animated overlay and, on save,
 * writes a GIF whose frames are that photo with the overlay's frames drawn on top. A horizontal
 * strip of ten thumbnails sets selectedIndex and shows the matching one of ten GifImageViews. The
 * save button uses the same index to start one of ten AsyncTasks, and that task calls the matching
 * saveXGif on a worker thread. Each saveXGif calls its buildXGif, which composes 500 by 500 frames
 * with overlayBitmaps and encodes them with AnimatedGifEncoder, then writes the bytes under the
 * app's folder on external storage and stores the path in the static savedPath that
 * openShareActivity checks. Banner and interstitial ads from com.facebook.ads are loaded on create
 * and on every save tap.
 */
package ralteza.animationeffect.photoanimationeffect.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ralteza.animationeffect.photoanimationeffect.R;
import ralteza.animationeffect.photoanimationeffect.adapter.FrameAdapter;
import ralteza.animationeffect.photoanimationeffect.config.AppConfig;
import ralteza.animationeffect.photoanimationeffect.config.FileUtils;
import ralteza.animationeffect.photoanimationeffect.view.HorizontalListView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Lets the user pick an animated overlay for the cropped photo and saves the result as a GIF.
 */

public class Animate_AnimateActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    /**
     * Absolute path of the GIF for the latest save. Every saveXGif sets it before writing and sets
     * it to null when the write fails. openShareActivity reads it on the main thread after the
     * worker thread has finished, so a null here is what turns into the "could not be saved"
     * toast.
     */
    public static String savedPath;
    /**
     * Copy of savedPath taken right after the path is built. The failure branches in the save
     * methods clear only savedPath, so this keeps the last path that was attempted even after a
     * failed write. Example: a failing write leaves savedPath null while this still holds the
     * folder-plus-timestamp path.
     */
    public static String lastSavedPath;
    /**
     * The dialog from the most recent save task's onPreExecute. The same task's onPostExecute
     * dismisses whatever this field holds at that moment, so creation and dismissal both go
     * through this one shared reference.
     */
    Dialog progressDialog;
    /**
     * The view whose full drawing captureFrame copies into a bitmap. It also gets this activity as
     * click listener, but onClick has no case for its id, so a tap on it does nothing.
     */
    FrameLayout frameContainer;

    private ImageView backButton;
    private ImageView saveButton;

    private RelativeLayout detailPanel;
    /**
     * Starts false. toggleDetailPanel flips it, taking the opening branch on the first call and
     * the closing branch on a following one.
     */
    private boolean panelOpen = false;

    /**
     * Thumbnail strip. Its item positions follow the order of thumbnailIds and are the indexes 0
     * to 9 that onItemClick stores in selectedIndex.
     */
    private HorizontalListView frameList;
    private BaseAdapter adapter;
    private LinearLayout anchorLayout;
    Matrix transformMatrix = new Matrix();
    PointF touchPoint = new PointF();
    int mode = 0;
    float scaleFactor = 1;
    float translateX = 0;
    float translateY = 0;
    /**
     * One overlay view per effect, gifView1 to gifView10. The effect at list position i is shown
     * in gifView number i + 1. For positions 0 to 9, onItemClick leaves exactly one of these views
     * visible after each tap.
     */
    GifImageView gifView1;
    GifImageView gifView2;
    GifImageView gifView3;
    GifImageView gifView4;
    GifImageView gifView5;
    GifImageView gifView6;
    GifImageView gifView7;
    GifImageView gifView8;
    GifImageView gifView9;
    GifImageView gifView10;
    /**
     * Shows the static cropped photo from Animate_CropActivity. The GIF builders read that same
     * static bitmap directly, not through this view.
     */
    private ImageView originalView;
    /**
     * The chosen effect as a list position. As an int field it starts at 0, which matches the
     * heart GIF that onCreate shows in gifView1, so saving before any tap produces the heart GIF.
     * onClick reads it to pick the save task, and a value outside 0 to 9 starts no task.
     */
    int selectedIndex;
    /**
     * Ten GIF resource ids in effect order. Index i here lines up with the selectedIndex == i
     * branches in onItemClick and onClick, so reordering the adds means reordering those branches
     * too.
     */
    private ArrayList<Integer> gifResourceIds;
    /**
     * The ids handed to FrameAdapter for the thumbnail strip. They are the same ten resources in
     * the same order as gifResourceIds, which keeps a tapped thumbnail's position equal to its
     * effect index.
     */
    private ArrayList<Integer> thumbnailIds;
    /**
     * Banner created by loadBannerAd and added to the activity's banner_container. It is kept as a
     * field, so the activity holds a reference to it after that method returns.
     */
    private com.facebook.ads.AdView adBanner;

    /**
     * Renders frameContainer into a fresh ARGB_8888 bitmap of the view's current size, so the
     * result holds the photo and whichever overlay view is visible at that moment. The view must
     * already be measured and laid out, because Bitmap.createBitmap rejects a width or height of
     * 0. Example: a 1080 by 1080 container yields a 1080 by 1080 bitmap of 4,665,600 bytes at four
     * bytes per pixel.
     */
    private Bitmap captureFrame() {
        frameContainer.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(frameContainer.getWidth(), frameContainer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // View.draw paints the container and its children starting at the canvas origin, so the
        // bitmap covers the container from its top-left corner with children included.
        frameContainer.draw(canvas);
        return bitmap;
    }

    /**
     * Opens the share screen with request code 3. Every save task calls this from onPostExecute;
     * if the save method failed and cleared savedPath, it shows a toast instead.
     */
    private void openShareActivity() {
        if (savedPath == null) {
            Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_LONG).show();
            return;
        }
        // The intent is built from the application context and carries no extras. The path is not
        // passed in the intent; it is held in the static savedPath checked above.
        Intent shareIntent = new Intent(getApplicationContext(), Animate_ShareActivity.class);
        startActivityForResult(shareIntent, 3);
    }

    /**
     * Fills the two parallel id lists used by the thumbnail strip. setupFrameList calls it, and
     * each call replaces both lists with new ones, so a second call does not duplicate entries.
     */
    private void initGifLists() {
        gifResourceIds = new ArrayList<>();

        // The order is the effect index: 0 heart, 1 red, 2 shape, 3 boom, 4 love, 5 round, 6 leaf,
        // 7 cartoon, 8 rain, 9 spa. It must match the branches that pick gifView1 to gifView10 and
        // the save tasks.
        gifResourceIds.add(R.drawable.heartgif);
        gifResourceIds.add(R.drawable.redgif);
        gifResourceIds.add(R.drawable.shapegif);
        gifResourceIds.add(R.drawable.boomgif);
        gifResourceIds.add(R.drawable.lovegif);
        gifResourceIds.add(R.drawable.roundgif);
        gifResourceIds.add(R.drawable.leafgif);
        gifResourceIds.add(R.drawable.cartoongif);
        gifResourceIds.add(R.drawable.raingif);
        gifResourceIds.add(R.drawable.spagif);

        // Same ten ids in the same order. FrameAdapter receives this list, so its positions are
        // what the strip reports to onItemClick.
        thumbnailIds = new ArrayList<>();

        thumbnailIds.add(R.drawable.heartgif);
        thumbnailIds.add(R.drawable.redgif);
        thumbnailIds.add(R.drawable.shapegif);
        thumbnailIds.add(R.drawable.boomgif);
        thumbnailIds.add(R.drawable.lovegif);
        thumbnailIds.add(R.drawable.roundgif);
        thumbnailIds.add(R.drawable.leafgif);
        thumbnailIds.add(R.drawable.cartoongif);
        thumbnailIds.add(R.drawable.raingif);
        thumbnailIds.add(R.drawable.spagif);
    }

    /**
     * Composes one GIF frame: a fixed 500 by 500 bitmap with bitmap drawn first at the top-left
     * corner and bitmap2 drawn over it, also at the top-left. The output takes bitmap's pixel
     * config, and the first bitmap is not scaled, so it is cropped or padded to 500 by 500.
     * Example: an 800 by 600 photo keeps only its top-left 500 by 500 region; a 400 by 300 photo
     * leaves the rest as the blank pixels of the new bitmap. Every builder passes a second bitmap
     * already stretched to 500 by 500, so the overlay spans the whole frame.
     */
    private Bitmap overlayBitmaps(Bitmap bitmap, Bitmap bitmap2) {

        // The frame size matches the 500 by 500 used by scaleBitmap and the builders'
        // createScaledBitmap calls. Changing it here alone would leave overlays sized 500 by 500
        // on a frame of another size.
        int width = 500, height = 500;


        // bitmap.getConfig() takes the frame's pixel format from the cropped photo. At ARGB_8888
        // each frame holds 500 × 500 × 4 = 1,000,000 bytes.
        Bitmap overlay = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(overlay);

        // A fresh identity Matrix applies no scale or offset, so the photo lands with its top-left
        // corner at (0, 0).
        canvas.drawBitmap(bitmap, new Matrix(), null);
        // Drawn second so it sits on top. A null Paint uses default source-over drawing, so
        // transparent overlay pixels let the photo show through.
        canvas.drawBitmap(bitmap2, new Matrix(), null);


        return overlay;
    }

    /**
     * Writes the heart GIF from buildHeartGif to a new timestamped file in the app's folder on
     * external storage. It runs inside HeartSaveTask.doInBackground, off the main thread. It
     * returns nothing and catches every Exception, so its outcome reaches the caller only through
     * savedPath.
     */
    private void saveHeartGif(Bitmap finalBitmap) {

        Log.v("TAG", "saveImageInCache is called");


        // The folder is the external storage root plus the app_name string, the same name
        // initStorage passes to FileUtils.createFolder. mkdirs below creates the folder when it
        // does not exist yet.
        File myDir = Environment.getExternalStorageDirectory();
        String root = myDir.getAbsolutePath();
        String foldername = getResources().getString(R.string.app_name);
        File muybigDirectory = new File(root + "/" + foldername);
        // have the object build the directory structure, if needed.
        muybigDirectory.mkdirs();
        // The pattern yyyyMMdd_HHmmss gives a fifteen-character name that changes once per second.
        // Two saves within the same second get the same name, and the second FileOutputStream
        // replaces the first file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = timeStamp + ".gif";
        // Create a new file

        File imgFile = new File(muybigDirectory, fname);
        imgFile.renameTo(imgFile);
        String mImageUri = "file://" + myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;

        // The static paths are set before anything is written; a failed write below clears
        // savedPath. Both fields are static, so they can be read without a reference to this
        // activity instance.
        savedPath = myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;
        lastSavedPath = savedPath;
        // The outer catch covers opening the stream: for example, the folder could not be created,
        // since the mkdirs result is not checked. The inner catch covers building and writing the
        // GIF and closes the stream. Both clear savedPath, so openShareActivity can tell.
        try {
            // get an output stream to write
            FileOutputStream out = new FileOutputStream(imgFile);
            try {
                // buildHeartGif runs here, after the file has been opened. A failure while
                // building goes to the inner catch with the file already created and empty.
                out.write(buildHeartGif());
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
                savedPath = null;
                // close can itself throw. That exception goes to the outer catch, which clears
                // savedPath again, so the method still returns normally.
                out.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            savedPath = null;
        }


    }

    /**
     * Same flow as saveHeartGif, writing the fourteen-frame GIF from buildRedGif. It runs on
     * RedSaveTask's worker thread for effect index 1.
     */
    private void saveRedGif(Bitmap finalBitmap) {

        Log.v("TAG", "saveImageInCache is called");


        File myDir = Environment.getExternalStorageDirectory();
        String root = myDir.getAbsolutePath();
        String foldername = getResources().getString(R.string.app_name);
        File muybigDirectory = new File(root + "/" + foldername);
        // have the object build the directory structure, if needed.
        muybigDirectory.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = timeStamp + ".gif";
        // Create a new file

        File imgFile = new File(muybigDirectory, fname);
        imgFile.renameTo(imgFile);
        String mImageUri = "file://" + myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;

        // The path string repeats the folder and name built above. savedPath and lastSavedPath
        // hold the same string until a failure clears savedPath.
        savedPath = myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;
        lastSavedPath = savedPath;
        try {
            // get an output stream to write
            FileOutputStream out = new FileOutputStream(imgFile);
            try {
                // Any exception from buildRedGif or write sends control to the catch below. That
                // catch nulls savedPath, so RedSaveTask's onPostExecute shows the toast instead of
                // opening the share screen.
                out.write(buildRedGif());
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
                savedPath = null;
                out.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            savedPath = null;
        }


    }


    /**
     * Effect index 2: writes the 21-frame GIF from buildShapeGif by the same steps as
     * saveHeartGif. ShapeSaveTask.doInBackground calls it.
     */
    private void saveShapeGif(Bitmap finalBitmap) {

        Log.v("TAG", "saveImageInCache is called");


        File myDir = Environment.getExternalStorageDirectory();
        String root = myDir.getAbsolutePath();
        String foldername = getResources().getString(R.string.app_name);
        File muybigDirectory = new File(root + "/" + foldername);
        // have the object build the directory structure, if needed.
        muybigDirectory.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = timeStamp + ".gif";
        // Create a new file

        File imgFile = new File(muybigDirectory, fname);
        imgFile.renameTo(imgFile);
        String mImageUri = "file://" + myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;

        savedPath = myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;
        lastSavedPath = savedPath;
        try {
            // get an output stream to write
            FileOutputStream out = new FileOutputStream(imgFile);
            try {
                // The whole GIF is built in memory first and written in one call, so out receives
                // nothing unless buildShapeGif completes.
                out.write(buildShapeGif());
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
                savedPath = null;
                out.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            savedPath = null;
        }


    }


    /**
     * Effect index 3: writes the three-frame GIF from buildBoomGif by the same steps as
     * saveHeartGif. BoomSaveTask.doInBackground calls it.
     */
    private void saveBoomGif(Bitmap finalBitmap) {

        Log.v("TAG", "saveImageInCache is called");


        File myDir = Environment.getExternalStorageDirectory();
        String root = myDir.getAbsolutePath();
        String foldername = getResources().getString(R.string.app_name);
        File muybigDirectory = new File(root + "/" + foldername);
        // have the object build the directory structure, if needed.
        muybigDirectory.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = timeStamp + ".gif";
        // Create a new file

        File imgFile = new File(muybigDirectory, fname);
        imgFile.renameTo(imgFile);
        String mImageUri = "file://" + myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;

        savedPath = myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;
        lastSavedPath = savedPath;
        try {
            // get an output stream to write
            FileOutputStream out = new FileOutputStream(imgFile);
            try {
                // A successful write leaves savedPath holding the path built above, and
                // BoomSaveTask.onPostExecute then opens the share screen.
                out.write(buildBoomGif());
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
                savedPath = null;
                out.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            savedPath = null;
        }


    }


    /**
     * Effect index 4: writes the six-frame GIF from buildLoveGif, following saveHeartGif's steps.
     * LoveSaveTask.doInBackground calls it.
     */
    private void saveLoveGif(Bitmap finalBitmap) {

        Log.v("TAG", "saveImageInCache is called");


        File myDir = Environment.getExternalStorageDirectory();
        String root = myDir.getAbsolutePath();
        String foldername = getResources().getString(R.string.app_name);
        File muybigDirectory = new File(root + "/" + foldername);
        // have the object build the directory structure, if needed.
        muybigDirectory.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = timeStamp + ".gif";
        // Create a new file

        File imgFile = new File(muybigDirectory, fname);
        imgFile.renameTo(imgFile);
        String mImageUri = "file://" + myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;

        savedPath = myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;
        lastSavedPath = savedPath;
        try {
            // get an output stream to write
            FileOutputStream out = new FileOutputStream(imgFile);
            try {
                // On failure both catch blocks clear savedPath, while lastSavedPath keeps the name
                // that was attempted.
                out.write(buildLoveGif());
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
                savedPath = null;
                out.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            savedPath = null;
        }


    }


    /**
     * Effect index 5: writes the eleven-frame GIF from buildRoundGif, following saveHeartGif's
     * steps. RoundSaveTask.doInBackground calls it.
     */
    private void saveRoundGif(Bitmap finalBitmap) {

        Log.v("TAG", "saveImageInCache is called");


        File myDir = Environment.getExternalStorageDirectory();
        String root = myDir.getAbsolutePath();
        String foldername = getResources().getString(R.string.app_name);
        File muybigDirectory = new File(root + "/" + foldername);
        // have the object build the directory structure, if needed.
        muybigDirectory.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = timeStamp + ".gif";
        // Create a new file

        File imgFile = new File(muybigDirectory, fname);
        imgFile.renameTo(imgFile);
        String mImageUri = "file://" + myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;

        savedPath = myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;
        lastSavedPath = savedPath;
        try {
            // get an output stream to write
            FileOutputStream out = new FileOutputStream(imgFile);
            try {
                // Exceptions stop here and are only printed. RoundSaveTask learns of them only
                // through savedPath being null.
                out.write(buildRoundGif());
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
                savedPath = null;
                out.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            savedPath = null;
        }


    }


    /**
     * Effect index 6: writes the 21-frame GIF from buildLeafGif by saveHeartGif's steps.
     * LeafSaveTask.doInBackground calls it.
     */
    private void saveLeafGif(Bitmap finalBitmap) {

        Log.v("TAG", "saveImageInCache is called");


        File myDir = Environment.getExternalStorageDirectory();
        String root = myDir.getAbsolutePath();
        String foldername = getResources().getString(R.string.app_name);
        File muybigDirectory = new File(root + "/" + foldername);
        // have the object build the directory structure, if needed.
        muybigDirectory.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = timeStamp + ".gif";
        // Create a new file

        File imgFile = new File(muybigDirectory, fname);
        imgFile.renameTo(imgFile);
        String mImageUri = "file://" + myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;

        savedPath = myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;
        lastSavedPath = savedPath;
        try {
            // get an output stream to write
            FileOutputStream out = new FileOutputStream(imgFile);
            try {
                // Each frame is a separate 500 by 500 bitmap kept until encoding ends, so this
                // call holds all 21 frames at once, about 21 MB at ARGB_8888.
                out.write(buildLeafGif());
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
                savedPath = null;
                out.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            savedPath = null;
        }


    }

    /**
     * Effect index 7: writes the four-frame GIF from buildCartoonGif by saveHeartGif's steps.
     * CartoonSaveTask.doInBackground calls it.
     */
    private void saveCartoonGif(Bitmap finalBitmap) {

        Log.v("TAG", "saveImageInCache is called");


        File myDir = Environment.getExternalStorageDirectory();
        String root = myDir.getAbsolutePath();
        String foldername = getResources().getString(R.string.app_name);
        File muybigDirectory = new File(root + "/" + foldername);
        // have the object build the directory structure, if needed.
        muybigDirectory.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = timeStamp + ".gif";
        // Create a new file

        File imgFile = new File(muybigDirectory, fname);
        imgFile.renameTo(imgFile);
        String mImageUri = "file://" + myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;

        savedPath = myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;
        lastSavedPath = savedPath;
        try {
            // get an output stream to write
            FileOutputStream out = new FileOutputStream(imgFile);
            try {
                // Success leaves savedPath set, so CartoonSaveTask.onPostExecute passes the null
                // check and opens the share screen.
                out.write(buildCartoonGif());
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
                savedPath = null;
                out.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            savedPath = null;
        }


    }


    /**
     * Effect index 8: writes the three-frame GIF from buildRainGif by saveHeartGif's steps.
     * RainSaveTask.doInBackground calls it.
     */
    private void saveRainGif(Bitmap finalBitmap) {

        Log.v("TAG", "saveImageInCache is called");


        File myDir = Environment.getExternalStorageDirectory();
        String root = myDir.getAbsolutePath();
        String foldername = getResources().getString(R.string.app_name);
        File muybigDirectory = new File(root + "/" + foldername);
        // have the object build the directory structure, if needed.
        muybigDirectory.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = timeStamp + ".gif";
        // Create a new file

        File imgFile = new File(muybigDirectory, fname);
        imgFile.renameTo(imgFile);
        String mImageUri = "file://" + myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;

        savedPath = myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;
        lastSavedPath = savedPath;
        try {
            // get an output stream to write
            FileOutputStream out = new FileOutputStream(imgFile);
            try {
                // On a failure in building or writing, the inner catch clears savedPath and closes
                // the stream before RainSaveTask.onPostExecute checks the field.
                out.write(buildRainGif());
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
                savedPath = null;
                out.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            savedPath = null;
        }


    }

    /**
     * Effect index 9: writes the 20-frame GIF from buildSpaGif by saveHeartGif's steps.
     * SpaSaveTask.doInBackground calls it.
     */
    private void saveSpaGif(Bitmap finalBitmap) {

        Log.v("TAG", "saveImageInCache is called");


        File myDir = Environment.getExternalStorageDirectory();
        String root = myDir.getAbsolutePath();
        String foldername = getResources().getString(R.string.app_name);
        File muybigDirectory = new File(root + "/" + foldername);
        // have the object build the directory structure, if needed.
        muybigDirectory.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = timeStamp + ".gif";
        // Create a new file

        File imgFile = new File(muybigDirectory, fname);
        imgFile.renameTo(imgFile);
        String mImageUri = "file://" + myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;

        savedPath = myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;
        lastSavedPath = savedPath;
        try {
            // get an output stream to write
            FileOutputStream out = new FileOutputStream(imgFile);
            try {
                // The bytes are the finished GIF from buildSpaGif. The stream is closed both on
                // success and in the inner catch.
                out.write(buildSpaGif());
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
                savedPath = null;
                out.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            savedPath = null;
        }


    }


    /**
     * Stretches a decoded overlay frame to exactly 500 by 500 to match the frame size in
     * overlayBitmaps. Aspect ratio is not kept and filtering is off, so pixels are picked by
     * nearest neighbour. Example: a 1000 by 750 source is halved across and scaled by two thirds
     * down. Reassigning the parameter only changes the local variable; the platform may return the
     * same object when the source is already 500 by 500.
     */
    private Bitmap scaleBitmap(Bitmap scaled) {

        scaled = Bitmap.createScaledBitmap(scaled, 500, 500, false);
        return scaled;

    }

    /**
     * Asks FileUtils to create a folder named by the app_name string. onCreate calls it before the
     * user can reach the save button, and each save method also calls mkdirs on its own path.
     */
    private void initStorage() {
        FileUtils.createFolder(getResources()
                .getString(R.string.app_name));
    }

    /**
     * Looks up the views in activity_edit, wires the click listeners, shows the cropped photo,
     * then builds the thumbnail strip and opens the panel. It must run after setContentView, which
     * is why onCreate calls it right after. setupFrameList and toggleDetailPanel come last because
     * they use frameList, which is found above them.
     */
    private void bindViews() {
        // gif1 to gif10 must be GifImageViews in the layout; otherwise the cast throws
        // ClassCastException.
        gifView1 = (GifImageView) findViewById(R.id.gif1);
        gifView2 = (GifImageView) findViewById(R.id.gif2);
        gifView3 = (GifImageView) findViewById(R.id.gif3);
        gifView4 = (GifImageView) findViewById(R.id.gif4);
        gifView5 = (GifImageView) findViewById(R.id.gif5);
        gifView6 = (GifImageView) findViewById(R.id.gif6);
        gifView7 = (GifImageView) findViewById(R.id.gif7);
        gifView8 = (GifImageView) findViewById(R.id.gif8);
        gifView9 = (GifImageView) findViewById(R.id.gif9);
        gifView10 = (GifImageView) findViewById(R.id.gif10);

        // Back and save share this activity as listener, and onClick tells them apart by view id.
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);


        saveButton = (ImageView) findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        detailPanel = (RelativeLayout) findViewById(R.id.ll_detail);

        frameContainer = (FrameLayout) findViewById(R.id.frm_Main);
        frameContainer.setOnClickListener(this);

        frameList = (HorizontalListView) findViewById(R.id.hl_Frm);

        originalView = (ImageView) findViewById(R.id.org_Img);
        // Reads the static cropped bitmap left by Animate_CropActivity. The builders read it too,
        // so it must be set before this screen opens.
        originalView.setImageBitmap(Animate_CropActivity.croppedBitmap);

        // Each tap shows the chosen effect's GIF in its own view and hides the other nine, so the
        // preview and the task onClick starts both follow the last tap.
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored first so onClick later uses the same index. Only positions 0 to 9 have a
                // branch, so any other position changes the index but leaves the views as they
                // were. Example: tapping the third thumbnail gives position 2, shows gifView3 with
                // shapegif and later starts ShapeSaveTask.
                selectedIndex = position;
                // The branches are separate ifs rather than else-ifs, but at most one matches
                // because position is a single value.
                if (selectedIndex == 0) {

                    gifView1.setImageResource(R.drawable.heartgif);
                    gifView1.setVisibility(View.VISIBLE);
                    gifView2.setVisibility(View.GONE);
                    gifView3.setVisibility(View.GONE);
                    gifView4.setVisibility(View.GONE);
                    gifView5.setVisibility(View.GONE);
                    gifView6.setVisibility(View.GONE);
                    gifView7.setVisibility(View.GONE);
                    gifView8.setVisibility(View.GONE);
                    gifView9.setVisibility(View.GONE);
                    gifView10.setVisibility(View.GONE);
                }
                // Index 1: redgif goes into gifView2. setImageResource runs again on every tap of
                // this thumbnail, not only the first.
                if (selectedIndex == 1) {
                    gifView2.setImageResource(R.drawable.redgif);
                    gifView2.setVisibility(View.VISIBLE);
                    gifView1.setVisibility(View.GONE);
                    gifView3.setVisibility(View.GONE);
                    gifView4.setVisibility(View.GONE);
                    gifView5.setVisibility(View.GONE);
                    gifView6.setVisibility(View.GONE);
                    gifView7.setVisibility(View.GONE);
                    gifView8.setVisibility(View.GONE);
                    gifView9.setVisibility(View.GONE);
                    gifView10.setVisibility(View.GONE);
                }
                if (selectedIndex == 2) {
                    gifView3.setImageResource(R.drawable.shapegif);
                    gifView3.setVisibility(View.VISIBLE);
                    gifView1.setVisibility(View.GONE);
                    gifView2.setVisibility(View.GONE);
                    gifView4.setVisibility(View.GONE);
                    gifView5.setVisibility(View.GONE);
                    gifView6.setVisibility(View.GONE);
                    gifView7.setVisibility(View.GONE);
                    gifView8.setVisibility(View.GONE);
                    gifView9.setVisibility(View.GONE);
                    gifView10.setVisibility(View.GONE);
                }
                // Index 3: boomgif in gifView4. Its saved GIF has only three frames, far fewer
                // than the preview may suggest.
                if (selectedIndex == 3) {
                    gifView4.setImageResource(R.drawable.boomgif);
                    gifView4.setVisibility(View.VISIBLE);
                    gifView1.setVisibility(View.GONE);
                    gifView2.setVisibility(View.GONE);
                    gifView3.setVisibility(View.GONE);
                    gifView5.setVisibility(View.GONE);
                    gifView6.setVisibility(View.GONE);
                    gifView7.setVisibility(View.GONE);
                    gifView8.setVisibility(View.GONE);
                    gifView9.setVisibility(View.GONE);
                    gifView10.setVisibility(View.GONE);
                }
                if (selectedIndex == 4) {
                    gifView5.setImageResource(R.drawable.lovegif);
                    gifView5.setVisibility(View.VISIBLE);
                    gifView1.setVisibility(View.GONE);
                    gifView2.setVisibility(View.GONE);
                    gifView3.setVisibility(View.GONE);
                    gifView4.setVisibility(View.GONE);
                    gifView6.setVisibility(View.GONE);
                    gifView7.setVisibility(View.GONE);
                    gifView8.setVisibility(View.GONE);
                    gifView9.setVisibility(View.GONE);
                    gifView10.setVisibility(View.GONE);
                }
                if (selectedIndex == 5) {
                    gifView6.setImageResource(R.drawable.roundgif);
                    gifView6.setVisibility(View.VISIBLE);
                    gifView1.setVisibility(View.GONE);
                    gifView2.setVisibility(View.GONE);
                    gifView3.setVisibility(View.GONE);
                    gifView4.setVisibility(View.GONE);
                    gifView5.setVisibility(View.GONE);
                    gifView7.setVisibility(View.GONE);
                    gifView8.setVisibility(View.GONE);
                    gifView9.setVisibility(View.GONE);
                    gifView10.setVisibility(View.GONE);
                }
                // Index 6: leafgif in gifView7. The matching save builds 21 frames, the most
                // together with the shape effect.
                if (selectedIndex == 6) {
                    gifView7.setImageResource(R.drawable.leafgif);
                    gifView7.setVisibility(View.VISIBLE);
                    gifView1.setVisibility(View.GONE);
                    gifView2.setVisibility(View.GONE);
                    gifView3.setVisibility(View.GONE);
                    gifView4.setVisibility(View.GONE);
                    gifView5.setVisibility(View.GONE);
                    gifView6.setVisibility(View.GONE);
                    gifView8.setVisibility(View.GONE);
                    gifView9.setVisibility(View.GONE);
                    gifView10.setVisibility(View.GONE);
                }
                if (selectedIndex == 7) {
                    gifView8.setImageResource(R.drawable.cartoongif);
                    gifView8.setVisibility(View.VISIBLE);
                    gifView1.setVisibility(View.GONE);
                    gifView2.setVisibility(View.GONE);
                    gifView3.setVisibility(View.GONE);
                    gifView4.setVisibility(View.GONE);
                    gifView5.setVisibility(View.GONE);
                    gifView6.setVisibility(View.GONE);
                    gifView7.setVisibility(View.GONE);
                    gifView9.setVisibility(View.GONE);
                    gifView10.setVisibility(View.GONE);
                }
                if (selectedIndex == 8) {
                    gifView9.setImageResource(R.drawable.raingif);
                    gifView9.setVisibility(View.VISIBLE);
                    gifView1.setVisibility(View.GONE);
                    gifView2.setVisibility(View.GONE);
                    gifView3.setVisibility(View.GONE);
                    gifView4.setVisibility(View.GONE);
                    gifView5.setVisibility(View.GONE);
                    gifView6.setVisibility(View.GONE);
                    gifView7.setVisibility(View.GONE);
                    gifView8.setVisibility(View.GONE);
                    gifView10.setVisibility(View.GONE);
                }
                // Last effect, index 9: spagif goes into gifView10, the tenth view.
                if (selectedIndex == 9) {
                    gifView10.setImageResource(R.drawable.spagif);
                    gifView10.setVisibility(View.VISIBLE);
                    gifView1.setVisibility(View.GONE);
                    gifView2.setVisibility(View.GONE);
                    gifView3.setVisibility(View.GONE);
                    gifView4.setVisibility(View.GONE);
                    gifView5.setVisibility(View.GONE);
                    gifView6.setVisibility(View.GONE);
                    gifView7.setVisibility(View.GONE);
                    gifView8.setVisibility(View.GONE);
                    gifView9.setVisibility(View.GONE);
                }
            }
        });

        // Fills the id lists and attaches FrameAdapter. This is the first call to initGifLists, so
        // both lists are null until here.
        setupFrameList();

        // panelOpen is still false here, so this takes the opening branch: frameList becomes
        // visible and panelOpen becomes true.
        toggleDetailPanel();
    }

    /**
     * The ad object is a final local so the anonymous listener below can refer to it. Only
     * onAdLoaded does anything: it checks that the ad has loaded and then shows it. The other
     * callbacks are left empty.
     */
    private void loadInterstitialAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(this, AppConfig.adPlacementIdTwo);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                if (interstitialAd.isAdLoaded()) {
                    // show runs only from this load callback, so the ad appears whenever loading
                    // finishes, which can be while the save task's dialog is up.
                    interstitialAd.show();
                }
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

            }
        });

        // Loading is asynchronous. This returns at once, and the save click handler moves on to
        // start its task.
        interstitialAd.loadAd();
    }

    /**
     * Builds the thumbnail strip. initGifLists runs first, so thumbnailIds exists before
     * FrameAdapter receives it.
     */
    private void setupFrameList() {
        initGifLists();
        adapter = new FrameAdapter(this, thumbnailIds);
        frameList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The switch covers back and save. Taps on frameContainer, also registered to this
        // listener, match no case.
        switch (v.getId()) {
            case R.id.back:
                // Closes this screen without saving.
                finish();
                break;
            case R.id.save:


                // A new interstitial is created and requested on every save tap, whether or not
                // the save succeeds.
                loadInterstitialAd();

                // Index 0 (heart) is the default when no thumbnail was tapped.
                if (selectedIndex == 0) {

                    new HeartSaveTask().execute();
                }
                if (selectedIndex == 1) {

                    new RedSaveTask().execute();
                }
                if (selectedIndex == 2) {

                    new ShapeSaveTask().execute();
                }


                if (selectedIndex == 3) {

                    new BoomSaveTask().execute();
                }


                if (selectedIndex == 4) {

                    new LoveSaveTask().execute();
                }


                if (selectedIndex == 5) {

                    new RoundSaveTask().execute();
                }


                if (selectedIndex == 6) {

                    new LeafSaveTask().execute();
                }


                if (selectedIndex == 7) {

                    new CartoonSaveTask().execute();
                }


                if (selectedIndex == 8) {

                    new RainSaveTask().execute();
                }


                if (selectedIndex == 9) {

                    new SpaSaveTask().execute();
                }

                // Each tap starts a new task, so repeated taps start several saves, each writing
                // its own timestamped file.
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before bindViews looks up views and before
        // loadBannerAd finds banner_container.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        bindViews();
        loadBannerAd();
        // Creates the app folder before any save can run.
        initStorage();
        // Shows the heart GIF at start, matching selectedIndex's default of 0. The other nine
        // views keep their layout visibility until a tap.
        gifView1.setImageResource(R.drawable.heartgif);
        gifView1.setVisibility(View.VISIBLE);


    }

    /**
     * Creates a BANNER_HEIGHT_50 banner with the first placement id, adds it to the activity's
     * banner_container and requests it. Only onError acts, showing a long toast with the error
     * message; the other callbacks are empty.
     */
    public void loadBannerAd() {
        adBanner = new com.facebook.ads.AdView(this, AppConfig.adPlacementIdOne, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        LinearLayout native_ad_container = (LinearLayout) findViewById(R.id.banner_container);
        // The banner is added to the layout before loading, so the ad fills in place once it
        // arrives.
        native_ad_container.addView(adBanner);
        adBanner.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

                // The activity is passed as context through Animate_AnimateActivity.this, because
                // plain this would be the anonymous listener.
                Toast.makeText(Animate_AnimateActivity.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();


            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });
        adBanner.loadAd();
    }


    /**
     * Save task for effect index 0. onPreExecute builds and shows a non-cancelable progress dialog
     * on the main thread. doInBackground runs saveHeartGif on a worker thread. onPostExecute, back
     * on the main thread, dismisses the dialog and calls openShareActivity. No parameters are
     * passed, and the String result is always null.
     */
    private class HeartSaveTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            LayoutInflater inflater = LayoutInflater.from(Animate_AnimateActivity.this);
            View dialogueView = inflater.inflate(R.layout.progress_dialog, null);
            progressDialog = new Dialog(Animate_AnimateActivity.this, R.style.CustomAlertDialog);
            progressDialog.setContentView(dialogueView);
            // The dialog size is a share of the screen in pixels: 90 percent of width and 25
            // percent of height. Example: on a 1080 by 1920 screen the dialog is 972 by 480
            // pixels, with the int cast dropping any fraction.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.25);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // copyFrom starts from the window's current attributes, so only width and height
            // differ from the dialog's defaults.
            lp.copyFrom(progressDialog.getWindow().getAttributes());
            lp.width = width;
            lp.height = height;
            progressDialog.getWindow().setAttributes(lp);
            // With both flags off, back presses and outside touches cannot close the dialog; only
            // the dismiss in onPostExecute removes it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // Facebook Ads
            LinearLayout adContainer = (LinearLayout) dialogueView.findViewById(R.id.banner_container);
            // This banner_container is looked up in the inflated dialog view, not the activity, so
            // it is a different container from the one loadBannerAd uses. A new ad view is made
            // for each dialog.
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(dialogueView.getContext(), AppConfig.adPlacementIdOne, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.loadAd();

            progressDialog.setTitle("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        /**
         * captureFrame is evaluated first, then saveHeartGif runs. The catch here only prints, and
         * the save method records failure in savedPath.
         */
        protected String doInBackground(String... strings) {

            try {
                saveHeartGif(captureFrame());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismiss comes before openShareActivity, so the dialog is gone whether the share
            // screen opens or the toast appears.
            progressDialog.dismiss();
            openShareActivity();

        }

    }

    /**
     * Save task for effect index 8, built like HeartSaveTask: dialog in onPreExecute, saveRainGif
     * on the worker thread, then dismiss and share in onPostExecute.
     */
    private class RainSaveTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            LayoutInflater inflater = LayoutInflater.from(Animate_AnimateActivity.this);
            View dialogueView = inflater.inflate(R.layout.progress_dialog, null);
            progressDialog = new Dialog(Animate_AnimateActivity.this, R.style.CustomAlertDialog);
            progressDialog.setContentView(dialogueView);
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.25);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(progressDialog.getWindow().getAttributes());
            lp.width = width;
            lp.height = height;
            progressDialog.getWindow().setAttributes(lp);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // Facebook Ads
            LinearLayout adContainer = (LinearLayout) dialogueView.findViewById(R.id.banner_container);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(dialogueView.getContext(), AppConfig.adPlacementIdOne, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.loadAd();

            progressDialog.setTitle("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        protected String doInBackground(String... strings) {

            try {
                // Runs off the main thread. saveRainGif decodes the three rain frames and writes
                // the file here, while the dialog stays up.
                saveRainGif(captureFrame());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // progressDialog is the shared field, so this dismisses the dialog most recently
            // assigned by any task's onPreExecute.
            progressDialog.dismiss();
            openShareActivity();

        }

    }


    /**
     * Save task for effect index 1, with the same structure as HeartSaveTask and saveRedGif in
     * doInBackground.
     */
    private class RedSaveTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            LayoutInflater inflater = LayoutInflater.from(Animate_AnimateActivity.this);
            View dialogueView = inflater.inflate(R.layout.progress_dialog, null);
            progressDialog = new Dialog(Animate_AnimateActivity.this, R.style.CustomAlertDialog);
            progressDialog.setContentView(dialogueView);
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.25);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(progressDialog.getWindow().getAttributes());
            lp.width = width;
            lp.height = height;
            progressDialog.getWindow().setAttributes(lp);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // Facebook Ads
            LinearLayout adContainer = (LinearLayout) dialogueView.findViewById(R.id.banner_container);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(dialogueView.getContext(), AppConfig.adPlacementIdOne, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.loadAd();

            progressDialog.setTitle("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        protected String doInBackground(String... strings) {

            try {
                // The red GIF's fourteen frames are decoded, composed and encoded inside this
                // call.
                saveRedGif(captureFrame());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // As in the other tasks, the dismiss happens on the main thread before
            // openShareActivity reads savedPath.
            progressDialog.dismiss();
            openShareActivity();
        }

    }


    /**
     * Save task for effect index 3, with the same structure as HeartSaveTask and saveBoomGif in
     * doInBackground.
     */
    private class BoomSaveTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            LayoutInflater inflater = LayoutInflater.from(Animate_AnimateActivity.this);
            View dialogueView = inflater.inflate(R.layout.progress_dialog, null);
            progressDialog = new Dialog(Animate_AnimateActivity.this, R.style.CustomAlertDialog);
            progressDialog.setContentView(dialogueView);
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.25);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(progressDialog.getWindow().getAttributes());
            lp.width = width;
            lp.height = height;
            progressDialog.getWindow().setAttributes(lp);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // Facebook Ads
            LinearLayout adContainer = (LinearLayout) dialogueView.findViewById(R.id.banner_container);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(dialogueView.getContext(), AppConfig.adPlacementIdOne, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.loadAd();

            progressDialog.setTitle("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        protected String doInBackground(String... strings) {

            try {
                // Only three frames are built here, so this and the rain save do the least work of
                // the ten.
                saveBoomGif(captureFrame());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            openShareActivity();

        }

    }


    /**
     * Save task for effect index 2, with the same structure as HeartSaveTask and saveShapeGif in
     * doInBackground.
     */
    private class ShapeSaveTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            LayoutInflater inflater = LayoutInflater.from(Animate_AnimateActivity.this);
            View dialogueView = inflater.inflate(R.layout.progress_dialog, null);
            progressDialog = new Dialog(Animate_AnimateActivity.this, R.style.CustomAlertDialog);
            progressDialog.setContentView(dialogueView);
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.25);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(progressDialog.getWindow().getAttributes());
            lp.width = width;
            lp.height = height;
            progressDialog.getWindow().setAttributes(lp);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // Facebook Ads
            LinearLayout adContainer = (LinearLayout) dialogueView.findViewById(R.id.banner_container);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(dialogueView.getContext(), AppConfig.adPlacementIdOne, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.loadAd();

            progressDialog.setTitle("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        protected String doInBackground(String... strings) {

            try {
                // Builds 21 frames, tied with leaf for the most work of the ten saves.
                saveShapeGif(captureFrame());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            openShareActivity();

        }

    }


    /**
     * Save task for effect index 4, with the same structure as HeartSaveTask and saveLoveGif in
     * doInBackground.
     */
    private class LoveSaveTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            LayoutInflater inflater = LayoutInflater.from(Animate_AnimateActivity.this);
            View dialogueView = inflater.inflate(R.layout.progress_dialog, null);
            progressDialog = new Dialog(Animate_AnimateActivity.this, R.style.CustomAlertDialog);
            progressDialog.setContentView(dialogueView);
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.25);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(progressDialog.getWindow().getAttributes());
            lp.width = width;
            lp.height = height;
            progressDialog.getWindow().setAttributes(lp);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // Facebook Ads
            LinearLayout adContainer = (LinearLayout) dialogueView.findViewById(R.id.banner_container);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(dialogueView.getContext(), AppConfig.adPlacementIdOne, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.loadAd();

            progressDialog.setTitle("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        protected String doInBackground(String... strings) {

            try {
                // Six love frames are composed and encoded during this call.
                saveLoveGif(captureFrame());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            openShareActivity();

        }

    }


    /**
     * Save task for effect index 5, with the same structure as HeartSaveTask and saveRoundGif in
     * doInBackground.
     */
    private class RoundSaveTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            LayoutInflater inflater = LayoutInflater.from(Animate_AnimateActivity.this);
            View dialogueView = inflater.inflate(R.layout.progress_dialog, null);
            progressDialog = new Dialog(Animate_AnimateActivity.this, R.style.CustomAlertDialog);
            progressDialog.setContentView(dialogueView);
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.25);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(progressDialog.getWindow().getAttributes());
            lp.width = width;
            lp.height = height;
            progressDialog.getWindow().setAttributes(lp);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // Facebook Ads
            LinearLayout adContainer = (LinearLayout) dialogueView.findViewById(R.id.banner_container);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(dialogueView.getContext(), AppConfig.adPlacementIdOne, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.loadAd();

            progressDialog.setTitle("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        protected String doInBackground(String... strings) {

            try {
                // Eleven round frames are composed and encoded during this call.
                saveRoundGif(captureFrame());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            openShareActivity();

        }

    }


    /**
     * Save task for effect index 6, with the same structure as HeartSaveTask and saveLeafGif in
     * doInBackground.
     */
    private class LeafSaveTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            LayoutInflater inflater = LayoutInflater.from(Animate_AnimateActivity.this);
            View dialogueView = inflater.inflate(R.layout.progress_dialog, null);
            progressDialog = new Dialog(Animate_AnimateActivity.this, R.style.CustomAlertDialog);
            progressDialog.setContentView(dialogueView);
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.25);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(progressDialog.getWindow().getAttributes());
            lp.width = width;
            lp.height = height;
            progressDialog.getWindow().setAttributes(lp);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // Facebook Ads
            LinearLayout adContainer = (LinearLayout) dialogueView.findViewById(R.id.banner_container);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(dialogueView.getContext(), AppConfig.adPlacementIdOne, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.loadAd();

            progressDialog.setTitle("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        protected String doInBackground(String... strings) {

            try {
                // 21 leaf frames are held in memory at once while this call runs.
                saveLeafGif(captureFrame());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            openShareActivity();

        }

    }

    /**
     * Save task for effect index 7, with the same structure as HeartSaveTask and saveCartoonGif in
     * doInBackground.
     */
    private class CartoonSaveTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            LayoutInflater inflater = LayoutInflater.from(Animate_AnimateActivity.this);
            View dialogueView = inflater.inflate(R.layout.progress_dialog, null);
            progressDialog = new Dialog(Animate_AnimateActivity.this, R.style.CustomAlertDialog);
            progressDialog.setContentView(dialogueView);
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.25);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(progressDialog.getWindow().getAttributes());
            lp.width = width;
            lp.height = height;
            progressDialog.getWindow().setAttributes(lp);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // Facebook Ads
            LinearLayout adContainer = (LinearLayout) dialogueView.findViewById(R.id.banner_container);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(dialogueView.getContext(), AppConfig.adPlacementIdOne, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.loadAd();

            progressDialog.setTitle("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        protected String doInBackground(String... strings) {

            try {
                // Four cartoon frames are composed and encoded during this call.
                saveCartoonGif(captureFrame());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            openShareActivity();

        }

    }


    /**
     * Save task for effect index 9. Unlike the other nine it builds no progress dialog:
     * onPreExecute only calls super, and onPostExecute goes straight to openShareActivity without
     * touching progressDialog.
     */
    private class SpaSaveTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... strings) {

            try {
                // Twenty spa frames are built and written here with no dialog on screen.
                saveSpaGif(captureFrame());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            openShareActivity();
        }
    }

    /**
     * Builds the heart effect as GIF bytes: twenty frames, each the cropped photo under heart1 to
     * heart20 stretched to 500 by 500, encoded in order with a 100 ms delay. One pass lasts 20 ×
     * 100 = 2,000 ms. All twenty composed frames are held at once before encoding starts, about 20
     * MB at ARGB_8888.
     */
    public byte[] buildHeartGif() {


        // Each line decodes a resource, scales it and composes it. The decoded and scaled
        // intermediates are not kept in any variable, so only the composed frame stays referenced.
        Bitmap frame1 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.heart1), 500, 500, false));
        Bitmap frame2 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.heart2), 500, 500, false));
        Bitmap frame3 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.heart3), 500, 500, false));
        Bitmap frame4 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.heart4), 500, 500, false));
        Bitmap frame5 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.heart5), 500, 500, false));
        Bitmap frame6 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.heart6), 500, 500, false));
        Bitmap frame7 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.heart7), 500, 500, false));
        Bitmap frame8 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.heart8), 500, 500, false));
        Bitmap frame9 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.heart9), 500, 500, false));
        Bitmap frame10 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.heart10), 500, 500, false));


        Bitmap frame11 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.heart11), 500, 500, false));
        Bitmap frame12 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.heart12), 500, 500, false));
        Bitmap frame13 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.heart13), 500, 500, false));
        Bitmap frame14 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.heart14), 500, 500, false));
        Bitmap frame15 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.heart15), 500, 500, false));
        Bitmap frame16 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.heart16), 500, 500, false));
        Bitmap frame17 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.heart17), 500, 500, false));
        Bitmap frame18 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.heart18), 500, 500, false));

        Bitmap frame19 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.heart19), 500, 500, false));
        Bitmap frame20 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.heart20), 500, 500, false));

        // The encoder writes into an in-memory stream. Nothing reaches the file until the calling
        // save method writes the returned array.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        // start opens the encoder on bos; addFrame does not add frames before it.
        encoder.start(bos);
        // The delay is in milliseconds and applies to every frame added after it. GIF stores
        // delays in hundredths of a second, so 100 ms is stored as 10.
        encoder.setDelay(100);
        encoder.addFrame(frame1);
        encoder.addFrame(frame2);
        encoder.addFrame(frame3);
        encoder.addFrame(frame4);
        encoder.addFrame(frame5);
        encoder.addFrame(frame6);
        encoder.addFrame(frame7);
        encoder.addFrame(frame8);
        encoder.addFrame(frame9);
        encoder.addFrame(frame10);
        encoder.addFrame(frame11);
        encoder.addFrame(frame12);
        encoder.addFrame(frame13);
        encoder.addFrame(frame14);
        encoder.addFrame(frame15);
        encoder.addFrame(frame16);
        encoder.addFrame(frame17);
        encoder.addFrame(frame18);
        encoder.addFrame(frame19);
        encoder.addFrame(frame20);




        // finish writes the GIF trailer and flushes. Calling toByteArray before it would give an
        // incomplete file.
        encoder.finish();
        //gif bytes:
        byte[] gif = bos.toByteArray();
        return gif;
    }

    /**
     * Builds the red effect from red1 to red14: fourteen frames at 100 ms, so one pass lasts 1,400
     * ms. Frames 1 and 2 go through scaleBitmap, and the rest call createScaledBitmap directly
     * with the same 500, 500, false arguments, so all fourteen are scaled the same way.
     */
    public byte[] buildRedGif() {


        Bitmap frame1 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.red1)));
        Bitmap frame2 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.red2)));
        Bitmap frame3 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.red3), 500, 500, false));
        Bitmap frame4 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.red4), 500, 500, false));
        Bitmap frame5 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.red5), 500, 500, false));
        Bitmap frame6 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.red6), 500, 500, false));
        Bitmap frame7 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.red7), 500, 500, false));
        Bitmap frame8 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.red8), 500, 500, false));
        Bitmap frame9 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.red9), 500, 500, false));
        Bitmap frame10 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.red10), 500, 500, false));


        Bitmap frame11 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.red11), 500, 500, false));
        Bitmap frame12 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.red12), 500, 500, false));
        Bitmap frame13 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.red13), 500, 500, false));
        Bitmap frame14 = overlayBitmaps(Animate_CropActivity.croppedBitmap, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.red14), 500, 500, false));

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(bos);
        // The delay matches the heart builder: 14 frames × 100 ms = 1.4 s per pass.
        encoder.setDelay(100);
        encoder.addFrame(frame1);
        encoder.addFrame(frame2);
        encoder.addFrame(frame3);
        encoder.addFrame(frame4);
        encoder.addFrame(frame5);
        encoder.addFrame(frame6);
        encoder.addFrame(frame7);
        encoder.addFrame(frame8);
        encoder.addFrame(frame9);
        encoder.addFrame(frame10);
        encoder.addFrame(frame11);
        encoder.addFrame(frame12);
        encoder.addFrame(frame13);
        encoder.addFrame(frame14);






        encoder.finish();
        //gif bytes:
        byte[] gif = bos.toByteArray();
        return gif;
    }

    /**
     * Builds the shape effect from shape1 to shape21, all through scaleBitmap. With 21 frames it
     * is the longest list along with leaf.
     */
    public byte[] buildShapeGif() {


        Bitmap frame1 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape1)));
        Bitmap frame2 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape2)));
        Bitmap frame3 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape3)));
        Bitmap frame4 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape4)));
        Bitmap frame5 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape5)));
        Bitmap frame6 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape6)));
        Bitmap frame7 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape7)));
        Bitmap frame8 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape8)));
        Bitmap frame9 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape9)));
        Bitmap frame10 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape10)));


        Bitmap frame11 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape11)));
        Bitmap frame12 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape12)));
        Bitmap frame13 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape13)));
        Bitmap frame14 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape14)));
        Bitmap frame15 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape15)));
        Bitmap frame16 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape16)));
        Bitmap frame17 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape17)));

        Bitmap frame18 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape18)));

        Bitmap frame19 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape19)));

        Bitmap frame20 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape20)));
        Bitmap frame21 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shape21)));

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(bos);
        // The delay is 1 ms, not the 100 ms used by the other builders. That is a tenth of the
        // smallest delay a GIF can store, one hundredth of a second.
        encoder.setDelay(1);
        encoder.addFrame(frame1);
        encoder.addFrame(frame2);
        encoder.addFrame(frame3);
        encoder.addFrame(frame4);
        encoder.addFrame(frame5);
        encoder.addFrame(frame6);
        encoder.addFrame(frame7);
        encoder.addFrame(frame8);
        encoder.addFrame(frame9);
        encoder.addFrame(frame10);
        encoder.addFrame(frame11);
        encoder.addFrame(frame12);
        encoder.addFrame(frame13);
        encoder.addFrame(frame14);
        encoder.addFrame(frame15);
        encoder.addFrame(frame16);
        encoder.addFrame(frame17);
        encoder.addFrame(frame18);
        encoder.addFrame(frame19);
        encoder.addFrame(frame20);
        encoder.addFrame(frame21);



        encoder.finish();
        //gif bytes:
        byte[] gif = bos.toByteArray();
        return gif;
    }


    /**
     * Builds the boom effect from three frames at 100 ms, so one pass lasts 300 ms, the same as
     * rain.
     */
    public byte[] buildBoomGif() {


        Bitmap frame1 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.boom1)));
        Bitmap frame2 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.boom2)));
        Bitmap frame3 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.boom3)));


        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(bos);
        encoder.setDelay(100);
        encoder.addFrame(frame1);
        encoder.addFrame(frame2);
        encoder.addFrame(frame3);




        encoder.finish();
        //gif bytes:
        byte[] gif = bos.toByteArray();
        return gif;
    }

    /**
     * Builds the love effect from love1 to love6: six frames at 100 ms, so one pass lasts 600 ms.
     */
    public byte[] buildLoveGif() {


        // Every frame draws the same static cropped photo first. Only the overlay changes from
        // frame to frame.
        Bitmap frame1 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.love1)));
        Bitmap frame2 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.love2)));
        Bitmap frame3 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.love3)));
        Bitmap frame4 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.love4)));
        Bitmap frame5 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.love5)));
        Bitmap frame6 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.love6)));


        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(bos);
        encoder.setDelay(100);
        encoder.addFrame(frame1);
        encoder.addFrame(frame2);
        encoder.addFrame(frame3);
        encoder.addFrame(frame4);
        encoder.addFrame(frame5);
        encoder.addFrame(frame6);




        encoder.finish();
        //gif bytes:
        byte[] gif = bos.toByteArray();
        return gif;
    }

    /**
     * Builds the round effect from round1 to round11: eleven frames at 100 ms, so one pass lasts
     * 1,100 ms.
     */
    public byte[] buildRoundGif() {


        Bitmap frame1 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.round1)));
        Bitmap frame2 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.round2)));
        Bitmap frame3 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.round3)));
        Bitmap frame4 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.round4)));
        Bitmap frame5 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.round5)));
        Bitmap frame6 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.round6)));
        Bitmap frame7 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.round7)));

        Bitmap frame8 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.round8)));

        Bitmap frame9 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.round9)));

        Bitmap frame10 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.round10)));
        Bitmap frame11 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.round11)));

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(bos);
        encoder.setDelay(100);
        encoder.addFrame(frame1);
        encoder.addFrame(frame2);
        encoder.addFrame(frame3);
        encoder.addFrame(frame4);
        encoder.addFrame(frame5);
        encoder.addFrame(frame6);
        encoder.addFrame(frame7);
        encoder.addFrame(frame8);
        encoder.addFrame(frame9);
        encoder.addFrame(frame10);
        encoder.addFrame(frame11);



        encoder.finish();
        //gif bytes:
        byte[] gif = bos.toByteArray();
        return gif;
    }

    /**
     * Builds the leaf effect from leaf1 to leaf21: the same frame count as shape but at 100 ms, so
     * one pass lasts 2,100 ms.
     */
    public byte[] buildLeafGif() {


        Bitmap frame1 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaf1)));
        Bitmap frame2 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaf2)));
        Bitmap frame3 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaf3)));
        Bitmap frame4 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaf4)));
        Bitmap frame5 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaf5)));
        Bitmap frame6 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaf6)));
        Bitmap frame7 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaf7)));

        Bitmap frame8 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaf8)));

        Bitmap frame9 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaf9)));

        Bitmap frame10 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaf10)));
        Bitmap frame11 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaf11)));
        Bitmap frame12 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaf12)));
        Bitmap frame13 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaf13)));
        Bitmap frame14 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaf14)));
        Bitmap frame15 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaf15)));
        Bitmap frame16 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaf16)));
        Bitmap frame17 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaf17)));

        Bitmap frame18 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaf18)));

        Bitmap frame19 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaf19)));

        Bitmap frame20 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaf20)));
        Bitmap frame21 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.leaf21)));

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(bos);
        encoder.setDelay(100);
        encoder.addFrame(frame1);
        encoder.addFrame(frame2);
        encoder.addFrame(frame3);
        encoder.addFrame(frame4);
        encoder.addFrame(frame5);
        encoder.addFrame(frame6);
        encoder.addFrame(frame7);
        encoder.addFrame(frame8);
        encoder.addFrame(frame9);
        encoder.addFrame(frame10);
        encoder.addFrame(frame11);
        encoder.addFrame(frame12);
        encoder.addFrame(frame13);
        encoder.addFrame(frame14);
        encoder.addFrame(frame15);
        encoder.addFrame(frame16);
        encoder.addFrame(frame17);
        encoder.addFrame(frame18);
        encoder.addFrame(frame19);
        encoder.addFrame(frame20);
        encoder.addFrame(frame21);




        encoder.finish();
        //gif bytes:
        byte[] gif = bos.toByteArray();
        return gif;
    }

    /**
     * Builds the cartoon effect from cartoon1 to cartoon4: four frames at 100 ms, so one pass
     * lasts 400 ms.
     */
    public byte[] buildCartoonGif() {


        Bitmap frame1 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cartoon1)));
        Bitmap frame2 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cartoon2)));
        Bitmap frame3 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cartoon3)));
        Bitmap frame4 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cartoon4)));


        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(bos);
        encoder.setDelay(100);
        encoder.addFrame(frame1);
        encoder.addFrame(frame2);
        encoder.addFrame(frame3);
        encoder.addFrame(frame4);



        encoder.finish();
        //gif bytes:
        byte[] gif = bos.toByteArray();
        return gif;
    }

    /**
     * Builds the rain effect from rain1 to rain3: three frames at 100 ms, so one pass lasts 300
     * ms.
     */
    public byte[] buildRainGif() {


        Bitmap frame1 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rain1)));
        Bitmap frame2 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rain2)));
        Bitmap frame3 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rain3)));


        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(bos);
        encoder.setDelay(100);
        encoder.addFrame(frame1);
        encoder.addFrame(frame2);
        encoder.addFrame(frame3);



        encoder.finish();
        //gif bytes:
        byte[] gif = bos.toByteArray();
        return gif;
    }

    /**
     * Builds the spa effect from spa1 to spa20: twenty frames at 100 ms, so one pass lasts 2,000
     * ms, matching heart.
     */
    public byte[] buildSpaGif() {


        Bitmap frame1 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.spa1)));
        Bitmap frame2 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.spa2)));
        Bitmap frame3 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.spa3)));
        Bitmap frame4 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.spa4)));
        Bitmap frame5 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.spa5)));
        Bitmap frame6 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.spa6)));
        Bitmap frame7 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.spa7)));

        Bitmap frame8 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.spa8)));

        Bitmap frame9 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.spa9)));

        Bitmap frame10 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.spa10)));
        Bitmap frame11 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.spa11)));
        Bitmap frame12 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.spa12)));
        Bitmap frame13 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.spa13)));
        Bitmap frame14 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.spa14)));
        Bitmap frame15 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.spa15)));
        Bitmap frame16 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.spa16)));
        Bitmap frame17 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.spa17)));

        Bitmap frame18 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.spa18)));

        Bitmap frame19 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.spa19)));

        Bitmap frame20 = overlayBitmaps(Animate_CropActivity.croppedBitmap, scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.spa20)));


        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(bos);
        encoder.setDelay(100);
        encoder.addFrame(frame1);
        encoder.addFrame(frame2);
        encoder.addFrame(frame3);
        encoder.addFrame(frame4);
        encoder.addFrame(frame5);
        encoder.addFrame(frame6);
        encoder.addFrame(frame7);
        encoder.addFrame(frame8);
        encoder.addFrame(frame9);
        encoder.addFrame(frame10);
        encoder.addFrame(frame11);
        encoder.addFrame(frame12);
        encoder.addFrame(frame13);
        encoder.addFrame(frame14);
        encoder.addFrame(frame15);
        encoder.addFrame(frame16);
        encoder.addFrame(frame17);
        encoder.addFrame(frame18);
        encoder.addFrame(frame19);
        encoder.addFrame(frame20);



        encoder.finish();
        //gif bytes:
        byte[] gif = bos.toByteArray();
        return gif;
    }

    /**
     * Shows or hides the thumbnail panel depending on panelOpen. Opening only makes frameList
     * visible and sets the flag, with no animation. Closing slides detailPanel down over 300 ms
     * and, when the slide ends, hides both the panel and the strip.
     */
    void toggleDetailPanel() {
        if (panelOpen) {
            // Close Panel
            panelOpen = false;
            // The panel is made visible first, so the slide-out animation is drawn.
            detailPanel.setVisibility(View.VISIBLE);

            // The Y values are pixel offsets from the panel's laid-out position. Example: with
            // anchorLayout at y = 1200 and a 300-pixel panel, the panel moves from 1200 to 1500
            // pixels below where it sits.
            TranslateAnimation transAnim = new TranslateAnimation(0, 0, anchorLayout.getY(), anchorLayout.getY() + detailPanel.getHeight());
            transAnim.setDuration(300);
            // setFillAfter keeps the final offset after the 300 ms run, so the panel does not jump
            // back before onAnimationEnd hides it.
            transAnim.setFillAfter(true);
            detailPanel.startAnimation(transAnim);

            transAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding waits until the slide finishes. frameList is hidden too, and the
                    // opening branch shows it again.
                    detailPanel.setVisibility(View.GONE);
                    frameList.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            // Open Panel
            panelOpen = true;
            // Opening only shows the strip. detailPanel keeps whatever visibility it has, so after
            // a close it stays GONE.
            frameList.setVisibility(View.VISIBLE);
        }
    }
}
