// Stand-in for androidx.leanback's ObjectAdapter: a list of items with the presenters that show
// them and observers told of changes.
package androidx.leanback.widget;

import java.util.ArrayList;

public abstract class ObjectAdapter {

    public static final int NO_ID = -1;

    public static abstract class DataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    }

    private PresenterSelector presenterSelector;
    private final ArrayList<DataObserver> observers = new ArrayList<>();
    private boolean hasStableIds;

    public ObjectAdapter(PresenterSelector presenterSelector) {
        this.presenterSelector = presenterSelector;
    }

    public ObjectAdapter(Presenter presenter) {
        this(new SinglePresenterSelector(presenter));
    }

    public ObjectAdapter() {
    }

    public final void setPresenterSelector(PresenterSelector presenterSelector) {
        this.presenterSelector = presenterSelector;
        notifyChanged();
    }

    public final PresenterSelector getPresenterSelector() {
        return presenterSelector;
    }

    public final Presenter getPresenter(Object item) {
        return presenterSelector == null ? null : presenterSelector.getPresenter(item);
    }

    public final void registerObserver(DataObserver observer) {
        observers.add(observer);
    }

    public final void unregisterObserver(DataObserver observer) {
        observers.remove(observer);
    }

    public final void unregisterAllObservers() {
        observers.clear();
    }

    protected final void notifyChanged() {
        for (DataObserver observer : new ArrayList<>(observers)) observer.onChanged();
    }

    public final void notifyItemRangeChanged(int positionStart, int itemCount) {
        for (DataObserver observer : new ArrayList<>(observers)) observer.onItemRangeChanged(positionStart, itemCount);
    }

    protected final void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (DataObserver observer : new ArrayList<>(observers)) observer.onItemRangeInserted(positionStart, itemCount);
    }

    protected final void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (DataObserver observer : new ArrayList<>(observers)) observer.onItemRangeRemoved(positionStart, itemCount);
    }

    public final boolean hasStableIds() {
        return hasStableIds;
    }

    public final void setHasStableIds(boolean hasStableIds) {
        this.hasStableIds = hasStableIds;
    }

    public boolean isImmediateNotifySupported() {
        return false;
    }

    public abstract int size();

    public abstract Object get(int position);

    public long getId(int position) {
        return NO_ID;
    }
}
