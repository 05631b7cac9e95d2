// Stand-in for androidx.leanback:leanback's ItemBridgeAdapter: a RecyclerView adapter that shows
// the items of an ObjectAdapter through their Presenters.
package androidx.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ItemBridgeAdapter extends RecyclerView.Adapter<ItemBridgeAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        final Presenter presenter;
        final Presenter.ViewHolder holder;
        Object item;

        ViewHolder(Presenter presenter, View view, Presenter.ViewHolder holder) {
            super(view);
            this.presenter = presenter;
            this.holder = holder;
        }

        public final Presenter getPresenter() {
            return presenter;
        }

        public final Presenter.ViewHolder getViewHolder() {
            return holder;
        }

        public final Object getItem() {
            return item;
        }
    }

    private ObjectAdapter adapter;
    private PresenterSelector presenterSelector;
    private final ArrayList<Presenter> presenters = new ArrayList<>();
    /**
     * Only onChanged is overridden, so any change redraws the whole list; leanback's adapter
     * passes range changes, inserts and removals on as item-range notifications.
     */
    private final ObjectAdapter.DataObserver dataObserver = new ObjectAdapter.DataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public ItemBridgeAdapter(ObjectAdapter adapter, PresenterSelector presenterSelector) {
        setAdapter(adapter);
        this.presenterSelector = presenterSelector;
    }

    public ItemBridgeAdapter(ObjectAdapter adapter) {
        this(adapter, null);
    }

    public ItemBridgeAdapter() {
    }

    public void setAdapter(ObjectAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterObserver(dataObserver);
        this.adapter = adapter;
        if (adapter != null) adapter.registerObserver(dataObserver);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return adapter == null ? 0 : adapter.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = adapter.get(position);
        PresenterSelector selector = presenterSelector != null ? presenterSelector : adapter.getPresenterSelector();
        Presenter presenter = selector.getPresenter(item);
        int type = presenters.indexOf(presenter);
        if (type < 0) {
            presenters.add(presenter);
            type = presenters.size() - 1;
        }
        return type;
    }

    protected void onBind(ViewHolder viewHolder) {
    }

    protected void onUnbind(ViewHolder viewHolder) {
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Presenter presenter = presenters.get(viewType);
        Presenter.ViewHolder presenterVh = presenter.onCreateViewHolder(parent);
        // Unlike leanback, there is no onCreate hook here, and the presenter's view is used as it
        // is, with no wrapper and no focus highlight.
        ViewHolder viewHolder = new ViewHolder(presenter, presenterVh.view, presenterVh);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        holder.item = adapter.get(position);
        holder.presenter.onBindViewHolder(holder.holder, holder.item);
        onBind(holder);
    }

    @Override
    public final void onViewRecycled(ViewHolder holder) {
        holder.presenter.onUnbindViewHolder(holder.holder);
        onUnbind(holder);
        holder.item = null;
    }

    @Override
    public final void onViewAttachedToWindow(ViewHolder holder) {
        holder.presenter.onViewAttachedToWindow(holder.holder);
    }

    @Override
    public final void onViewDetachedFromWindow(ViewHolder holder) {
        holder.presenter.onViewDetachedFromWindow(holder.holder);
    }
}
