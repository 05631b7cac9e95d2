// Stand-in for androidx.leanback:leanback's BrandedSupportFragment: a fragment with a title view
// (title text and badge) above its content.
package androidx.leanback.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.TitleView;
import androidx.leanback.widget.TitleViewAdapter;

public class BrandedSupportFragment extends Fragment {

    private CharSequence mTitle;
    private TitleViewAdapter mTitleViewAdapter;

    public View onInflateTitleView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Builds a TitleView in code, where leanback inflates its title layout through the theme.
        return new TitleView(parent.getContext());
    }

    public void installTitleView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View titleView = onInflateTitleView(inflater, parent, savedInstanceState);
        if (titleView != null) {
            parent.addView(titleView);
        }
        setTitleView(titleView);
    }

    public void setTitleView(View titleView) {
        if (titleView instanceof TitleViewAdapter.Provider) {
            mTitleViewAdapter = ((TitleViewAdapter.Provider) titleView).getTitleViewAdapter();
            mTitleViewAdapter.setTitle(mTitle);
        } else {
            mTitleViewAdapter = null;
        }
        if (titleView != null) titleView.setVisibility(View.VISIBLE);
    }

    public TitleViewAdapter getTitleViewAdapter() {
        return mTitleViewAdapter;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
        if (mTitleViewAdapter != null) mTitleViewAdapter.setTitle(title);
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTitleViewAdapter = null;
    }
}
