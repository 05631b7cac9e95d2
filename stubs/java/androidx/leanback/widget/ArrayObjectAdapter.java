// Stand-in for androidx.leanback's ArrayObjectAdapter: an ObjectAdapter over an ArrayList.
package androidx.leanback.widget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArrayObjectAdapter extends ObjectAdapter {

    private final ArrayList<Object> items = new ArrayList<>();

    public ArrayObjectAdapter(PresenterSelector presenterSelector) {
        super(presenterSelector);
    }

    public ArrayObjectAdapter(Presenter presenter) {
        super(presenter);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    public int indexOf(Object item) {
        return items.indexOf(item);
    }

    public void notifyArrayItemRangeChanged(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart, itemCount);
    }

    public void add(Object item) {
        add(items.size(), item);
    }

    public void add(int index, Object item) {
        items.add(index, item);
        notifyItemRangeInserted(index, 1);
    }

    public void addAll(int index, Collection<?> items) {
        int count = items.size();
        if (count == 0) return;
        this.items.addAll(index, items);
        notifyItemRangeInserted(index, count);
    }

    public void replace(int position, Object item) {
        items.set(position, item);
        notifyItemRangeChanged(position, 1);
    }

    public void clear() {
        int count = items.size();
        if (count == 0) return;
        items.clear();
        notifyItemRangeRemoved(0, count);
    }

    /**
     * This stub ignores the callback, replaces every item and announces one full change, while
     * leanback diffs the old and new lists through it and notifies only the ranges that differ.
     */
    public void setItems(List<?> itemList, DiffCallback<?> callback) {
        items.clear();
        items.addAll(itemList);
        notifyChanged();
    }
}
