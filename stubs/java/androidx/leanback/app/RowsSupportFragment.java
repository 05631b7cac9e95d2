// Stand-in for androidx.leanback:leanback's RowsSupportFragment: shows the rows of an adapter one
// under the other through their RowPresenters and passes item clicks on.
package androidx.leanback.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridView;

public class RowsSupportFragment extends Fragment {

    private ObjectAdapter mAdapter;
    private VerticalGridView mVerticalGridView;
    private BaseOnItemViewClickedListener mOnItemViewClickedListener;

    private final ItemBridgeAdapter mBridgeAdapter = new ItemBridgeAdapter() {
        @Override
        protected void onBind(ItemBridgeAdapter.ViewHolder viewHolder) {
            if (viewHolder.getPresenter() instanceof RowPresenter) {
                RowPresenter presenter = (RowPresenter) viewHolder.getPresenter();
                RowPresenter.ViewHolder rowViewHolder = presenter.getRowViewHolder(viewHolder.getViewHolder());
                rowViewHolder.setOnItemViewClickedListener(mOnItemViewClickedListener);
            }
        }
    };

    public void setAdapter(ObjectAdapter adapter) {
        mAdapter = adapter;
        mBridgeAdapter.setAdapter(adapter);
    }

    public final ObjectAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Unlike leanback, which refuses a click listener set after the views exist, this stub accepts
     * one at any time and rebinds every row so that each row view holder gets the new listener.
     */
    public void setOnItemViewClickedListener(BaseOnItemViewClickedListener listener) {
        mOnItemViewClickedListener = listener;
        mBridgeAdapter.notifyDataSetChanged();
    }

    public BaseOnItemViewClickedListener getOnItemViewClickedListener() {
        return mOnItemViewClickedListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        mVerticalGridView = new VerticalGridView(inflater.getContext());
        scrollView.addView(mVerticalGridView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mVerticalGridView.setAdapter(mBridgeAdapter);
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        if (mVerticalGridView != null) mVerticalGridView.setAdapter(null);
        mVerticalGridView = null;
        super.onDestroyView();
    }
}
