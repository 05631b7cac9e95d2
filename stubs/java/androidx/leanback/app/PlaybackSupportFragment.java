// Stand-in for androidx.leanback's PlaybackSupportFragment: a player screen whose rows (the
// controls row first) are shown in a list along the bottom of a full-screen root.
package androidx.leanback.app;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.VerticalGridView;

public class PlaybackSupportFragment extends Fragment {

    private ObjectAdapter mAdapter;
    private VerticalGridView mGridView;
    private final ItemBridgeAdapter mBridgeAdapter = new ItemBridgeAdapter();

    public void setAdapter(ObjectAdapter adapter) {
        mAdapter = adapter;
        mBridgeAdapter.setAdapter(adapter);
    }

    public ObjectAdapter getAdapter() {
        return mAdapter;
    }

    public VerticalGridView getVerticalGridView() {
        return mGridView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(R.id.playback_fragment_root);
        mGridView = new VerticalGridView(inflater.getContext());
        mGridView.setAdapter(mBridgeAdapter);
        root.addView(mGridView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    @Override
    public void onDestroyView() {
        mGridView = null;
        super.onDestroyView();
    }
}
