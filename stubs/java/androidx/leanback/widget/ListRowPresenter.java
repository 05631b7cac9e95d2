// Stand-in for androidx.leanback:leanback's ListRowPresenter: shows a ListRow's items in a
// HorizontalGridView through their presenters and reports item clicks and selection.
package androidx.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

public class ListRowPresenter extends RowPresenter {

    public static class ViewHolder extends RowPresenter.ViewHolder {
        final HorizontalGridView mGridView;
        final ItemBridgeAdapter mItemBridgeAdapter = new ItemBridgeAdapter() {
            @Override
            protected void onBind(final ItemBridgeAdapter.ViewHolder itemHolder) {
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onClick(View v) {
                        if (getOnItemViewClickedListener() != null) {
                            getOnItemViewClickedListener().onItemClicked(itemHolder.getViewHolder(), itemHolder.getItem(), ListRowPresenter.ViewHolder.this, getRow());
                        }
                    }
                });
                itemHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus && getOnItemViewSelectedListener() != null) {
                            getOnItemViewSelectedListener().onItemSelected(itemHolder.getViewHolder(), itemHolder.getItem(), ListRowPresenter.ViewHolder.this, getRow());
                        }
                    }
                });
            }
        };

        public ViewHolder(View rootView, HorizontalGridView gridView, ListRowPresenter p) {
            super(rootView);
            mGridView = gridView;
        }
    }

    public ListRowPresenter() {
        this(FocusHighlight.ZOOM_FACTOR_MEDIUM);
    }

    public ListRowPresenter(int focusZoomFactor) {
        this(focusZoomFactor, false);
    }

    /**
     * Both arguments are ignored here, so no focus zoom or dimming is set up; the library uses
     * them for the zoom of the focused item and for its focus dimmer.
     */
    public ListRowPresenter(int focusZoomFactor, boolean useFocusDimmer) {
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        HorizontalGridView gridView = new HorizontalGridView(parent.getContext());
        gridView.setHorizontalSpacing(parent.getResources().getDimensionPixelSize(R.dimen.lb_browse_item_horizontal_spacing));
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(gridView, gridView, this);
    }

    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);
        final ViewHolder rowViewHolder = (ViewHolder) holder;
        rowViewHolder.mGridView.setAdapter(rowViewHolder.mItemBridgeAdapter);
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);
        final ViewHolder vh = (ViewHolder) holder;
        vh.mItemBridgeAdapter.setAdapter(((ListRow) item).getAdapter());
    }

    @Override
    protected void onUnbindRowViewHolder(RowPresenter.ViewHolder holder) {
        ((ViewHolder) holder).mItemBridgeAdapter.setAdapter(null);
        super.onUnbindRowViewHolder(holder);
    }
}
