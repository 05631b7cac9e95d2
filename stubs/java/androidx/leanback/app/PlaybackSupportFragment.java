// Stand-in for androidx.leanback's PlaybackSupportFragment: a player screen with a grid of rows
// along the bottom of a full-screen root (no rows are set in it here).
package androidx.leanback.app;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;

public class PlaybackSupportFragment extends Fragment {

    private VerticalGridView mGridView;

    public VerticalGridView getVerticalGridView() {
        return mGridView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(R.id.playback_fragment_root);
        mGridView = new VerticalGridView(inflater.getContext());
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
