// Stand-in for the ad SDK's interstitial listener: the banner callbacks plus displayed and dismissed.
package com.facebook.ads;

public interface n extends e {
    void d(b ad);

    void e(b ad);
}
