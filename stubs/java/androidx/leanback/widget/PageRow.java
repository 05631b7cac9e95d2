// Stand-in for androidx.leanback:leanback's PageRow: a header whose content is a whole fragment.
package androidx.leanback.widget;

public class PageRow extends Row {

    public PageRow(HeaderItem headerItem) {
        super(headerItem);
    }
}
