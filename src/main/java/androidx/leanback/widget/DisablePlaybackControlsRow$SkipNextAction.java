package androidx.leanback.widget;

import android.content.Context;

import com.tordaria.zabava.ui.tvcard.DisableAction;

public class DisablePlaybackControlsRow$SkipNextAction extends DisableAction {

    public DisablePlaybackControlsRow$SkipNextAction(Context context) {
        // The base constructor gets null icon and label; both are set just after.
        super(2131427773L, null, null, null, 14);
        b = PlaybackControlsRow.a(context, 10);
        c = context.getString(2131886486);
        a(87);
    }
}
