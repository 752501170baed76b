/*
 * Shows a grid of the saved images found in a folder named after the app on external storage, with
 * a strip of native ads above or beside it. onCreate starts the ad request and then calls
 * setupGrid. setupGrid has checkPermissionAndLoad refill the shared FileUtils.imagePaths list,
 * shows either the placeholder or the grid, sorts the paths and binds them to an ImageGridAdapter.
 * If the storage permission first has to be requested, a granted result runs setupGrid again. Back
 * opens Animate_MainActivity instead of returning to the previous screen.
 */
package ralteza.animationeffect.photoanimationeffect.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;

import java.io.File;
import java.util.Collections;

import ralteza.animationeffect.photoanimationeffect.R;
import ralteza.animationeffect.photoanimationeffect.adapter.ImageGridAdapter;
import ralteza.animationeffect.photoanimationeffect.config.AppConfig;
import ralteza.animationeffect.photoanimationeffect.config.FileUtils;
import ralteza.animationeffect.photoanimationeffect.splash.Animate_MainActivity;

public class Animate_CreationActivity extends AppCompatActivity {
    private ImageGridAdapter gridAdapter;
    private GridView gridView;
    private NativeAdScrollView adView;
    private NativeAdsManager adsManager;
    private ImageView backButton;
    private ImageView noImageView;

    /**
     * Clearing the static list first means a second call, such as the rerun after the permission
     * is granted, does not add each path twice. The folder is the external storage root, then "/",
     * then the app_name string.
     */
    private void loadImages() {
        FileUtils.imagePaths.clear();
        FileUtils.collectImagePaths(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name)));
    }

    private void setupGrid() {
        gridView = (GridView) findViewById(R.id.gridview);
        checkPermissionAndLoad();
        // This check sees only what loadImages has put in the list by now. While a permission
        // request is still pending, the grid is built from the list as it stands and is rebuilt
        // once the grant arrives.
        if (FileUtils.imagePaths.size() <= 0) {
            noImageView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            noImageView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
        // Sorting and then reversing gives descending string order. For example, ".../1.jpg" and
        // ".../2.jpg" come out as 2 first, then 1.
        Collections.sort(FileUtils.imagePaths);
        Collections.reverse(FileUtils.imagePaths);
        this.gridAdapter = new ImageGridAdapter(this, FileUtils.imagePaths);
        gridView.setAdapter(this.gridAdapter);
    }

    /**
     * Loads the images at once when the permission is held. Otherwise it sends request code 1,
     * which onRequestPermissionsResult matches. The third condition is the negation of the second,
     * so it runs whenever the permission is missing.
     */
    private void checkPermissionAndLoad() {
        // Below API 23 the storage permission is granted at install time, so images load at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadImages();
        } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
        }
    }
    /**
     * The ad view is built and added to hscrollContainer only inside onAdsLoaded. The
     * container stays empty until that callback runs, and onAdError leaves it empty.
     */
    public void loadAds(){
        // The last argument asks the manager for up to 5 native ads, which the scroll view later
        // pages through.
        adsManager = new NativeAdsManager(getApplicationContext(), AppConfig.adPlacementIdThree, 5);
        adsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // HEIGHT_300 picks the built-in native ad layout of that height for each ad in the
                // scroll view.
                adView = new NativeAdScrollView(getApplicationContext(), adsManager, NativeAdView.Type.HEIGHT_300);

                // Add the ad view to your activity layout
                LinearLayout adContainer = (LinearLayout) findViewById(R.id.hscrollContainer);
                adContainer.addView(adView);
            }

            @Override
            public void onAdError(AdError error) {

            }
        });

// Initiate a request to load an ad.
        adsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
    }
    /**
     * Starting the main activity and finishing this one means back always lands on a fresh
     * Animate_MainActivity, whatever screen opened this one.
     */
    public void onBackPressed() {
        startActivity(new Intent( this, Animate_MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        // The fullscreen flag hides the status bar for this window only.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadAds();
        // noImageView must be looked up before setupGrid, because setupGrid changes its visibility
        // straight away.
        this.noImageView = (ImageView) findViewById(R.id.txtNoImageFound);
        setupGrid();
        this.backButton = (ImageView) findViewById(R.id.ivBack);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 1 is ever sent, by checkPermissionAndLoad; any other code returns without
        // doing anything.
        switch (requestCode) {
            case 1:
                // Only one permission is requested, so grantResults[0] is its result. A denial, or
                // an interrupted request with no result, leaves the placeholder and is not asked
                // again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setupGrid();
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
