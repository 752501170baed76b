// Stand-in for the support library's recycler view: a vertically scrolling GridView inside,
// fed from the Adapter through a BaseAdapter; holders are reused only when recyclable.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * With no layout manager, or a null one, this still shows one column, whereas the real
 * RecyclerView skips layout and shows nothing. setHasFixedSize is ignored, and a GridLayoutManager
 * contributes only its column count.
 */
public class RecyclerView extends FrameLayout {
    public abstract static class LayoutManager {
        int columns() {
            return 1;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private boolean recyclable = true;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final void setIsRecyclable(boolean recyclable) {
            this.recyclable = recyclable;
        }

        boolean isRecyclable() {
            return recyclable;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private BaseAdapter observer;

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final void notifyDataSetChanged() {
            if (observer != null) {
                observer.notifyDataSetChanged();
            }
        }
    }

    private static class Bridge<VH extends ViewHolder> extends BaseAdapter {
        private final Adapter<VH> adapter;
        private final Map<View, VH> holders = new WeakHashMap<>();

        Bridge(Adapter<VH> adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = adapter.getItemViewType(position);
            VH holder = convertView == null ? null : holders.get(convertView);
            if (holder == null || !holder.isRecyclable() || holder.viewType != viewType) {
                holder = adapter.onCreateViewHolder(parent, viewType);
                holder.viewType = viewType;
                holders.put(holder.itemView, holder);
            }
            adapter.onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    private final GridView grid;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new GridView(context);
        grid.setNumColumns(1);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(LayoutManager layout) {
        grid.setNumColumns(layout == null ? 1 : layout.columns());
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setAdapter(Adapter<?> adapter) {
        grid.setAdapter(adapter == null ? null : bridge(adapter));
    }

    private static <VH extends ViewHolder> Bridge<VH> bridge(Adapter<VH> adapter) {
        Bridge<VH> bridge = new Bridge<>(adapter);
        // An adapter keeps only its latest bridge, so notifyDataSetChanged refreshes only the view
        // it was last set on; the real Adapter notifies every registered observer.
        adapter.observer = bridge;
        return bridge;
    }
}
