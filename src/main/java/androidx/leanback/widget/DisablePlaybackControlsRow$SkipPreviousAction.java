package androidx.leanback.widget;

import android.content.Context;

import com.tordaria.zabava.ui.tvcard.DisableAction;

public class DisablePlaybackControlsRow$SkipPreviousAction extends DisableAction {

    public DisablePlaybackControlsRow$SkipPreviousAction(Context context) {
        // The base constructor gets null icon and label; both are set just after.
        super(2131427774L);
        setIcon(PlaybackControlsRow.getStyledDrawable(context, 11));
        setLabel1(context.getString(2131886487));
        addKeyCode(88);
    }

}
