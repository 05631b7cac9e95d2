// Stand-in for androidx.leanback's PlaybackControlsRow: the row of a player's controls (item,
// image, primary and secondary actions, duration, position, buffered position) and its actions.
package androidx.leanback.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class PlaybackControlsRow extends Row {

    /** Told when the row's times change. */
    public static class OnPlaybackProgressCallback {
        public void onCurrentPositionChanged(PlaybackControlsRow row, long currentTimeMs) {
        }

        public void onDurationChanged(PlaybackControlsRow row, long totalTime) {
        }

        public void onBufferedPositionChanged(PlaybackControlsRow row, long bufferedProgressMs) {
        }
    }

    /** An action with several states, each with its own icon and labels. The arrays are
     * protected here (private in the library) because the program's subclasses fill them. */
    public abstract static class MultiAction extends Action {
        private int mIndex;
        protected Drawable[] mDrawables;
        protected String[] mLabels;
        protected String[] mLabels2;

        public MultiAction(int id) {
            super(id);
        }

        public void setDrawables(Drawable[] drawables) {
            mDrawables = drawables;
            setIndex(0);
        }

        public void setLabels(String[] labels) {
            mLabels = labels;
            setIndex(0);
        }

        public int getActionCount() {
            if (mDrawables != null) return mDrawables.length;
            if (mLabels != null) return mLabels.length;
            return 0;
        }

        public void nextIndex() {
            setIndex(mIndex < getActionCount() - 1 ? mIndex + 1 : 0);
        }

        public void setIndex(int index) {
            mIndex = index;
            if (mDrawables != null) setIcon(mDrawables[mIndex]);
            if (mLabels != null) setLabel1(mLabels[mIndex]);
            if (mLabels2 != null) setLabel2(mLabels2[mIndex]);
        }

        public int getIndex() {
            return mIndex;
        }
    }

    private Object mItem;
    private Drawable mImageDrawable;
    private ObjectAdapter mPrimaryActionsAdapter;
    private ObjectAdapter mSecondaryActionsAdapter;
    private long mTotalTimeMs;
    private long mCurrentTimeMs;
    private long mBufferedProgressMs;
    private OnPlaybackProgressCallback mListener;

    public PlaybackControlsRow(Object item) {
        mItem = item;
    }

    public final Object getItem() {
        return mItem;
    }

    public final void setImageDrawable(Drawable drawable) {
        mImageDrawable = drawable;
    }

    public final Drawable getImageDrawable() {
        return mImageDrawable;
    }

    public final void setPrimaryActionsAdapter(ObjectAdapter adapter) {
        mPrimaryActionsAdapter = adapter;
    }

    public final ObjectAdapter getPrimaryActionsAdapter() {
        return mPrimaryActionsAdapter;
    }

    public final void setSecondaryActionsAdapter(ObjectAdapter adapter) {
        mSecondaryActionsAdapter = adapter;
    }

    public final ObjectAdapter getSecondaryActionsAdapter() {
        return mSecondaryActionsAdapter;
    }

    public void setDuration(long totalTimeMs) {
        if (mTotalTimeMs != totalTimeMs) {
            mTotalTimeMs = totalTimeMs;
            if (mListener != null) mListener.onDurationChanged(this, mTotalTimeMs);
        }
    }

    public long getDuration() {
        return mTotalTimeMs;
    }

    public void setCurrentPosition(long currentTimeMs) {
        if (mCurrentTimeMs != currentTimeMs) {
            mCurrentTimeMs = currentTimeMs;
            if (mListener != null) mListener.onCurrentPositionChanged(this, mCurrentTimeMs);
        }
    }

    public long getCurrentPosition() {
        return mCurrentTimeMs;
    }

    /**
     * This is always 0 here, because nothing sets mBufferedProgressMs. The library's row has
     * setBufferedPosition, which stores the value and calls onBufferedPositionChanged.
     */
    public long getBufferedPosition() {
        return mBufferedProgressMs;
    }

    public void setOnPlaybackProgressChangedListener(OnPlaybackProgressCallback listener) {
        mListener = listener;
    }

    /** The icon at the index of the playback action icons: 1 fast forward, 3 pause, 5 play,
     * 8 rewind, 10 skip next, 11 skip previous. */
    static Drawable getStyledDrawable(Context context, int index) {
        // This maps the listed indices to fixed drawables and gives null for any other index. The
        // library's version reads the icon from the theme's playback action icon attributes
        // instead, so themed icons are not picked up here.
        int resId;
        switch (index) {
            case 1: resId = R.drawable.lb_ic_fast_forward; break;
            case 3: resId = R.drawable.lb_ic_pause; break;
            case 5: resId = R.drawable.lb_ic_play; break;
            case 8: resId = R.drawable.lb_ic_fast_rewind; break;
            case 10: resId = R.drawable.lb_ic_skip_next; break;
            case 11: resId = R.drawable.lb_ic_skip_previous; break;
            default: return null;
        }
        return context.getDrawable(resId);
    }
}
