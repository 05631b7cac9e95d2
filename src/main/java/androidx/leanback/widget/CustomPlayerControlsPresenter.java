/*
 * Shows the playback time labels as hh:mm:ss. A non-negative timeOffset is added to the total
 * time, and liveLabel replaces the current-time text.
 */
package androidx.leanback.widget;

import androidx.leanback.util.MathUtil;
import android.widget.TextView;

import com.tordaria.zabava.R;

import java.util.Locale;

public class CustomPlayerControlsPresenter extends PlaybackControlsPresenter {

    /**
     * A negative value, which is the default, means no offset is applied.
     */
    public long timeOffset = -1;
    public String liveLabel = "";

    public CustomPlayerControlsPresenter(int layoutResourceId) {
        super(layoutResourceId);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, and subtracts 24 once when hours reach
     * 24. For example, 90061000 ms is 25 h 1 m 1 s, shown as "01:01:01".
     */
    public final String formatTime(long millis) {
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;

        seconds -= (minutes * 60);
        minutes -= (hours * 60);

        hours = hours >= 24 ? hours - 24 : hours;

        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }

    @Override
    public void setCurrentTimeLong(PlaybackControlsPresenter.ViewHolder vh, long currentTime) {
        super.setCurrentTimeLong(vh, currentTime);
        TextView currentTimeView = (TextView) vh.view.findViewById(R.id.current_time);
        // When the total time, clamped to int, is -1, the current-time text is blanked.
        long duration = MathUtil.safeLongToInt(vh.mTotalTimeInMs);
        if (duration == -1) {
            currentTimeView.setText("");
        } else {
            if (timeOffset < 0) {
                currentTimeView.setText(formatTime(currentTime));
            } else {
                currentTimeView.setText(liveLabel);
            }
        }
    }

    @Override
    public void setTotalTimeLong(PlaybackControlsPresenter.ViewHolder vh, long newDuration) {
        super.setTotalTimeLong(vh, newDuration);
        TextView totalTimeView = (TextView) vh.view.findViewById(R.id.total_time);
        totalTimeView.setText(formatTime(timeOffset < 0 ? newDuration : newDuration + timeOffset));
    }
}
