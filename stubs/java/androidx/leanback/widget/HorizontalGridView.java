// Stand-in for androidx.leanback:leanback's HorizontalGridView: a horizontal BaseGridView.
package androidx.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalGridView extends BaseGridView {

    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    private int fadingLeftEdgeLength;
    private int fadingRightEdgeLength;

    /** Length of the fade at the left edge, in pixels (0 for none). */
    public void setFadingLeftEdgeLength(int fadeLength) {
        fadingLeftEdgeLength = fadeLength;
        setHorizontalFadingEdgeEnabled(fadingLeftEdgeLength > 0 || fadingRightEdgeLength > 0);
        setFadingEdgeLength(Math.max(fadingLeftEdgeLength, fadingRightEdgeLength));
    }

    /** Length of the fade at the right edge, in pixels (0 for none). */
    public void setFadingRightEdgeLength(int fadeLength) {
        fadingRightEdgeLength = fadeLength;
        setHorizontalFadingEdgeEnabled(fadingLeftEdgeLength > 0 || fadingRightEdgeLength > 0);
        setFadingEdgeLength(Math.max(fadingLeftEdgeLength, fadingRightEdgeLength));
    }
}
