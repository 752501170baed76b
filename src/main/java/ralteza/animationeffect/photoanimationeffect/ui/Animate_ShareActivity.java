/*
 * Shows the image saved at Animate_AnimateActivity.lastSavedPath in a KenBurnsView, along with its
 * path, a banner ad and a row of buttons. Every button goes to the one onClick method, which
 * branches on the view id. Those branches share the image with a chosen app, open the system
 * chooser, go to the creation grid, or go back. onCreate loads the banner before initViews, then
 * starts a blink animation on the album button.
 */
package ralteza.animationeffect.photoanimationeffect.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;

import ralteza.animationeffect.photoanimationeffect.R;
import ralteza.animationeffect.photoanimationeffect.config.AppConfig;
import ralteza.animationeffect.photoanimationeffect.view.kenburnview.KenBurnsView;

public class Animate_ShareActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView albumButton;
    ImageView backButton;
    private ImageView facebookButton;
    private AdView bannerAd;
    KenBurnsView imageView;
    private ImageView instagramButton;
    ImageView homeButton;
    private TextView pathText;
    private ImageView shareMoreButton;
    private ImageView whatsappButton;

    /**
     * Every clickable view here, including the final image, uses this activity as its listener.
     * The image's id has no case in onClick, so tapping it only builds the intent and does nothing
     * more.
     */
    private void initViews() {
        this.pathText = (TextView) findViewById(R.id.ic_path);
        this.pathText.setText(Animate_AnimateActivity.lastSavedPath);
        this.imageView = (KenBurnsView) findViewById(R.id.ivFinalImage);
        // Glide shows the loading drawable until the saved file has been decoded into the view.
        Glide.with(this).load(Animate_AnimateActivity.lastSavedPath).placeholder( R.drawable.loading).into(this.imageView);
        this.imageView.setOnClickListener(this);
        this.whatsappButton = (ImageView) findViewById(R.id.iv_whatsapp);
        this.whatsappButton.setOnClickListener(this);
        this.facebookButton = (ImageView) findViewById(R.id.iv_facebook);
        this.facebookButton.setOnClickListener(this);
        this.instagramButton = (ImageView) findViewById(R.id.iv_instagram);
        this.instagramButton.setOnClickListener(this);
        this.shareMoreButton = (ImageView) findViewById(R.id.iv_Share_More);
        this.shareMoreButton.setOnClickListener(this);
        this.albumButton = (TextView) findViewById(R.id.album_btn);
        this.albumButton.setOnClickListener(this);
        this.homeButton = (ImageView) findViewById(R.id.Iv_home);
        this.homeButton.setOnClickListener(this);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.backButton.setOnClickListener(this);
    }
    /**
     * Works like the crop screen's loader: the interstitial shows itself from onAdLoaded, and
     * errors are ignored. Because of this it can appear after the caller has already moved on to
     * another screen.
     */
    private void loadInterstitialAd(){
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
        interstitialAd.loadAd();
    }
    public void loadBannerAd() {

        // The banner is added to banner_container before loading, so the container holds an empty
        // view until the ad arrives. Errors are reported to the user as a long toast.
        bannerAd = new AdView(this, AppConfig.adPlacementIdOne, AdSize.BANNER_HEIGHT_90);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(Animate_ShareActivity.this, "Error: " + adError.getErrorMessage(),
                        Toast.LENGTH_LONG).show();

            }
        });
        bannerAd.loadAd();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClick(View v) {
        // This intent is built before the switch for every click, whatever the button. Only the
        // three cases that target a single app use it: its extras carry the app name as text and
        // the saved file as a file URI.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.TEXT", "" + getResources().getString(R.string.app_name));
        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(Animate_AnimateActivity.lastSavedPath)));
        switch (v.getId()) {
            // Home opens the creation grid without finishing, so this screen stays underneath it;
            // the album case below finishes.
            case R.id.Iv_home:
                startActivity(new Intent(this, Animate_CreationActivity.class));
                break;
            case R.id.album_btn:
                // The interstitial is requested first, then this screen is replaced. The ad, if it
                // loads, shows over the creation grid.
                loadInterstitialAd();
                startActivity(new Intent( this, Animate_CreationActivity.class));
                finish();
                break;
            case R.id.iv_Share_More:
                // Builds a second intent with no package and wraps it in a chooser, so the user
                // can pick any app that accepts images.
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("image/*");
                shareIntent.putExtra("android.intent.extra.TEXT", "" + getResources().getString(R.string.app_name));
                shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(Animate_AnimateActivity.lastSavedPath)));
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                break;
            case R.id.iv_back:
                super.onBackPressed();
                break;
            case R.id.iv_facebook:
                // If the target app is not installed, startActivity throws, and the catch shows a
                // toast in its place.
                try {
                    // setPackage limits the send to one app package, so no chooser appears.
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                    break;
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    break;
                }
            case R.id.iv_instagram:
                try {
                    // break appears in both try and catch, so neither the success path nor the
                    // failure path falls into the next case.
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                    break;
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    break;
                }
            case R.id.iv_whatsapp:
                try {
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                    break;
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    break;
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        loadBannerAd();
        initViews();
        // The blink animation is loaded from resources and started on every creation, drawing
        // attention to the album button.
        this.albumButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink));
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
