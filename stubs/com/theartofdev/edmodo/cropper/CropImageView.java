// Stand-in for the cropper library's crop view: shows the bitmap fitted in the view with a crop
// window that a drag moves; a fixed ratio makes the window the largest centred square.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The window is kept in bitmap pixels and mapped through scale() for drawing and for drags. A drag
 * only moves the window, clamped to the bitmap, and nothing resizes it, whereas the library's crop
 * view also resizes the window from its edges and corners.
 */
public class CropImageView extends View {
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The crop window, in bitmap pixels.
    private final RectF window = new RectF();
    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x88000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetWindow();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetWindow();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int width = Math.max(1, Math.min(bitmap.getWidth(), Math.round(window.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight(), Math.round(window.height())));
        int x = Math.max(0, Math.min(bitmap.getWidth() - width, Math.round(window.left)));
        int y = Math.max(0, Math.min(bitmap.getHeight() - height, Math.round(window.top)));
        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, width, height);
        if (cropped == bitmap) {
            Bitmap.Config config = bitmap.getConfig();
            cropped = bitmap.copy(config != null ? config : Bitmap.Config.ARGB_8888, false);
        }
        return cropped;
    }

    private void resetWindow() {
        if (bitmap == null) {
            window.setEmpty();
        } else if (fixedAspectRatio) {
            // For a 400x300 bitmap the window is 300 by 300 at left 50, top 0. No other ratio can
            // be set here, while the library's setAspectRatio chooses the ratio.
            float side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            float left = (bitmap.getWidth() - side) / 2;
            float top = (bitmap.getHeight() - side) / 2;
            window.set(left, top, left + side, top + side);
        } else {
            window.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    // Bitmap pixels to view pixels: the bitmap is fitted inside the view and centred.
    private float scale() {
        return Math.min(getWidth() / (float) bitmap.getWidth(),
                getHeight() / (float) bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = scale();
        float left = (getWidth() - bitmap.getWidth() * scale) / 2;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2;
        RectF image = new RectF(left, top, left + bitmap.getWidth() * scale,
                top + bitmap.getHeight() * scale);
        RectF crop = new RectF(left + window.left * scale, top + window.top * scale,
                left + window.right * scale, top + window.bottom * scale);
        canvas.drawBitmap(bitmap, null, image, bitmapPaint);
        canvas.drawRect(image.left, image.top, image.right, crop.top, shadePaint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, shadePaint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, shadePaint);
        canvas.drawRect(crop, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float scale = scale();
                float dx = (event.getX() - lastX) / scale;
                float dy = (event.getY() - lastY) / scale;
                lastX = event.getX();
                lastY = event.getY();
                dx = Math.max(-window.left, Math.min(bitmap.getWidth() - window.right, dx));
                dy = Math.max(-window.top, Math.min(bitmap.getHeight() - window.bottom, dy));
                window.offset(dx, dy);
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
