// Stand-in for androidx.leanback's PlaybackControlsPresenter: the primary controls bar with a
// progress bar and the current and total times; with secondary actions enabled it also shows
// the secondary actions in its "more actions" dock.
package androidx.leanback.widget;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

class PlaybackControlsPresenter extends ControlBarPresenter {

    /** Adds the secondary actions to the bound data. */
    static class BoundData extends ControlBarPresenter.BoundData {
        ObjectAdapter secondaryActionsAdapter;
    }

    class ViewHolder extends ControlBarPresenter.ViewHolder {
        final ProgressBar mProgressBar;
        final TextView mCurrentTime;
        final TextView mTotalTime;
        final ViewGroup mMoreActionsDock;
        long mTotalTimeInMs = -1;
        long mCurrentTimeInMs = -1;
        long mSecondaryProgressInMs = -1;
        final ControlBarPresenter.ViewHolder mMoreActionsHolder;

        ViewHolder(View rootView) {
            super(rootView);
            mProgressBar = rootView.findViewById(R.id.playback_progress);
            mCurrentTime = rootView.findViewById(R.id.current_time);
            mTotalTime = rootView.findViewById(R.id.total_time);
            mMoreActionsDock = rootView.findViewById(R.id.more_actions_dock);
            mMoreActionsHolder = new ControlBarPresenter.ViewHolder(mMoreActionsDock);
        }
    }

    private boolean mMoreActionsEnabled = true;

    PlaybackControlsPresenter(int layoutResourceId) {
        super(layoutResourceId);
    }

    void enableSecondaryActions(boolean enable) {
        mMoreActionsEnabled = enable;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutResourceId(), parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        super.onBindViewHolder(holder, item);
        ViewHolder vh = (ViewHolder) holder;
        vh.mMoreActionsHolder.unbindControls();
        BoundData data = (BoundData) item;
        if (mMoreActionsEnabled && data.secondaryActionsAdapter != null) {
            ControlBarPresenter.BoundData more = new ControlBarPresenter.BoundData();
            more.adapter = data.secondaryActionsAdapter;
            more.presenter = data.presenter;
            vh.mMoreActionsHolder.bindControls(more, vh.mMoreActionsDock);
            vh.mMoreActionsDock.setVisibility(View.VISIBLE);
        } else {
            vh.mMoreActionsDock.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder holder) {
        super.onUnbindViewHolder(holder);
        ((ViewHolder) holder).mMoreActionsHolder.unbindControls();
    }

    void setProgressColor(ViewHolder vh, int color) {
        vh.mProgressBar.setProgressTintList(ColorStateList.valueOf(color));
    }

    /** With margins the time labels keep space at both ends of the progress bar. */
    void enableTimeMargins(ViewHolder vh, boolean enable) {
        int margin = enable ? vh.view.getResources().getDimensionPixelSize(R.dimen.lb_playback_time_margin) : 0;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vh.mProgressBar.getLayoutParams();
        params.setMarginStart(margin);
        params.setMarginEnd(margin);
        vh.mProgressBar.setLayoutParams(params);
    }

    void setTotalTime(ViewHolder vh, int ms) {
        setTotalTimeLong(vh, ms);
    }

    void setTotalTimeLong(ViewHolder vh, long ms) {
        vh.mTotalTimeInMs = ms;
        vh.mTotalTime.setText(ms < 0 ? "" : timeText(ms));
        vh.mProgressBar.setMax(Integer.MAX_VALUE);
        updateProgress(vh);
    }

    void setCurrentTimeLong(ViewHolder vh, long ms) {
        vh.mCurrentTimeInMs = ms;
        vh.mCurrentTime.setText(ms < 0 ? "" : timeText(ms));
        updateProgress(vh);
    }

    void setSecondaryProgress(ViewHolder vh, int ms) {
        setSecondaryProgressLong(vh, ms);
    }

    void setSecondaryProgressLong(ViewHolder vh, long ms) {
        vh.mSecondaryProgressInMs = ms;
        updateProgress(vh);
    }

    void showPrimaryActions(ViewHolder vh) {
        // This only makes the control bar visible. The library's version instead switches back
        // from the secondary actions when they are showing in place of the primary ones.
        vh.mControlBar.setVisibility(View.VISIBLE);
    }

    /** Moves the focus to the first primary control. */
    void resetFocus(ViewHolder vh) {
        if (vh.mControlBar.getChildCount() > 0) vh.mControlBar.getChildAt(0).requestFocus();
    }

    private static void updateProgress(ViewHolder vh) {
        int max = vh.mProgressBar.getMax();
        long total = vh.mTotalTimeInMs;
        vh.mProgressBar.setProgress(total <= 0 ? 0 : (int) ((double) Math.max(vh.mCurrentTimeInMs, 0) * max / total));
        vh.mProgressBar.setSecondaryProgress(
                total <= 0 ? 0 : (int) ((double) Math.max(vh.mSecondaryProgressInMs, 0) * max / total));
    }

    private static String timeText(long ms) {
        StringBuilder sb = new StringBuilder();
        formatTime(ms, sb);
        return sb.toString();
    }

    /** Writes "m:ss", or "h:mm:ss" from an hour on. */
    static void formatTime(long ms, StringBuilder sb) {
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        seconds %= 60;
        sb.append(hours > 0
                ? String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.ROOT, "%d:%02d", minutes, seconds));
    }
}
