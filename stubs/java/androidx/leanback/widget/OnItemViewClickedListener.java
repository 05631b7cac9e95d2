// Stand-in for androidx.leanback:leanback's OnItemViewClickedListener.
package androidx.leanback.widget;

public interface OnItemViewClickedListener extends BaseOnItemViewClickedListener<Row> {
}
