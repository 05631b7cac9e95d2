// Stand-in for androidx.leanback:leanback's OnItemViewSelectedListener.
package androidx.leanback.widget;

public interface OnItemViewSelectedListener extends BaseOnItemViewSelectedListener<Row> {
}
