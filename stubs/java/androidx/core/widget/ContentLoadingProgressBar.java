// Stand-in for androidx.core's ContentLoadingProgressBar: a ProgressBar.
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Lacks androidx's delayed show() and hide(); it is only a plain ProgressBar.
 */
public class ContentLoadingProgressBar extends ProgressBar {

    public ContentLoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
