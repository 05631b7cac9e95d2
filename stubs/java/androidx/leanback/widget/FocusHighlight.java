// Stand-in for androidx.leanback:leanback's FocusHighlight: the zoom factor constant.
package androidx.leanback.widget;

public interface FocusHighlight {
    int ZOOM_FACTOR_MEDIUM = 2;
}
