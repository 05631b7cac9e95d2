// Stand-in for androidx.leanback's RoundedRectHelper: clips a view to its rounded outline.
package androidx.leanback.widget;

import android.view.View;

final class RoundedRectHelper {

    private RoundedRectHelper() {
    }

    static void setClipToRoundedOutline(View view, boolean clip) {
        view.setClipToOutline(clip);
    }
}
