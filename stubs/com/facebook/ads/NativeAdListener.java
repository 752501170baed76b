// Stand-in for the ad SDK's native ad listener: the banner callbacks plus media downloaded.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
