// Stand-in for androidx.leanback's HeaderItem: the id and name of a row header.
package androidx.leanback.widget;

public class HeaderItem {

    private final long id;
    private final String name;

    public HeaderItem(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public HeaderItem(String name) {
        this(-1, name);
    }

    public final long getId() {
        return id;
    }

    public final String getName() {
        return name;
    }
}
