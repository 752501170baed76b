// Stand-in for the support library's view pager: full-size pages side by side, changed by a
// horizontal swipe or fling; the current page and its neighbours are kept instantiated.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ViewPager extends ViewGroup {
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float offset, int offsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static final int IDLE = 0;
    /**
     * Only idle and dragging are reported; the library's ViewPager also reports a settling state,
     * 2, between release and idle, which this stub never sends.
     */
    private static final int DRAGGING = 1;

    private final Map<Integer, Object> pages = new TreeMap<>();
    private final int touchSlop;
    private final int minFlingVelocity;
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int current;
    private boolean dragging;
    private float downX;
    private float downY;
    private int dragOffset;
    private VelocityTracker velocity;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            for (Map.Entry<Integer, Object> page : pages.entrySet()) {
                adapter.destroyItem(this, page.getKey(), page.getValue());
            }
        }
        pages.clear();
        adapter = newAdapter;
        current = 0;
        dragOffset = 0;
        populate();
    }

    /**
     * Jumps straight to the page, unlike the library's ViewPager, whose one-argument
     * setCurrentItem smooth-scrolls once it has been laid out.
     */
    public void setCurrentItem(int item) {
        if (adapter == null) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current) {
            return;
        }
        current = item;
        dragOffset = 0;
        populate();
        if (listener != null) {
            listener.onPageScrolled(current, 0f, 0);
            listener.onPageSelected(current);
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        Iterator<Map.Entry<Integer, Object>> it = pages.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Object> page = it.next();
            int position = page.getKey();
            if (position < current - 1 || position > current + 1 || position >= count) {
                it.remove();
                adapter.destroyItem(this, position, page.getValue());
            }
        }
        for (int position = Math.max(0, current - 1);
                position <= Math.min(count - 1, current + 1); position++) {
            if (!pages.containsKey(position)) {
                pages.put(position, adapter.instantiateItem(this, position));
            }
        }
        requestLayout();
        invalidate();
    }

    private int positionOf(View child) {
        for (Map.Entry<Integer, Object> page : pages.entrySet()) {
            if (adapter.isViewFromObject(child, page.getValue())) {
                return page.getKey();
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placePages();
    }

    private void placePages() {
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = adapter == null ? -1 : positionOf(child);
            if (position < 0) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = (position - current) * width + dragOffset;
            child.layout(left, 0, left + width, height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            trackVelocity(ev);
            checkDragStart(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!dragging) {
                    checkDragStart(ev);
                }
                if (dragging) {
                    drag(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
                trackVelocity(ev);
                if (dragging) {
                    release();
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle(current);
                }
                endTouch();
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        if (velocity != null) {
            velocity.recycle();
        }
        velocity = VelocityTracker.obtain();
        velocity.addMovement(ev);
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocity != null) {
            velocity.addMovement(ev);
        }
    }

    private void checkDragStart(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dx > touchSlop && dx > dy) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            if (listener != null) {
                listener.onPageScrollStateChanged(DRAGGING);
            }
        }
    }

    private void drag(MotionEvent ev) {
        int width = getWidth();
        int offset = (int) (ev.getX() - downX);
        // No dragging past the first or the last page.
        if (current == 0) {
            offset = Math.min(offset, 0);
        }
        if (current == adapter.getCount() - 1) {
            offset = Math.max(offset, 0);
        }
        offset = Math.max(-width, Math.min(width, offset));
        dragOffset = offset;
        placePages();
        invalidate();
        if (listener != null && width > 0) {
            int left = offset <= 0 ? current : current - 1;
            int pixels = offset <= 0 ? -offset : width - offset;
            listener.onPageScrolled(left, pixels / (float) width, pixels);
        }
    }

    private void release() {
        int width = getWidth();
        velocity.computeCurrentVelocity(1000);
        float vx = velocity.getXVelocity();
        int target = current;
        boolean fling = Math.abs(vx) > minFlingVelocity && Math.abs(dragOffset) > touchSlop;
        if (dragOffset < 0 && (-dragOffset > width / 3 || (fling && vx < 0))) {
            target = current + 1;
        } else if (dragOffset > 0 && (dragOffset > width / 3 || (fling && vx > 0))) {
            target = current - 1;
        }
        settle(target);
    }

    /**
     * Moves to the target at once with no scroll animation, unlike the library's ViewPager, which
     * animates the settle and reports page scrolls along the way.
     */
    private void settle(int target) {
        target = Math.max(0, Math.min(target, adapter.getCount() - 1));
        boolean changed = target != current;
        current = target;
        dragOffset = 0;
        populate();
        if (listener != null) {
            listener.onPageScrolled(current, 0f, 0);
            if (changed) {
                listener.onPageSelected(current);
            }
            listener.onPageScrollStateChanged(IDLE);
        }
    }

    private void endTouch() {
        dragging = false;
        if (velocity != null) {
            velocity.recycle();
            velocity = null;
        }
    }
}
