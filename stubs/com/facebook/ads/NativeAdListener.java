// Stand-in for the ad SDK's native ad listener: loaded, error, clicked, impression, media loaded.
package com.facebook.ads;

public interface NativeAdListener {
    void a(Ad ad);

    void onError(Ad ad, AdError error);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);
}
