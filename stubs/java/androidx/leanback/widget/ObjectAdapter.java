// Stand-in for androidx.leanback's ObjectAdapter: a list of items with the presenters that show
// them and observers told of changes.
package androidx.leanback.widget;

import java.util.ArrayList;

public abstract class ObjectAdapter {

    public static abstract class DataObserver {
        public void onChanged() {
        }
    }

    private PresenterSelector presenterSelector;
    private final ArrayList<DataObserver> observers = new ArrayList<>();

    public ObjectAdapter(PresenterSelector presenterSelector) {
        this.presenterSelector = presenterSelector;
    }

    public ObjectAdapter(Presenter presenter) {
        this(new SinglePresenterSelector(presenter));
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

    protected final void notifyChanged() {
        for (DataObserver observer : new ArrayList<>(observers)) observer.onChanged();
    }

    public final void notifyItemRangeChanged(int positionStart, int itemCount) {
        // The range is dropped here and observers only get onChanged, so the whole list is
        // redrawn; the library passes the range on to each observer's onItemRangeChanged.
        notifyChanged();
    }

    protected final void notifyItemRangeInserted(int positionStart, int itemCount) {
        notifyChanged();
    }

    protected final void notifyItemRangeRemoved(int positionStart, int itemCount) {
        notifyChanged();
    }

    public abstract int size();

    public abstract Object get(int position);
}
