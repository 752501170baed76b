/*
 * Keeps the launch screen up while ads load. onCreate sets the layout, adds and loads a banner,
 * posts a 5-second timer and then starts the interstitial load, which is where canNavigate turns
 * true. Every navigation path reads that flag and clears it before leaving, and onDestroy clears
 * it as well.
 */
package ralteza.animationeffect.photoanimationeffect.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ralteza.animationeffect.photoanimationeffect.R;
import ralteza.animationeffect.photoanimationeffect.config.AppConfig;

/**
 * Shows a banner, then moves to Animate_MainActivity by whichever path runs first while
 * canNavigate is true: the 5-second timer, the listener's onAdLoaded, or the 3-second timer posted
 * from onAdFailedToLoad.
 */
public class Animate_SplashActivity extends android.support.v7.app.AppCompatActivity {
    InterstitialAd interstitialAd;
    /**
     * Starts false and is set true in loadInterstitialAd. The timer posted in onCreate runs later
     * on the same thread, so it sees the true value.
     */
    boolean canNavigate = false;
    LinearLayout bannerContainer;

    private com.facebook.ads.AdView bannerAd;

    private void loadBannerAd() {
        bannerAd = new com.facebook.ads.AdView(this, AppConfig.adPlacementIdOne, AdSize.BANNER_HEIGHT_50);
        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        bannerContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    /**
     * Clearing canNavigate first turns every other pending path into a no-op. For example, an ad
     * that fails at 1 s navigates at 4 s, and the 5 s timer then finds the flag false.
     */
    private void goToMainAndFinish() {
        canNavigate = false;
        startActivity(new Intent(Animate_SplashActivity.this, Animate_MainActivity.class));
        finish();
    }

    /**
     * Unlike goToMainAndFinish, this keeps the splash alive, so the interstitial can be shown over
     * it and onAdClosed can finish it.
     */
    private void goToMain() {
        canNavigate = false;
        startActivity(new Intent(Animate_SplashActivity.this, Animate_MainActivity.class));
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppConfig.admobBannerId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        canNavigate = true;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded() && canNavigate) {
                    goToMain();
                    canNavigate = false;
                    // canNavigate is already false here, so neither timer navigates again. This
                    // path does not finish the splash; onAdClosed does.
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The 3-second delay starts at the failure, so a failure later than 2 s lets the 5
                // s timer navigate first.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (canNavigate)
                            goToMainAndFinish();
                    }
                }, 3000);
            }

            // Finishing here, after the ad shown by onAdLoaded is closed, removes the splash so
            // that Back from the main screen does not return to it.
            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loadBannerAd();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (canNavigate)
                    goToMainAndFinish();
            }
        }, 5000);
        loadInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        // A splash left before a timer fires (e.g. by Back) stops every pending path from
        // opening the main screen.
        canNavigate = false;
        super.onDestroy();
    }
}
