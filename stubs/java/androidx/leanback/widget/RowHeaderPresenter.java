// Stand-in for androidx.leanback:leanback's RowHeaderPresenter: shows a row's HeaderItem name and
// dims the header by its select level.
package androidx.leanback.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RowHeaderPresenter extends Presenter {

    public static class ViewHolder extends Presenter.ViewHolder {
        float mSelectLevel;
        RowHeaderView mTitleView;

        public ViewHolder(View view) {
            super(view);
        }

        public final float getSelectLevel() {
            return mSelectLevel;
        }
    }

    private final int layoutResourceId;
    private final boolean animateSelect;

    public RowHeaderPresenter() {
        this(R.layout.lb_row_header);
    }

    public RowHeaderPresenter(int layoutResourceId) {
        this(layoutResourceId, true);
    }

    public RowHeaderPresenter(int layoutResourceId, boolean animateSelect) {
        this.layoutResourceId = layoutResourceId;
        this.animateSelect = animateSelect;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
        ViewHolder viewHolder = new ViewHolder(root);
        viewHolder.mTitleView = root instanceof RowHeaderView ? (RowHeaderView) root : root.findViewById(R.id.row_header);
        if (animateSelect) setSelectLevel(viewHolder, 0);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        HeaderItem headerItem = item == null ? null : ((Row) item).getHeaderItem();
        ViewHolder vh = (ViewHolder) viewHolder;
        if (headerItem == null) {
            if (vh.mTitleView != null) vh.mTitleView.setText(null);
            viewHolder.view.setVisibility(View.INVISIBLE);
        } else {
            if (vh.mTitleView != null) vh.mTitleView.setText(headerItem.getName());
            viewHolder.view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ViewHolder vh = (ViewHolder) viewHolder;
        if (vh.mTitleView != null) vh.mTitleView.setText(null);
    }

    public final void setSelectLevel(ViewHolder holder, float selectLevel) {
        holder.mSelectLevel = selectLevel;
        onSelectLevelChanged(holder);
    }

    protected void onSelectLevelChanged(ViewHolder holder) {
        if (animateSelect) {
            // The unselected alpha is fixed at 0.5 here, so level 0 gives alpha 0.5 and level 1
            // gives 1.0. The library takes the unselected alpha from a resource instead.
            holder.view.setAlpha(0.5f + holder.mSelectLevel * 0.5f);
        }
    }
}
