// Stand-in for androidx.constraintlayout's ConstraintLayout: a plain FrameLayout (constraints are
// not applied; children are placed by their gravity).
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
