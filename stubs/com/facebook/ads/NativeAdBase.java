// Stand-in for the ad SDK's native ad base: only the media cache option the app names.
package com.facebook.ads;

public class NativeAdBase {
    public enum MediaCacheFlag {
        ALL
    }
}
