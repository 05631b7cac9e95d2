// Stand-in for androidx.leanback:leanback's FocusHighlight: the zoom factor constants.
package androidx.leanback.widget;

public interface FocusHighlight {
    int ZOOM_FACTOR_NONE = 0;
    int ZOOM_FACTOR_SMALL = 1;
    int ZOOM_FACTOR_MEDIUM = 2;
    int ZOOM_FACTOR_LARGE = 3;
    int ZOOM_FACTOR_XSMALL = 4;
}
