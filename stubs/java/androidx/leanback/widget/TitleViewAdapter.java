// Stand-in for androidx.leanback:leanback's TitleViewAdapter: what a browse fragment asks of its
// title view.
package androidx.leanback.widget;

import android.view.View;

public abstract class TitleViewAdapter {

    public interface Provider {
        TitleViewAdapter getTitleViewAdapter();
    }

    public void setTitle(CharSequence titleText) {
    }

    public abstract View getSearchAffordanceView();
}
