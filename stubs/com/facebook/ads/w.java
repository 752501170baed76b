// Stand-in for the ad SDK's native ads manager: every load is answered as no fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class w {
    public interface a {
        void a();

        void a(d error);
    }

    private a listener;

    public w(Context context, String placementId, int count) {
    }

    public void a(a listener) {
        this.listener = listener;
    }

    public void a(r.b cache) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.a(new d("No Fill"));
                }
            }
        });
    }
}
