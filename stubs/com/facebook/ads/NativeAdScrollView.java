// Stand-in for the ad SDK's scrolling row of native ads: an empty view.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class NativeAdScrollView extends LinearLayout {
    public NativeAdScrollView(Context context, NativeAdsManager ads, NativeAdView.Type type) {
        super(context);
    }
}
