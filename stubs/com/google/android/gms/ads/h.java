// Stand-in for the ad service's interstitial: every load fails with code 3 (no fill), so it never shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h {
    private static final int NO_FILL = 3;

    private a_2 listener;

    public h(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.a(NO_FILL);
                }
            }
        });
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
