// Stand-in for androidx.leanback's ArrayObjectAdapter: an ObjectAdapter over an ArrayList.
package androidx.leanback.widget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ArrayObjectAdapter extends ObjectAdapter {

    private final ArrayList<Object> items = new ArrayList<>();

    public ArrayObjectAdapter(PresenterSelector presenterSelector) {
        super(presenterSelector);
    }

    public ArrayObjectAdapter(Presenter presenter) {
        super(presenter);
    }

    public ArrayObjectAdapter() {
        super();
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

    public boolean remove(Object item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            notifyItemRangeRemoved(index, 1);
        }
        return index >= 0;
    }

    public int removeItems(int position, int count) {
        int removed = Math.min(count, items.size() - position);
        if (removed <= 0) return 0;
        for (int i = 0; i < removed; i++) items.remove(position);
        notifyItemRangeRemoved(position, removed);
        return removed;
    }

    public void replace(int position, Object item) {
        items.set(position, item);
        notifyItemRangeChanged(position, 1);
    }

    public void move(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) return;
        Object item = items.remove(fromPosition);
        items.add(toPosition, item);
        notifyChanged();
    }

    public void clear() {
        int count = items.size();
        if (count == 0) return;
        items.clear();
        notifyItemRangeRemoved(0, count);
    }

    public void setItems(List<?> itemList, DiffCallback<?> callback) {
        items.clear();
        items.addAll(itemList);
        notifyChanged();
    }

    public <E> List<E> unmodifiableList() {
        @SuppressWarnings("unchecked")
        List<E> list = (List<E>) Collections.unmodifiableList(items);
        return list;
    }
}
