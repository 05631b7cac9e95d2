// Stand-in for androidx.leanback:leanback's BaseGridView: a RecyclerView that keeps the window
// alignment setting (the plain stand-in lays out every item, so alignment only is stored).
package androidx.leanback.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseGridView extends RecyclerView {

    public static final int WINDOW_ALIGN_LOW_EDGE = 1;
    public static final int WINDOW_ALIGN_HIGH_EDGE = 1 << 1;
    public static final int WINDOW_ALIGN_BOTH_EDGE = WINDOW_ALIGN_LOW_EDGE | WINDOW_ALIGN_HIGH_EDGE;

    private int windowAlignment = WINDOW_ALIGN_BOTH_EDGE;

    BaseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getWindowAlignment() {
        return windowAlignment;
    }

    public void setWindowAlignment(int windowAlignment) {
        this.windowAlignment = windowAlignment;
    }

    private float windowAlignmentOffsetPercent = 50f;
    private boolean hasOverlappingRendering = true;

    public float getWindowAlignmentOffsetPercent() {
        return windowAlignmentOffsetPercent;
    }

    /**
     * This stub stores any value without a range check, while leanback rejects a percentage
     * outside 0 to 100 other than its disabled marker.
     */
    public void setWindowAlignmentOffsetPercent(float offsetPercent) {
        this.windowAlignmentOffsetPercent = offsetPercent;
    }

    /** Leaves spacing pixels of empty room between neighbouring items. */
    public void setHorizontalSpacing(int spacing) {
        GradientDrawable gap = new GradientDrawable();
        gap.setSize(spacing, spacing);
        setDividerDrawable(gap);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    public void setHasOverlappingRendering(boolean hasOverlapping) {
        this.hasOverlappingRendering = hasOverlapping;
    }

    @Override
    public boolean hasOverlappingRendering() {
        return hasOverlappingRendering;
    }
}
