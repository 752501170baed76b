/*
 * Animates an ImageView's matrix on every draw. onDraw caches a start and an end rectangle of the
 * drawable for the current drawable and view sizes, eases a rectangle between them by elapsed time
 * and maps it onto the view before ImageView draws. The next frame is requested from onDraw itself
 * while the view is attached and visible, and attaching or becoming visible again restarts that
 * loop with invalidate.
 */
package ralteza.animationeffect.photoanimationeffect.view.kenburnview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * An ImageView that slowly zooms from 1.0 to 1.2 while panning across its image, then plays the
 * same move backwards, over and over. Each frame shows a rectangle of the drawable, with the
 * view's aspect ratio, stretched over the whole view.
 */
public class KenBurnsView extends ImageView {

    private static final long DURATION = 6000;
    private static final float MAX_ZOOM = 1.2f;

    private final Matrix matrix = new Matrix();
    private final RectF startRect = new RectF();
    private final RectF endRect = new RectF();
    private final RectF currentRect = new RectF();
    private final RectF viewRect = new RectF();
    private int rectsFor = 0;
    private long startTime = -1;

    public KenBurnsView(Context context) {
        this(context, null);
    }

    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image matrix set in onDraw is only applied with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && viewWidth > 0 && viewHeight > 0) {
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            if (drawableWidth <= 0 || drawableHeight <= 0) {
                // Drawables with no intrinsic size, such as plain colours, are treated as exactly
                // the size of the view.
                drawableWidth = viewWidth;
                drawableHeight = viewHeight;
            }
            // The rectangles are rebuilt only when this combination of the four sizes changes, not
            // on every frame.
            int key = ((drawableWidth * 31 + drawableHeight) * 31 + viewWidth) * 31 + viewHeight;
            if (key != rectsFor) {
                rectsFor = key;
                setupRects(drawableWidth, drawableHeight, viewWidth, viewHeight);
            }

            long now = AnimationUtils.currentAnimationTimeMillis();
            if (startTime < 0) {
                // startTime is set only once, so the motion follows clock time across pauses
                // rather than restarting.
                startTime = now;
            }
            // Ping-pong between the two rectangles, easing in and out at each end.
            float t = ((now - startTime) % (2 * DURATION)) / (float) DURATION;
            if (t > 1f) {
                t = 2f - t;
            }
            // Cosine easing keeps 0 and 1 in place and slows near both ends: 0.5 stays 0.5, and
            // 0.25 becomes about 0.146.
            t = (float) (1 - Math.cos(Math.PI * t)) / 2f;
            currentRect.set(
                    startRect.left + (endRect.left - startRect.left) * t,
                    startRect.top + (endRect.top - startRect.top) * t,
                    startRect.right + (endRect.right - startRect.right) * t,
                    startRect.bottom + (endRect.bottom - startRect.bottom) * t);
            viewRect.set(0, 0, viewWidth, viewHeight);
            // Both rectangles have the view's aspect ratio and shrink by the same factor, so the
            // blend keeps that ratio and FILL scales evenly without distortion.
            matrix.setRectToRect(currentRect, viewRect, Matrix.ScaleToFit.FILL);
            setImageMatrix(matrix);

            if (isAttachedToWindow() && isShown() && getWindowVisibility() == View.VISIBLE) {
                postInvalidateOnAnimation();
            }
        }
        super.onDraw(canvas);
    }

    /**
     * The start rectangle is the largest one of the view's aspect ratio centred in the drawable;
     * the end rectangle is 1/MAX_ZOOM of it, moved towards the lower right.
     */
    private void setupRects(int drawableWidth, int drawableHeight, int viewWidth, int viewHeight) {
        // For a 1000x500 drawable in a 400x400 view, the aspect is 1 and h = 1000 exceeds 500, so
        // the start rectangle is 500x500 at left 250, top 0. The end rectangle is about 416.7
        // square at about (437.5, 62.5).
        float aspect = viewWidth / (float) viewHeight;
        float w = drawableWidth;
        float h = w / aspect;
        if (h > drawableHeight) {
            h = drawableHeight;
            w = h * aspect;
        }
        float left = (drawableWidth - w) / 2f;
        float top = (drawableHeight - h) / 2f;
        startRect.set(left, top, left + w, top + h);

        float endWidth = w / MAX_ZOOM;
        float endHeight = h / MAX_ZOOM;
        // 0.75 places the smaller rectangle three quarters of the way along the free space, so it
        // stays inside the drawable.
        float endLeft = (drawableWidth - endWidth) * 0.75f;
        float endTop = (drawableHeight - endHeight) * 0.75f;
        endRect.set(endLeft, endTop, endLeft + endWidth, endTop + endHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        invalidate();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            invalidate();
        }
    }
}
