// Stand-in for androidx.leanback's PlaybackRowPresenter: the base of the presenters of a player's
// controls row.
package androidx.leanback.widget;

import android.view.View;

public abstract class PlaybackRowPresenter extends RowPresenter {

    public static class ViewHolder extends RowPresenter.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    /** Called when the controls show again after being hidden. */
    public void onReappear(RowPresenter.ViewHolder rowViewHolder) {
    }
}
