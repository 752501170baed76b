// Stand-in for the ad SDK's native ad view: an empty view.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class t extends LinearLayout {
    public t(Context context, w ads, u.a type) {
        super(context);
    }
}
