// Stand-in for androidx.leanback:leanback's VerticalGridView: a vertical BaseGridView.
package androidx.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalGridView extends BaseGridView {

    public VerticalGridView(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library, no column-count or column-width attributes are read here.
     */
    public VerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
