// Stand-in for androidx.leanback's ControlBarPresenter: a bar of control buttons, one per item of
// an adapter (rebuilt when the adapter changes), telling its listeners which control is focused
// or clicked.
package androidx.leanback.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

class ControlBarPresenter extends Presenter {

    /** The adapter of the controls and the presenter that shows them. */
    static class BoundData {
        ObjectAdapter adapter;
        Presenter presenter;
    }

    interface OnControlSelectedListener {
        void onControlSelected(Presenter.ViewHolder controlViewHolder, Object item, BoundData data);
    }

    interface OnControlClickedListener {
        void onControlClicked(Presenter.ViewHolder controlViewHolder, Object item, BoundData data);
    }

    class ViewHolder extends Presenter.ViewHolder {
        final ViewGroup mControlBar;
        BoundData mData;
        final ArrayList<Presenter.ViewHolder> mControlHolders = new ArrayList<>();
        final HashMap<Presenter.ViewHolder, Presenter> mPresenterOf = new HashMap<>();
        int mBackgroundColor;
        boolean mHasBackgroundColor;

        private BoundData mObservedData;
        private ViewGroup mObservedBar;
        private final ObjectAdapter.DataObserver mDataObserver = new ObjectAdapter.DataObserver() {
            @Override
            public void onChanged() {
                BoundData data = mObservedData;
                ViewGroup bar = mObservedBar;
                unbindControls();
                bindControls(data, bar);
            }
        };

        ViewHolder(View rootView) {
            super(rootView);
            View bar = rootView.findViewById(R.id.control_bar);
            // When the layout has no control_bar view, the root itself becomes the bar, while
            // leanback throws IllegalStateException.
            mControlBar = bar instanceof ViewGroup ? (ViewGroup) bar : (ViewGroup) rootView;
        }

        /** Creates and binds one control view per item of the bound adapter. */
        void bindControls(BoundData data, ViewGroup bar) {
            if (data == null || data.adapter == null) return;
            mObservedData = data;
            mObservedBar = bar;
            data.adapter.registerObserver(mDataObserver);
            for (int i = 0; i < data.adapter.size(); i++) {
                final Object item = data.adapter.get(i);
                Presenter presenter = data.presenter != null ? data.presenter : data.adapter.getPresenter(item);
                if (presenter == null) continue;
                final Presenter.ViewHolder controlHolder = presenter.onCreateViewHolder(bar);
                presenter.onBindViewHolder(controlHolder, item);
                final BoundData boundData = data;
                presenter.setOnClickListener(controlHolder, v -> {
                    if (mOnControlClickedListener != null) {
                        mOnControlClickedListener.onControlClicked(controlHolder, item, boundData);
                    }
                });
                controlHolder.view.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus && mOnControlSelectedListener != null) {
                        mOnControlSelectedListener.onControlSelected(controlHolder, item, boundData);
                    }
                });
                if (mHasBackgroundColor) controlHolder.view.setBackgroundColor(mBackgroundColor);
                mControlHolders.add(controlHolder);
                mPresenterOf.put(controlHolder, presenter);
                bar.addView(controlHolder.view);
            }
        }

        /** Unbinds and removes every control view. */
        void unbindControls() {
            if (mObservedData != null) mObservedData.adapter.unregisterObserver(mDataObserver);
            mObservedData = null;
            for (Presenter.ViewHolder holder : mControlHolders) {
                mPresenterOf.get(holder).onUnbindViewHolder(holder);
                ViewGroup parent = (ViewGroup) holder.view.getParent();
                if (parent != null) parent.removeView(holder.view);
            }
            mControlHolders.clear();
            mPresenterOf.clear();
        }
    }

    private final int mLayoutResourceId;
    OnControlClickedListener mOnControlClickedListener;
    OnControlSelectedListener mOnControlSelectedListener;

    ControlBarPresenter(int layoutResourceId) {
        mLayoutResourceId = layoutResourceId;
    }

    int getLayoutResourceId() {
        return mLayoutResourceId;
    }

    void setOnControlClickedListener(OnControlClickedListener listener) {
        mOnControlClickedListener = listener;
    }

    void setOnControlSelectedListener(OnControlSelectedListener listener) {
        mOnControlSelectedListener = listener;
    }

    /** Paints the background of the controls of this holder. */
    void setBackgroundColor(ViewHolder vh, int color) {
        vh.mBackgroundColor = color;
        vh.mHasBackgroundColor = true;
        for (Presenter.ViewHolder holder : vh.mControlHolders) holder.view.setBackgroundColor(color);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutResourceId(), parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        ViewHolder vh = (ViewHolder) holder;
        vh.unbindControls();
        vh.mData = (BoundData) item;
        vh.bindControls(vh.mData, vh.mControlBar);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        vh.unbindControls();
        vh.mData = null;
    }
}
