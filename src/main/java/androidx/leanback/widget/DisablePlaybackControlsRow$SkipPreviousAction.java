package androidx.leanback.widget;

import android.content.Context;

import com.tordaria.zabava.ui.tvcard.DisableAction;

public class DisablePlaybackControlsRow$SkipPreviousAction extends DisableAction {

    public DisablePlaybackControlsRow$SkipPreviousAction(Context context) {
        // The base constructor gets null icon and label; both are set just after.
        super(2131427774L, null, null, null, 14);
        b = PlaybackControlsRow.a(context, 11);
        c = context.getString(2131886487);
        a(88);
    }

}
