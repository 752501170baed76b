/*
 * Lays out one child per adapter item in a single row, and scrolls that row by shifting the
 * children's positions rather than by View scrolling. A data change or a new adapter sets
 * dataChanged, and the next measure or layout pass rebuilds the children through fillChildren.
 * onLayout then measures each child at the row's inner height, sums their widths into
 * contentWidth, clamps scrollOffset and places the children with positionChildren. Every touch is
 * intercepted: a drag past the touch slop moves scrollOffset through scrollRow, and a touch that
 * never became a drag is reported as a click on the child under it.
 */
package ralteza.animationeffect.photoanimationeffect.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of adapter views laid out side by side from left to right. A horizontal drag scrolls the
 * row within its content; a tap on an item reports it to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private boolean dataChanged;
    private int scrollOffset;
    private int contentWidth;
    private int selectedPosition = INVALID_POSITION;

    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    /**
     * Any change, including invalidation, only flags a rebuild and asks for a layout pass, which
     * then calls fillChildren.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // The old children belong to the old adapter, so they are dropped instead of being offered
        // for reuse, and scroll and selection start over.
        removeAllViewsInLayout();
        scrollOffset = 0;
        selectedPosition = INVALID_POSITION;
        dataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        if (selectedPosition >= 0 && selectedPosition < getChildCount()) {
            return getChildAt(selectedPosition);
        }
        return null;
    }

    /** Marks the position as selected and scrolls it into view. */
    @Override
    public void setSelection(int position) {
        selectedPosition = position;
        View child = getSelectedView();
        if (child != null) {
            // Positions are taken inside the padding. With an inner width of 280 and a child at
            // left 250 that is 60 wide, the child overshoots by 30 and the row scrolls 30. A child
            // left of the start scrolls the row by its negative left.
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int left = child.getLeft() - getPaddingLeft();
            if (left < 0) {
                scrollRow(left);
            } else if (left + child.getWidth() > viewWidth) {
                scrollRow(left + child.getWidth() - viewWidth);
            }
        }
    }

    /** Builds one child per adapter item, handing the old child at that position back for reuse. */
    private void fillChildren() {
        // Rebuilds only after setAdapter or a data change, since both onMeasure and onLayout call
        // this.
        if (!dataChanged) {
            return;
        }
        dataChanged = false;
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        // The InLayout variants add and remove children without requesting another layout, which
        // would loop during measure or layout.
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, i < old.length ? old[i] : null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Views inflated without a parent may have no params; the default wraps the width and
            // fills the row's height.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
    }

    private void measureItem(View child, int heightSpec) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // A fixed width in the params is used exactly. WRAP_CONTENT and MATCH_PARENT are negative,
        // so for those the child is offered unlimited width and takes its natural width.
        int widthSpec = params != null && params.width >= 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fillChildren();
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            // Wrap the tallest item.
            int tallest = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                measureItem(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                tallest = Math.max(tallest, child.getMeasuredHeight());
            }
            tallest += getPaddingTop() + getPaddingBottom();
            // Items 40 and 60 tall with padding 4 and 4 give 68. An AT_MOST limit of 50 caps that
            // at 50; UNSPECIFIED keeps 68.
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(tallest, height) : tallest;
        }
        setMeasuredDimension(width, Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        fillChildren();
        // Every child gets exactly the inner height, so the MATCH_PARENT default fills the row.
        int childHeight = Math.max(0, bottom - top - getPaddingTop() - getPaddingBottom());
        int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureItem(child, heightSpec);
            contentWidth += child.getMeasuredWidth();
        }
        // Clamped again because the content or the view may have shrunk since the last scroll.
        scrollOffset = clamp(scrollOffset);
        positionChildren();
    }

    private void positionChildren() {
        int x = getPaddingLeft() - scrollOffset;
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w;
        }
    }

    private int clamp(int offset) {
        // The largest offset puts the last child's right edge at the inner right edge. Content 500
        // wide in a view 300 wide with padding 10 and 10 gives 500 - 280 = 220; a row shorter than
        // the view gives 0 and cannot scroll.
        int max = Math.max(0, contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
        return Math.max(0, Math.min(offset, max));
    }

    private void scrollRow(int dx) {
        int offset = clamp(scrollOffset + dx);
        // Only positions change, so the children are moved without a new measure; an offset
        // already at its limit does nothing.
        if (offset != scrollOffset) {
            scrollOffset = offset;
            positionChildren();
            invalidate();
        }
    }

    /** All touches come here, so drags and taps work whatever the item views do with touches. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                lastX = x;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                    // Once the drag starts, ancestors are told not to intercept, so the rest of
                    // the gesture stays with this row.
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    // Only whole pixels are used up, so slow drags still add up.
                    int dx = (int) (lastX - x);
                    scrollRow(dx);
                    // lastX advances even when scrollRow clamps at an edge, so reversing the drag
                    // scrolls back at once.
                    lastX -= dx;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // A gesture that never passed the slop counts as a tap at the point where the
                    // finger lifted.
                    tapAt((int) x, (int) event.getY());
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void tapAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child bounds already include the scroll shift from positionChildren, so view
            // coordinates compare directly; a tap on the padding or past the last child hits
            // nothing.
            if (x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }
}
