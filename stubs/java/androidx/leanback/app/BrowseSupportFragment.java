// Stand-in for androidx.leanback:leanback's BrowseSupportFragment: a column of row headers on the
// left and, on the right, the main fragment of the row whose header has focus (a
// RowsSupportFragment for a ListRow, or the fragment registered for the row's class).
package androidx.leanback.app;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;

import java.util.HashMap;
import java.util.Map;

public class BrowseSupportFragment extends BrandedSupportFragment {

    public static final int HEADERS_ENABLED = 1;
    public static final int HEADERS_DISABLED = 3;

    public abstract static class FragmentFactory<T extends Fragment> {
        public abstract T createFragment(Object row);
    }

    public static final class ListRowFragmentFactory extends FragmentFactory<RowsSupportFragment> {
        @Override
        public RowsSupportFragment createFragment(Object row) {
            return new RowsSupportFragment();
        }
    }

    public static final class MainFragmentAdapterRegistry {
        private final Map<Class<?>, FragmentFactory<?>> mItemToFragmentFactoryMapping = new HashMap<>();

        public MainFragmentAdapterRegistry() {
            registerFragment(ListRow.class, new ListRowFragmentFactory());
        }

        public void registerFragment(Class<?> rowClass, FragmentFactory<?> factory) {
            mItemToFragmentFactoryMapping.put(rowClass, factory);
        }

        public Fragment createFragment(Object item) {
            FragmentFactory<?> factory = null;
            // Tries the row's class and then each superclass, and throws for an unregistered row;
            // leanback matches only the exact class and falls back to a RowsSupportFragment for
            // any row that is not a PageRow.
            for (Class<?> type = item.getClass(); type != null && factory == null; type = type.getSuperclass()) {
                factory = mItemToFragmentFactoryMapping.get(type);
            }
            if (factory == null) {
                throw new IllegalArgumentException("No fragment registered for " + item.getClass());
            }
            return factory.createFragment(item);
        }
    }

    Fragment mMainFragment;
    BrowseFrameLayout mBrowseFrame;

    private final MainFragmentAdapterRegistry mMainFragmentAdapterRegistry = new MainFragmentAdapterRegistry();
    private ObjectAdapter mAdapter;
    private PresenterSelector mHeaderPresenterSelector;
    private final RowHeaderPresenter mDefaultHeaderPresenter = new RowHeaderPresenter();
    private int mHeadersState = HEADERS_ENABLED;
    private boolean mShowingHeaders = true;
    private boolean mHeadersBackStackEnabled = true;
    private int mBrandColor;
    private boolean mBrandColorSet;
    private int mSelectedPosition = -1;
    private Object mShownRow;
    private ScrollView mHeadersDock;
    private LinearLayout mHeadersList;
    private final ObjectAdapter.DataObserver mAdapterObserver = new ObjectAdapter.DataObserver() {
        @Override
        public void onChanged() {
            rebuildHeaders();
        }
    };

    public Fragment getMainFragment() {
        return mMainFragment;
    }

    public final MainFragmentAdapterRegistry getMainFragmentRegistry() {
        return mMainFragmentAdapterRegistry;
    }

    public void setAdapter(ObjectAdapter adapter) {
        if (mAdapter != null) mAdapter.unregisterObserver(mAdapterObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerObserver(mAdapterObserver);
        mSelectedPosition = -1;
        rebuildHeaders();
    }

    public final ObjectAdapter getAdapter() {
        return mAdapter;
    }

    public void setHeaderPresenterSelector(PresenterSelector headerPresenterSelector) {
        mHeaderPresenterSelector = headerPresenterSelector;
        rebuildHeaders();
    }

    public void setHeadersState(int headersState) {
        mHeadersState = headersState;
        mShowingHeaders = headersState == HEADERS_ENABLED;
        updateHeadersVisibility();
    }

    public int getHeadersState() {
        return mHeadersState;
    }

    /**
     * The flag is only stored: hiding the headers adds no back-stack entry here, whereas leanback,
     * with this on, adds one so that Back shows the headers again.
     */
    public final void setHeadersTransitionOnBackEnabled(boolean headersBackStackEnabled) {
        mHeadersBackStackEnabled = headersBackStackEnabled;
    }

    public final boolean isHeadersTransitionOnBackEnabled() {
        return mHeadersBackStackEnabled;
    }

    public void startHeadersTransition(boolean withHeaders) {
        // Returns quietly when headers are disabled, where leanback throws IllegalStateException.
        if (mHeadersState == HEADERS_DISABLED) return;
        mShowingHeaders = withHeaders;
        updateHeadersVisibility();
        if (withHeaders) {
            focusSelectedHeader();
        } else if (mMainFragment != null && mMainFragment.getView() != null) {
            mMainFragment.getView().requestFocus();
        }
    }

    public boolean isShowingHeaders() {
        return mShowingHeaders;
    }

    public void setBrandColor(int color) {
        mBrandColor = color;
        mBrandColorSet = true;
        if (mHeadersDock != null) mHeadersDock.setBackground(new ColorDrawable(color));
    }

    public int getBrandColor() {
        return mBrandColor;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        if (mAdapter == null || position < 0 || position >= mAdapter.size()) return;
        mSelectedPosition = position;
        if (mHeadersList == null) return;
        Object row = mAdapter.get(position);
        if (row == mShownRow && mMainFragment != null) return;
        showMainFragment(row);
    }

    private void showMainFragment(Object row) {
        Fragment fragment = mMainFragmentAdapterRegistry.createFragment(row);
        if (fragment instanceof RowsSupportFragment) {
            RowsSupportFragment rowsFragment = (RowsSupportFragment) fragment;
            // A new main fragment replaces the old one for each newly selected row, and a
            // RowsSupportFragment gets only that one row; leanback keeps one RowsSupportFragment
            // over all non-page rows and scrolls it to the selected row.
            ArrayObjectAdapter rows = new ArrayObjectAdapter(mAdapter.getPresenterSelector());
            rows.add(row);
            rowsFragment.setAdapter(rows);
        }
        mMainFragment = fragment;
        mShownRow = row;
        getChildFragmentManager().beginTransaction().replace(R.id.scale_frame, fragment).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBrowseFrame = new BrowseFrameLayout(inflater.getContext());
        LinearLayout column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        mBrowseFrame.addView(column, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        installTitleView(inflater, column, savedInstanceState);

        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.HORIZONTAL);
        column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // As leanback's headers grid, the dock gives focus sought anew (a focused view of the page
        // was removed) to the selected header.
        mHeadersDock = new ScrollView(inflater.getContext()) {
            @Override
            protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
                View selected = mHeadersList.getChildAt(mSelectedPosition);
                return selected != null ? selected.requestFocus() : super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
            }
        };
        mHeadersList = new LinearLayout(inflater.getContext());
        mHeadersList.setOrientation(LinearLayout.VERTICAL);
        mHeadersDock.addView(mHeadersList, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mBrandColorSet) mHeadersDock.setBackground(new ColorDrawable(mBrandColor));
        content.addView(mHeadersDock, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.3f));

        FrameLayout scaleFrame = new FrameLayout(inflater.getContext()) {
            @Override
            public void requestChildFocus(View child, View focused) {
                super.requestChildFocus(child, focused);
                // Moving into the page hides the headers, as leanback does.
                mShowingHeaders = false;
                updateHeadersVisibility();
            }
        };
        scaleFrame.setId(R.id.scale_frame);
        content.addView(scaleFrame, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.7f));

        updateHeadersVisibility();
        return mBrowseFrame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rebuildHeaders();
    }

    @Override
    public void onDestroyView() {
        mHeadersDock = null;
        mHeadersList = null;
        mMainFragment = null;
        mShownRow = null;
        super.onDestroyView();
    }

    private void updateHeadersVisibility() {
        if (mHeadersDock != null) mHeadersDock.setVisibility(mShowingHeaders ? View.VISIBLE : View.GONE);
    }

    private void focusSelectedHeader() {
        if (mHeadersList != null && mSelectedPosition >= 0 && mSelectedPosition < mHeadersList.getChildCount()) {
            mHeadersList.getChildAt(mSelectedPosition).requestFocus();
        }
    }

    private void rebuildHeaders() {
        if (mHeadersList == null) return;
        mHeadersList.removeAllViews();
        if (mAdapter == null) return;
        // Every header view is created and bound at once in a LinearLayout, not recycled as in
        // leanback's headers grid.
        for (int i = 0; i < mAdapter.size(); i++) {
            final int position = i;
            final Object row = mAdapter.get(i);
            final Presenter presenter = mHeaderPresenterSelector != null
                    ? mHeaderPresenterSelector.getPresenter(row) : mDefaultHeaderPresenter;
            final Presenter.ViewHolder holder = presenter.onCreateViewHolder(mHeadersList);
            presenter.onBindViewHolder(holder, row);
            holder.view.setFocusable(true);
            holder.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (presenter instanceof RowHeaderPresenter && holder instanceof RowHeaderPresenter.ViewHolder) {
                        ((RowHeaderPresenter) presenter).setSelectLevel((RowHeaderPresenter.ViewHolder) holder, hasFocus ? 1f : 0f);
                    }
                    if (hasFocus) setSelectedPosition(position);
                }
            });
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startHeadersTransition(false);
                }
            });
            mHeadersList.addView(holder.view);
        }
        if (mAdapter.size() > 0) {
            setSelectedPosition(mSelectedPosition >= 0 && mSelectedPosition < mAdapter.size() ? mSelectedPosition : 0);
        }
    }
}
