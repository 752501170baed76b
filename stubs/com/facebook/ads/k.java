// Stand-in for the ad SDK's interstitial: every load is answered as no fill, so it never shows.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class k implements b {
    private n listener;

    public k(Context context, String placementId) {
    }

    public void a(n listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.a(k.this, new d("No Fill"));
                }
            }
        });
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }
}
