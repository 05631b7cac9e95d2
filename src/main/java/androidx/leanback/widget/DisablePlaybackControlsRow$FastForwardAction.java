package androidx.leanback.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tordaria.zabava.ui.tvcard.DisableMultiAction;

public class DisablePlaybackControlsRow$FastForwardAction extends DisableMultiAction {

    /**
     * Index 0 is the normal state; indexes 1..numSpeeds are speeds formatted with index + 1, so
     * index 1 gets 2. The label arrays rely on getActionCount() covering numSpeeds + 1 slots.
     */
    public DisablePlaybackControlsRow$FastForwardAction(Context context, int numSpeeds) {
        super(2131427765);
        if (numSpeeds < 1) {
            throw new IllegalArgumentException("numSpeeds must be > 0");
        }
        this.mDrawables = new Drawable[numSpeeds + 1];
        Drawable icon = PlaybackControlsRow.getStyledDrawable(context, 1);
        this.mDrawables[0] = icon;
        setIndex(0);
        String[] labels1 = new String[getActionCount()];
        String firstLabel = context.getString(2131886469);
        labels1[0] = firstLabel;
        String[] labels2 = new String[getActionCount()];
        labels2[0] = firstLabel;
        for (int speedIndex = 1; speedIndex <= numSpeeds; speedIndex++) {
            labels1[speedIndex] = context.getResources().getString(2131886459, speedIndex + 1);
            labels2[speedIndex] = context.getResources().getString(2131886470, speedIndex + 1);
        }
        this.mLabels = labels1;
        setIndex(0);
        this.mLabels2 = labels2;
        setIndex(0);
        addKeyCode(90);
    }

}
