// Stand-in for androidx.leanback's DiffCallback: the type ArrayObjectAdapter.setItems takes (the
// stand-in replaces every item, so nothing is compared).
package androidx.leanback.widget;

public abstract class DiffCallback<Value> {
}
