// Stand-in for the ad service's ad listener: every callback does nothing unless overridden.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLeftApplication() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }
}
