// Stand-in for androidx.leanback's Row: a row of a browse list, with an optional header.
package androidx.leanback.widget;

public class Row {

    private HeaderItem headerItem;
    private long id = -1;

    public Row(long id, HeaderItem headerItem) {
        this.id = id;
        this.headerItem = headerItem;
    }

    public Row(HeaderItem headerItem) {
        this.headerItem = headerItem;
    }

    public Row() {
    }

    public final HeaderItem getHeaderItem() {
        return headerItem;
    }

    public final void setHeaderItem(HeaderItem headerItem) {
        this.headerItem = headerItem;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final long getId() {
        if (id == -1 && headerItem != null) return headerItem.getId();
        return id;
    }

    public boolean isRenderedAsRowView() {
        return true;
    }
}
