/*
 * Full-screen pager over the idea grid screen's static image URL list. It starts at that screen's
 * stored index and offers actions on the page being shown. The page position decides imageFile,
 * named <categoryTitle>_<position>.jpeg in an app-named folder on external storage. Download
 * fetches the current URL in a background task and saves it there as JPEG. Share, Wallpaper and
 * Set-as work only on that saved file and otherwise ask the user to download first. The page
 * listeners keep currentPosition, imageFileName and imageFile in step with the pager.
 */
package ralteza.animationeffect.photoanimationeffect.splash;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import ralteza.animationeffect.photoanimationeffect.R;
import ralteza.animationeffect.photoanimationeffect.adapter.FullImagePagerAdapter;

public class Animate_IdeaFullImageActivity extends AppCompatActivity {

    ViewPager pager;
    ImageView downloadButton, wallpaperButton, shareButton, backButton,
            setProfileButton;
    String imagePath, imageFileName;
    /**
     * Target file for the current page. It is reassigned on every page event and read by
     * saveBitmap, the download task and all three action buttons.
     */
    File imageFile;
    int currentPosition;

    /**
     * Writes the bitmap to imageFile as JPEG at quality 100 and returns the result of compress. A
     * failure to open the file, or an error while flushing or closing it, is logged and returns
     * false. It reads the imageFile field when it runs, not the value it had when the download
     * started.
     */
    private boolean saveBitmap(Bitmap bitmap) {

        try {
            OutputStream fOutputStream;
            fOutputStream = new FileOutputStream(imageFile);
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
            fOutputStream.flush();
            fOutputStream.close();
            return saved;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Decodes the file at full size as ARGB_8888 and sets it as the system wallpaper. It then
     * suggests half the screen size as the desired dimensions; for example, a 1080x1920 display
     * gives 540x960. An IOException is rethrown unchecked, and the wallpaper button's catch turns
     * it into a toast.
     */
    private void setAsWallpaper(String strImagePath) {

        WallpaperManager wpm = WallpaperManager.getInstance(Animate_IdeaFullImageActivity.this);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            wpm.setBitmap(BitmapFactory.decodeFile(strImagePath, options));
            wpm.suggestDesiredDimensions(width / 2, height / 2);
            Toast.makeText(
                    Animate_IdeaFullImageActivity.this,
                    "Wallpaper Set Successfully",
                    Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea_full_image);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        imagePath = getIntent().getStringExtra("imagePath");

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        pager = (ViewPager) findViewById(R.id.pager);
        // The adapter data and the starting page come from the grid screen's static fields, so
        // that screen must have set imageUrls and categoryId before this one starts.
        final FullImagePagerAdapter adapter = new FullImagePagerAdapter(Animate_IdeaFullImageActivity.this,
                Animate_IdeaGridActivity.imageUrls);
        pager.setAdapter(adapter);
        pager.setCurrentItem(Animate_IdeaGridActivity.categoryId);
        // Mirrors the starting page so the first file name matches it before any page event fires.
        currentPosition = Animate_IdeaGridActivity.categoryId;
        // Folder named after the app_name string at the external storage root, created when it is
        // missing.
        final File appFolder = new File(
                Environment.getExternalStorageDirectory(),
                getResources().getString(R.string.app_name));
        if (!appFolder.exists())
            appFolder.mkdir();
        // For example, a categoryTitle of love and position 3 give love_3.jpeg.
        imageFileName = Animate_IdeaGridActivity.categoryTitle + "_"
                + currentPosition + ".jpeg";
        imageFile = new File(appFolder, imageFileName);

        downloadButton = (ImageView) findViewById(R.id.ivdownload);
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // Fires repeatedly during a drag with the index of the leftmost visible page, so
                // imageFile can change before the drag settles.
                currentPosition = position;
                imageFileName = Animate_IdeaGridActivity.categoryTitle + "_"
                        + currentPosition + ".jpeg";
                imageFile = new File(appFolder, imageFileName);
            }

            @Override
            public void onPageSelected(int position) {
                // Fires once a new page becomes selected and sets the file name from that final
                // position.
                currentPosition = position;
                imageFileName = Animate_IdeaGridActivity.categoryTitle + "_"
                        + currentPosition + ".jpeg";
                imageFile = new File(appFolder, imageFileName);
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DownloadImageTask downloadImageTask = new DownloadImageTask();
                // The URL is chosen by the pager's current item, while the task decides whether to
                // download and where to save by looking at imageFile.
                downloadImageTask.execute(
                        Animate_IdeaGridActivity.imageUrls.get(pager
                                .getCurrentItem()));
            }
        });

        shareButton = (ImageView) findViewById(R.id.ivshare);
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Share needs the saved file; without it the user is told to download first.
                if (imageFile.exists()) {
                    try {
                        // The file is scanned into the media store first so that the callback has
                        // a content URI to attach. The share chooser is started from that
                        // callback.
                        MediaScannerConnection.scanFile(
                                Animate_IdeaFullImageActivity.this,
                                new String[] {
                                        imageFile.getAbsolutePath()
                                }, null,
                                new MediaScannerConnection.OnScanCompletedListener() {

                                    @Override
                                    public void onScanCompleted(String path,
                                                                Uri uri) {

                                        Intent shareIntent = new Intent(
                                                Intent.ACTION_SEND);
                                        shareIntent.setType("image/*");
                                        shareIntent.putExtra(
                                                Intent.EXTRA_TEXT, path);
                                        shareIntent.putExtra(
                                                Intent.EXTRA_STREAM, uri);
                                        shareIntent
                                                .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                        startActivity(Intent.createChooser(
                                                shareIntent, "Share Video"));

                                    }
                                });
                    } catch (Exception e) {
                        Toast.makeText(Animate_IdeaFullImageActivity.this,
                                "Something went wrong", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else
                    Toast.makeText(Animate_IdeaFullImageActivity.this,
                            "First Download Image", Toast.LENGTH_SHORT).show();
            }
        });

        wallpaperButton = (ImageView) findViewById(R.id.ivwallpaper);
        wallpaperButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Decoding and setting the wallpaper run on the main thread, so the screen waits
                // until both finish.
                if (imageFile.exists()) {
                    try {
                        setAsWallpaper(imageFile.getAbsolutePath());
                    } catch (Exception e) {
                        Toast.makeText(Animate_IdeaFullImageActivity.this,
                                "Something went wrong", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else
                    Toast.makeText(Animate_IdeaFullImageActivity.this,
                            "First Download Image", Toast.LENGTH_SHORT).show();
            }
        });

        setProfileButton = (ImageView) findViewById(R.id.ivsetprofile);
        setProfileButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (imageFile.exists()) {
                    try {

                        // ACTION_ATTACH_DATA with the file's URI lets the user pick an app that
                        // uses the image, such as for a contact photo. The VM policy set in
                        // onCreate lets this file URI through.
                        Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                        i.addCategory(Intent.CATEGORY_DEFAULT);
                        i.setDataAndType(Uri.fromFile(imageFile), "image/jpeg");
                        i.putExtra("mimeType", "image/jpeg");
                        startActivity(Intent.createChooser(i, "Set as:"));
                    } catch (Exception e) {
                        Toast.makeText(Animate_IdeaFullImageActivity.this,
                                "Something went wrong", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else
                    Toast.makeText(Animate_IdeaFullImageActivity.this,
                            "First Download Image", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Runs the download on a worker thread. A progress dialog that cannot be cancelled is shown in
     * onPreExecute and dismissed in onPostExecute, which also toasts statusMessage.
     */
    public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        ProgressDialog progressDialog;
        /**
         * Starts as the failure text and is replaced only when the file already exists or the save
         * succeeds, so every other outcome reports failure.
         */
        String statusMessage = "Something went wrong";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(
                    Animate_IdeaFullImageActivity.this);
            progressDialog.setMessage("Downloading....");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            Bitmap bitmap = null;
            // An existing file skips the network and returns null; onPostExecute does not use the
            // bitmap, so null is harmless here.
            if (imageFile.exists()) {
                statusMessage = "Already Downloaded";
                return bitmap;
            } else {
                try {
                    URL url = new URL(args[0]);
                    HttpURLConnection connection = (HttpURLConnection) url
                            .openConnection();
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    // decodeStream returns null for data it cannot decode. The check below then
                    // deletes imageFile, as it does after a failed save, so no partial file is
                    // left for the action buttons.
                    bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                    connection.disconnect();
                    if (bitmap != null && saveBitmap(bitmap))
                        statusMessage = "Download Sucessfully";
                    else
                        imageFile.delete();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread after doInBackground, whatever path that took.
            progressDialog.dismiss();
            Toast.makeText(Animate_IdeaFullImageActivity.this, statusMessage,
                    Toast.LENGTH_SHORT).show();
            super.onPostExecute(bitmap);
        }

    }

}
