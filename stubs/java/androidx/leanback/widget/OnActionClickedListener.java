// Stand-in for androidx.leanback's OnActionClickedListener: told when an Action is clicked.
package androidx.leanback.widget;

public interface OnActionClickedListener {
    void onActionClicked(Action action);
}
