/*
 * Builds the transport actions of a playback controls row on top of actions that can be shown as
 * disabled. Rewind and fast forward are multi-state actions with one normal state plus numSpeeds
 * speed states, each with two label sets. Skip next and skip previous have one icon and one label.
 * Every constructor sets the action id, fills its icon and labels from the context, and binds a
 * media key with addKeyCode.
 */
package androidx.leanback.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

import com.tordaria.zabava.ui.tvcard.DisableAction;
import com.tordaria.zabava.ui.tvcard.DisableMultiAction;

/** Transport actions of the playback controls row that can be shown as disabled. */
public class DisablePlaybackControlsRow {

    /**
     * Steps through its states by index; index 0 is the normal, not-seeking state.
     */
    public static class FastForwardAction extends DisableMultiAction {

        /**
         * Index 0 is the normal state; indexes 1..numSpeeds are speeds formatted with index + 1, so
         * index 1 gets 2. The label arrays rely on getActionCount() covering numSpeeds + 1 slots.
         */
        public FastForwardAction(Context context, int numSpeeds) {
            super(2131427765);
            // The check runs before any array is sized, so a count of zero or less throws instead
            // of building an action with no speed states.
            if (numSpeeds < 1) {
                throw new IllegalArgumentException("numSpeeds must be > 0");
            }
            // Sized to one slot per state, so numSpeeds 1 gives 2 slots. Only slot 0 gets a
            // drawable here.
            this.mDrawables = new Drawable[numSpeeds + 1];
            this.mDrawables[0] = PlaybackControlsRow.getStyledDrawable(context, 1);
            setIndex(0);
            String[] labels1 = new String[getActionCount()];
            String firstLabel = context.getString(2131886469);
            labels1[0] = firstLabel;
            String[] labels2 = new String[getActionCount()];
            // Both label sets share the normal-state label; only their speed entries differ.
            labels2[0] = firstLabel;
            // With numSpeeds 2, the loop fills indexes 1 and 2 with the values 2 and 3 formatted
            // into each label set.
            for (int speedIndex = 1; speedIndex <= numSpeeds; speedIndex++) {
                labels1[speedIndex] = context.getResources().getString(2131886459, speedIndex + 1);
                labels2[speedIndex] = context.getResources().getString(2131886470, speedIndex + 1);
            }
            this.mLabels = labels1;
            setIndex(0);
            this.mLabels2 = labels2;
            setIndex(0);
            // Ties the media fast-forward key to this action.
            addKeyCode(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        }
    }

    /**
     * Mirrors FastForwardAction, with its own id, drawable index, label resources and the media
     * rewind key.
     */
    public static class RewindAction extends DisableMultiAction {

        /**
         * Index 0 is the normal state; indexes 1..numSpeeds are speeds formatted with index + 1, so
         * index 1 gets 2. The labels rely on getActionCount() covering numSpeeds + 1 slots.
         */
        public RewindAction(Context context, int numSpeeds) {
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
            addKeyCode(KeyEvent.KEYCODE_MEDIA_REWIND);
        }
    }

    /**
     * Single-state action: one fixed icon and label, no index to step through.
     */
    public static class SkipNextAction extends DisableAction {

        public SkipNextAction(Context context) {
            super(2131427773L);
            setIcon(PlaybackControlsRow.getStyledDrawable(context, 10));
            setLabel1(context.getString(2131886486));
            addKeyCode(KeyEvent.KEYCODE_MEDIA_NEXT);
        }
    }

    /**
     * Same shape as SkipNextAction, bound to the media previous key.
     */
    public static class SkipPreviousAction extends DisableAction {

        public SkipPreviousAction(Context context) {
            super(2131427774L);
            setIcon(PlaybackControlsRow.getStyledDrawable(context, 11));
            setLabel1(context.getString(2131886487));
            addKeyCode(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        }
    }
}
