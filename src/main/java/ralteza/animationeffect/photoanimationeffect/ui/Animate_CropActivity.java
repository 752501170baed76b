/*
 * Crops and rotates the image held in FileUtils.previewBitmap and passes the result on. Save crops
 * the image, scales it to 500x500 and stores it in the static croppedBitmap for
 * Animate_AnimateActivity to read. It then starts that activity and finishes this one. An
 * interstitial ad is requested on save and shows itself if it loads.
 */
package ralteza.animationeffect.photoanimationeffect.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.theartofdev.edmodo.cropper.CropImageView;

import ralteza.animationeffect.photoanimationeffect.R;
import ralteza.animationeffect.photoanimationeffect.config.AppConfig;
import ralteza.animationeffect.photoanimationeffect.config.FileUtils;

public class Animate_CropActivity extends AppCompatActivity {
    /**
     * Each rotate click sets this to 90; it is never added up. Turning still adds up across
     * clicks, because bitmap is replaced by the rotated copy each time: two clicks give 180
     * degrees.
     */
    private int rotation = 0;
    private CropImageView cropView;
    public ImageView rotateButton;
    ImageView backButton;
    /**
     * Static so the next activity can read the crop after this one has finished; it is only
     * written in the save handler.
     */
    public static Bitmap croppedBitmap;
    private Bitmap bitmap;
    ImageView saveButton;

    /**
     * The ad is shown from onAdLoaded, so it appears only after loading ends, which may be after
     * this activity has finished. Load errors are ignored.
     */
    private void loadAd(){
        final InterstitialAd interstitialAd = new InterstitialAd(this, AppConfig.adPlacementIdTwo); interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {

            } });
        interstitialAd.loadAd();}
    /**
     * Returns a new bitmap, leaving source unchanged. createBitmap with a rotation matrix sizes
     * the result to the rotated bounds, so a 400x300 source at 90 degrees becomes 300x400. The
     * true flag filters while sampling.
     */
    public Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_crop);
        bitmap = FileUtils.previewBitmap;
        cropView = (CropImageView) findViewById(R.id.cropImageView);
        cropView.setImageBitmap(bitmap);
        // Locks the crop window's aspect ratio, so dragging resizes it without changing its shape.
        cropView.setFixedAspectRatio(true);
        saveButton = (ImageView) findViewById(R.id.ivSave);
        backButton = (ImageView) findViewById(R.id.Iv_back_creation);
        rotateButton = (ImageView) findViewById(R.id.ivRotate);
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotation = 90;
                bitmap = rotateBitmap(bitmap, rotation);
                cropView.setImageBitmap(bitmap);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAd();

                // The crop is always scaled to 500x500, whatever size it had. Filtering is off, so
                // pixels are sampled without smoothing: for a 1000x1000 crop, every second pixel
                // is kept.
                croppedBitmap = cropView.getCroppedImage();
                croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, 500, 500, false);
                // croppedBitmap is set before this call, so the new activity can read it when it
                // is created.
                startActivity(new Intent(Animate_CropActivity.this, Animate_AnimateActivity.class));
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
