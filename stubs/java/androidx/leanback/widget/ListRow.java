// Stand-in for androidx.leanback's ListRow: a row whose items come from an ObjectAdapter.
package androidx.leanback.widget;

public class ListRow extends Row {

    private final ObjectAdapter adapter;
    private CharSequence contentDescription;

    public ListRow(HeaderItem header, ObjectAdapter adapter) {
        super(header);
        this.adapter = adapter;
    }

    public ListRow(long id, HeaderItem header, ObjectAdapter adapter) {
        super(id, header);
        this.adapter = adapter;
    }

    public ListRow(ObjectAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public final ObjectAdapter getAdapter() {
        return adapter;
    }

    public CharSequence getContentDescription() {
        if (contentDescription != null) return contentDescription;
        HeaderItem header = getHeaderItem();
        return header == null ? null : header.getName();
    }

    public void setContentDescription(CharSequence contentDescription) {
        this.contentDescription = contentDescription;
    }
}
