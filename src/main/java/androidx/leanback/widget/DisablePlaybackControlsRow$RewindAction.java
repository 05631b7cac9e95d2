package androidx.leanback.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tordaria.zabava.ui.tvcard.DisableMultiAction;

public class DisablePlaybackControlsRow$RewindAction extends DisableMultiAction {

    /**
     * Index 0 is the normal state; indexes 1..numSpeeds are speeds formatted with index + 1, so
     * index 1 gets 2. The labels rely on getActionCount() covering numSpeeds + 1 slots.
     */
    public DisablePlaybackControlsRow$RewindAction(Context context, int numSpeeds) {
        super(2131427766);
        if (numSpeeds < 1) {
            throw new IllegalArgumentException("numSpeeds must be > 0");
        }
        this.mDrawables = new Drawable[numSpeeds + 1];
        mDrawables[0] = PlaybackControlsRow.getStyledDrawable(context, 8);
        setIndex(0);
        String[] labels1 = new String[getActionCount()];
        String firstLabel = context.getString(2131886481);
        labels1[0] = firstLabel;
        String[] labels2 = new String[getActionCount()];
        labels2[0] = firstLabel;
        for (int speedIndex = 1; speedIndex <= numSpeeds; speedIndex++) {
            labels1[speedIndex] = context.getResources().getString(2131886460, speedIndex + 1);
            labels2[speedIndex] = context.getResources().getString(2131886482, speedIndex + 1);
        }
        this.mLabels = labels1;
        setIndex(0);
        this.mLabels2 = labels2;
        setIndex(0);
        addKeyCode(89);
    }
}
