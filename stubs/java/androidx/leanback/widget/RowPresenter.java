// Stand-in for androidx.leanback:leanback's RowPresenter: the presenter of a Row; it can put the
// row's header (through a RowHeaderPresenter) above the row's own view.
package androidx.leanback.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class RowPresenter extends Presenter {

    static class ContainerViewHolder extends Presenter.ViewHolder {
        final ViewHolder mRowViewHolder;

        ContainerViewHolder(LinearLayout container, ViewHolder rowViewHolder) {
            super(container);
            mRowViewHolder = rowViewHolder;
        }
    }

    public static class ViewHolder extends Presenter.ViewHolder {
        ContainerViewHolder mContainerViewHolder;
        RowHeaderPresenter.ViewHolder mHeaderViewHolder;
        Row mRow;
        boolean mSelected;
        BaseOnItemViewSelectedListener mOnItemViewSelectedListener;
        BaseOnItemViewClickedListener mOnItemViewClickedListener;

        public ViewHolder(View view) {
            super(view);
        }

        public final Row getRow() {
            return mRow;
        }

        public final boolean isSelected() {
            return mSelected;
        }

        public final RowHeaderPresenter.ViewHolder getHeaderViewHolder() {
            return mHeaderViewHolder;
        }

        public final void setOnItemViewSelectedListener(BaseOnItemViewSelectedListener listener) {
            mOnItemViewSelectedListener = listener;
        }

        public final BaseOnItemViewSelectedListener getOnItemViewSelectedListener() {
            return mOnItemViewSelectedListener;
        }

        public final void setOnItemViewClickedListener(BaseOnItemViewClickedListener listener) {
            mOnItemViewClickedListener = listener;
        }

        public final BaseOnItemViewClickedListener getOnItemViewClickedListener() {
            return mOnItemViewClickedListener;
        }
    }

    private RowHeaderPresenter mHeaderPresenter = new RowHeaderPresenter();

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        ViewHolder vh = createRowViewHolder(parent);
        initializeRowViewHolder(vh);
        if (mHeaderPresenter == null) return vh;
        // Here the header and row views are stacked in a plain vertical LinearLayout. The library
        // wraps them in a RowContainerView with a header dock.
        LinearLayout container = new LinearLayout(parent.getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        vh.mHeaderViewHolder = (RowHeaderPresenter.ViewHolder) mHeaderPresenter.onCreateViewHolder(container);
        container.addView(vh.mHeaderViewHolder.view);
        container.addView(vh.view);
        vh.mContainerViewHolder = new ContainerViewHolder(container, vh);
        return vh.mContainerViewHolder;
    }

    protected abstract ViewHolder createRowViewHolder(ViewGroup parent);

    protected void initializeRowViewHolder(ViewHolder vh) {
    }

    public final void setHeaderPresenter(RowHeaderPresenter headerPresenter) {
        mHeaderPresenter = headerPresenter;
    }

    public final RowHeaderPresenter getHeaderPresenter() {
        return mHeaderPresenter;
    }

    public final ViewHolder getRowViewHolder(Presenter.ViewHolder holder) {
        if (holder instanceof ContainerViewHolder) return ((ContainerViewHolder) holder).mRowViewHolder;
        return (ViewHolder) holder;
    }

    /** Rows are not dimmed by selection here, so there is no effect to turn off. */
    public final void setSelectEffectEnabled(boolean applyDimOnSelect) {
    }

    /**
     * This does nothing here. The library's default tells the row's selected listener and updates
     * the header's visibility and activated state.
     */
    protected void onRowViewSelected(ViewHolder vh, boolean selected) {
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        onBindRowViewHolder(getRowViewHolder(viewHolder), item);
    }

    protected void onBindRowViewHolder(ViewHolder vh, Object item) {
        vh.mRow = item instanceof Row ? (Row) item : null;
        if (vh.mHeaderViewHolder != null && vh.mRow != null) {
            mHeaderPresenter.onBindViewHolder(vh.mHeaderViewHolder, item);
        }
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        onUnbindRowViewHolder(getRowViewHolder(viewHolder));
    }

    protected void onUnbindRowViewHolder(ViewHolder vh) {
        if (vh.mHeaderViewHolder != null) mHeaderPresenter.onUnbindViewHolder(vh.mHeaderViewHolder);
        vh.mRow = null;
    }

    @Override
    public final void onViewAttachedToWindow(Presenter.ViewHolder holder) {
        onRowViewAttachedToWindow(getRowViewHolder(holder));
    }

    protected void onRowViewAttachedToWindow(ViewHolder vh) {
    }

    @Override
    public final void onViewDetachedFromWindow(Presenter.ViewHolder holder) {
        onRowViewDetachedFromWindow(getRowViewHolder(holder));
    }

    protected void onRowViewDetachedFromWindow(ViewHolder vh) {
    }
}
