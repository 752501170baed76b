// Stand-in for the shortened name of Glide's GIF encoder: hands each call on to AnimatedGifEncoder.
package com.a.a.c;

import android.graphics.Bitmap;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;

import java.io.OutputStream;

public class a extends AnimatedGifEncoder {
    public boolean a(OutputStream out) {
        return start(out);
    }

    public boolean a(Bitmap frame) {
        return addFrame(frame);
    }

    public void a(int delayMs) {
        setDelay(delayMs);
    }

    public boolean a() {
        return finish();
    }
}
