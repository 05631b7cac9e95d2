package androidx.leanback.widget;

import android.content.Context;

import com.tordaria.zabava.ui.tvcard.DisableAction;

public class DisablePlaybackControlsRow$SkipNextAction extends DisableAction {

    public DisablePlaybackControlsRow$SkipNextAction(Context context) {
        // The base constructor gets null icon and label; both are set just after.
        super(2131427773L);
        setIcon(PlaybackControlsRow.getStyledDrawable(context, 10));
        setLabel1(context.getString(2131886486));
        addKeyCode(87);
    }
}
