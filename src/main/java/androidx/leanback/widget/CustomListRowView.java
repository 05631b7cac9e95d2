/*
 * Builds a vertical row container from an inflated layout and exposes its custom_content
 * horizontal grid, which may change size. Focus goes to the row's children before the row itself.
 */
package androidx.leanback.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tordaria.zabava.R;

public class CustomListRowView extends LinearLayout {

    public CustomHorizontalGridView gridView;

    public CustomListRowView(Context context) {
        super(context, null, 0);
        LayoutInflater.from(context).inflate(2131624227, this);
        gridView = (CustomHorizontalGridView) findViewById(R.id.custom_content);
        gridView.setHasFixedSize(false);
        setOrientation(LinearLayout.VERTICAL);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public CustomHorizontalGridView getGridView() {
        return gridView;
    }
}
