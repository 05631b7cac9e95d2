// Stand-in for androidx.leanback's Row: a row of a browse list, with an optional header.
package androidx.leanback.widget;

public class Row {

    private HeaderItem headerItem;

    public Row(HeaderItem headerItem) {
        this.headerItem = headerItem;
    }

    public Row() {
    }

    public final HeaderItem getHeaderItem() {
        return headerItem;
    }
}
