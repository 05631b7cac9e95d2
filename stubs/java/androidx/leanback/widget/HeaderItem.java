// Stand-in for androidx.leanback's HeaderItem: the id and name of a row header.
package androidx.leanback.widget;

public class HeaderItem {

    private final long id;
    private final String name;
    private CharSequence description;
    private CharSequence contentDescription;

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

    public CharSequence getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(CharSequence contentDescription) {
        this.contentDescription = contentDescription;
    }

    public CharSequence getDescription() {
        return description;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }
}
