package ralteza.animationeffect.photoanimationeffect.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.b;
import com.facebook.ads.d;
import com.facebook.ads.k;
import com.facebook.ads.n;
import com.theartofdev.edmodo.cropper.CropImageView;

import ralteza.animationeffect.photoanimationeffect.R;
import ralteza.animationeffect.photoanimationeffect.config.AppConfig;
import ralteza.animationeffect.photoanimationeffect.config.FileUtils;

/**
 * Crops FileUtils.previewBitmap to a fixed aspect ratio. The result is passed to
 * Animate_AnimateActivity through the static croppedBitmap.
 */
public class Animate_CropActivity extends AppCompatActivity {
    private int rotation = 0;
    private CropImageView cropView;
    public ImageView rotateButton;
    ImageView backButton;
    public static Bitmap croppedBitmap;
    private Bitmap bitmap;
    ImageView saveButton;

    /**
     * The interstitial is shown from its callback, not directly after the load call on the last
     * line. All other callbacks do nothing.
     */
    private void loadAd(){
        final k interstitialAd = new k(this, AppConfig.adPlacementIdTwo); interstitialAd.a(new n() {
            @Override
            public void d(b ad) {

            }

            @Override
            public void a(b ad) {
                if (interstitialAd.b()) {
                    interstitialAd.c();
                }
            }

            @Override
            public void c(b ad) {
            }

            @Override
            public void b(b ad) {

            }

            @Override
            public void e(b ad) {

            }

            @Override
            public void a(b ad, d error) {

            } });
        interstitialAd.a();}
    /**
     * Returns a new bitmap and leaves the source untouched. A 90 degree turn of a 400x300 source
     * gives 300x400, and filtering is enabled.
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
        cropView.setFixedAspectRatio(true);
        saveButton = (ImageView) findViewById(R.id.ivSave);
        backButton = (ImageView) findViewById(R.id.Iv_back_creation);
        rotateButton = (ImageView) findViewById(R.id.ivRotate);
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rotated copy replaces bitmap, so each tap adds another 90 degrees. Four taps
                // bring the image back to where it started.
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

                // croppedBitmap must be set before the next activity starts, because that activity
                // reads it. Every crop is forced to 500x500 without filtering, so a 1000x1000 crop
                // is halved on each side.
                croppedBitmap = cropView.getCroppedImage();
                croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, 500, 500, false);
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
