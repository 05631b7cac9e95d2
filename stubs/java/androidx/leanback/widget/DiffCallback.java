// Stand-in for androidx.leanback's DiffCallback: tells whether two items are the same.
package androidx.leanback.widget;

public abstract class DiffCallback<Value> {

    public abstract boolean areItemsTheSame(Value oldItem, Value newItem);

    public abstract boolean areContentsTheSame(Value oldItem, Value newItem);

    public Object getChangePayload(Value oldItem, Value newItem) {
        return null;
    }
}
