// Stand-in for androidx.leanback's FullWidthDetailsOverviewRowPresenter: presents a
// DetailsOverviewRow as a logo, a description (by the given presenter) and a row of actions.
// The layout (getLayoutResourceId) must hold details_frame, details_overview_description and
// details_overview_actions; details_overview_logo is optional.
package androidx.leanback.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FullWidthDetailsOverviewRowPresenter extends RowPresenter {

    public static final int STATE_HALF = 0;

    private final Presenter mDetailsPresenter;
    private final DetailsOverviewLogoPresenter mLogoPresenter;
    private OnActionClickedListener mActionClickedListener;

    public class ViewHolder extends RowPresenter.ViewHolder {
        final ViewGroup mOverviewRoot;
        final ViewGroup mOverviewFrame;
        final ViewGroup mDetailsDescriptionFrame;
        final ViewGroup mActionsRow;
        final Presenter.ViewHolder mDetailsDescriptionViewHolder;
        final DetailsOverviewLogoPresenter.ViewHolder mDetailsLogoViewHolder;
        int mState = STATE_HALF;

        public ViewHolder(View rootView, Presenter detailsPresenter, DetailsOverviewLogoPresenter logoPresenter) {
            super(rootView);
            mOverviewRoot = (ViewGroup) rootView;
            mOverviewFrame = rootView.findViewById(R.id.details_frame);
            mDetailsDescriptionFrame = rootView.findViewById(R.id.details_overview_description);
            mActionsRow = rootView.findViewById(R.id.details_overview_actions);
            mDetailsDescriptionViewHolder = detailsPresenter.onCreateViewHolder(mDetailsDescriptionFrame);
            mDetailsDescriptionFrame.addView(mDetailsDescriptionViewHolder.view);
            mDetailsLogoViewHolder = (DetailsOverviewLogoPresenter.ViewHolder) logoPresenter.onCreateViewHolder(mOverviewRoot);
            ViewGroup logoDock = rootView.findViewById(R.id.details_overview_logo);
            if (logoDock != null) logoDock.addView(mDetailsLogoViewHolder.view);
        }

        public final ViewGroup getOverviewView() {
            return mOverviewFrame;
        }

        public final Presenter.ViewHolder getDetailsDescriptionViewHolder() {
            return mDetailsDescriptionViewHolder;
        }

        public final int getState() {
            return mState;
        }
    }

    public FullWidthDetailsOverviewRowPresenter(Presenter detailsPresenter, DetailsOverviewLogoPresenter logoPresenter) {
        mDetailsPresenter = detailsPresenter;
        mLogoPresenter = logoPresenter;
        setHeaderPresenter(null);
    }

    public final void setOnActionClickedListener(OnActionClickedListener listener) {
        mActionClickedListener = listener;
    }

    protected int getLayoutResourceId() {
        return R.layout.lb_fullwidth_details_overview;
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(getLayoutResourceId(), parent, false);
        ViewHolder vh = new ViewHolder(root, mDetailsPresenter, mLogoPresenter);
        onLayoutOverviewFrame(vh, STATE_HALF, false);
        return vh;
    }

    /**
     * Empty in this stub, while leanback uses this hook to position the logo, description and
     * actions for the state.
     */
    protected void onLayoutOverviewFrame(ViewHolder viewHolder, int oldState, boolean logoChanged) {
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);
        final ViewHolder vh = (ViewHolder) holder;
        DetailsOverviewRow row = (DetailsOverviewRow) item;
        mDetailsPresenter.onBindViewHolder(vh.mDetailsDescriptionViewHolder, row.getItem());
        mLogoPresenter.onBindViewHolder(vh.mDetailsLogoViewHolder, row);
        // Actions become plain child views that are rebuilt on every bind, and later changes to
        // the actions adapter are not followed, while leanback feeds them through an item bridge
        // adapter into a horizontal grid.
        vh.mActionsRow.removeAllViews();
        ObjectAdapter actions = row.getActionsAdapter();
        if (actions == null) return;
        for (int i = 0; i < actions.size(); i++) {
            final Object action = actions.get(i);
            Presenter presenter = actions.getPresenter(action);
            Presenter.ViewHolder actionHolder = presenter.onCreateViewHolder(vh.mActionsRow);
            presenter.onBindViewHolder(actionHolder, action);
            actionHolder.view.setFocusable(true);
            actionHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionClickedListener != null && action instanceof Action) {
                        mActionClickedListener.onActionClicked((Action) action);
                    }
                }
            });
            vh.mActionsRow.addView(actionHolder.view);
        }
    }

    @Override
    protected void onUnbindRowViewHolder(RowPresenter.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        mDetailsPresenter.onUnbindViewHolder(vh.mDetailsDescriptionViewHolder);
        mLogoPresenter.onUnbindViewHolder(vh.mDetailsLogoViewHolder);
        vh.mActionsRow.removeAllViews();
        super.onUnbindRowViewHolder(holder);
    }
}
