// Stand-in for androidx.leanback's DetailsOverviewRow: the top row of a details screen, holding
// the item described, an image and the actions offered for it.
package androidx.leanback.widget;

import android.graphics.drawable.Drawable;

public class DetailsOverviewRow extends Row {

    private Object mItem;
    private Drawable mImageDrawable;
    private ObjectAdapter mActionsAdapter;

    public DetailsOverviewRow(Object item) {
        mItem = item;
    }

    public final Object getItem() {
        return mItem;
    }

    public final Drawable getImageDrawable() {
        return mImageDrawable;
    }

    public final void setImageDrawable(Drawable drawable) {
        mImageDrawable = drawable;
    }

    public final ObjectAdapter getActionsAdapter() {
        return mActionsAdapter;
    }

    public final void setActionsAdapter(ObjectAdapter adapter) {
        mActionsAdapter = adapter;
    }
}
