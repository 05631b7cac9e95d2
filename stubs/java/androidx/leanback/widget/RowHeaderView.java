// Stand-in for androidx.leanback:leanback's RowHeaderView: the text view of a row header.
package androidx.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RowHeaderView extends TextView {

    public RowHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
