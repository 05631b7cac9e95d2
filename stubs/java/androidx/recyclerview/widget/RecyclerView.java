// Stand-in for androidx.recyclerview's RecyclerView: a plain LinearLayout that creates and binds a
// view for every item of its adapter (no recycling, no scrolling of its own).
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class RecyclerView extends LinearLayout {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onViewRecycled(VH holder) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) observer.onChanged();
        }

        public final void notifyItemChanged(int position) {
            // Every item view is created and bound again here. The library rebinds only the item
            // at that position.
            notifyDataSetChanged();
        }
    }

    public abstract static class LayoutManager {
        public int getOrientation() {
            return VERTICAL;
        }
    }

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final IdentityHashMap<View, ViewHolder> holders = new IdentityHashMap<>();
    private final ArrayList<ViewHolder> boundHolders = new ArrayList<>();
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebind();
        }
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.unregisterAdapterDataObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        rebind();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager != null) setOrientation(layoutManager.getOrientation());
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * This is ignored here. The library uses it to skip re-measuring itself when adapter contents
     * change.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    @SuppressWarnings("unchecked")
    private void rebind() {
        for (ViewHolder holder : boundHolders) {
            // Holders are never reused here. Every change calls onViewRecycled on all of them and
            // creates a new holder for each item, while the library keeps and recycles holders.
            if (adapter != null) adapter.onViewRecycled(holder);
        }
        boundHolders.clear();
        holders.clear();
        removeAllViews();
        if (adapter == null) return;
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = adapter.onCreateViewHolder(this, type);
            adapter.onBindViewHolder(holder, i, new ArrayList<>());
            holders.put(holder.itemView, holder);
            boundHolders.add(holder);
            addView(holder.itemView);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        ViewHolder holder = holders.get(child);
        // Here this fires when the view is added to this layout, not when it is attached to a
        // window, as in the library.
        if (holder != null && adapter != null) adapter.onViewAttachedToWindow(holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        ViewHolder holder = holders.get(child);
        if (holder != null && adapter != null) adapter.onViewDetachedFromWindow(holder);
    }
}
