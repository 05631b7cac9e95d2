// Stand-in for androidx.leanback:leanback's BaseOnItemViewClickedListener.
package androidx.leanback.widget;

public interface BaseOnItemViewClickedListener<T> {
    void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, T row);
}
