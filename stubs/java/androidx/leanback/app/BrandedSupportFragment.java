// Stand-in for androidx.leanback:leanback's BrandedSupportFragment: a fragment with a title view
// (title text and badge) above its content.
package androidx.leanback.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.TitleView;
import androidx.leanback.widget.TitleViewAdapter;

public class BrandedSupportFragment extends Fragment {

    private CharSequence mTitle;
    private Drawable mBadgeDrawable;
    private View mTitleView;
    private TitleViewAdapter mTitleViewAdapter;
    private boolean mShowingTitle = true;

    public View onInflateTitleView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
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
        mTitleView = titleView;
        if (titleView instanceof TitleViewAdapter.Provider) {
            mTitleViewAdapter = ((TitleViewAdapter.Provider) titleView).getTitleViewAdapter();
            mTitleViewAdapter.setTitle(mTitle);
            mTitleViewAdapter.setBadgeDrawable(mBadgeDrawable);
        } else {
            mTitleViewAdapter = null;
        }
        if (titleView != null) titleView.setVisibility(mShowingTitle ? View.VISIBLE : View.GONE);
    }

    public View getTitleView() {
        return mTitleView;
    }

    public TitleViewAdapter getTitleViewAdapter() {
        return mTitleViewAdapter;
    }

    public void showTitle(boolean show) {
        mShowingTitle = show;
        if (mTitleView != null) mTitleView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
        if (mTitleViewAdapter != null) mTitleViewAdapter.setTitle(title);
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public void setBadgeDrawable(Drawable drawable) {
        mBadgeDrawable = drawable;
        if (mTitleViewAdapter != null) mTitleViewAdapter.setBadgeDrawable(drawable);
    }

    public Drawable getBadgeDrawable() {
        return mBadgeDrawable;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTitleView = null;
        mTitleViewAdapter = null;
    }
}
