// Stand-in for androidx.leanback:leanback's TitleView: a title text with its TitleViewAdapter.
package androidx.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleView extends FrameLayout implements TitleViewAdapter.Provider {

    private final TextView textView;
    private final TitleViewAdapter titleViewAdapter = new TitleViewAdapter() {
        @Override
        public View getSearchAffordanceView() {
            // This returns null here. The library's TitleView returns its search orb view, which
            // the browse fragment uses for the search affordance.
            return null;
        }

        @Override
        public void setTitle(CharSequence titleText) {
            textView.setText(titleText);
        }
    };

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setTextSize(24);
        addView(textView);
    }

    @Override
    public TitleViewAdapter getTitleViewAdapter() {
        return titleViewAdapter;
    }
}
