// Stand-in for the ad SDK's native ad view types: only the height the app names.
package com.facebook.ads;

public class NativeAdView {
    public enum Type {
        HEIGHT_300
    }
}
