// Stand-in for androidx.leanback's Action: an action of a details row (id, labels, icon).
package androidx.leanback.widget;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class Action {

    public static final long NO_ID = -1;

    private long mId = NO_ID;
    private CharSequence mLabel1;
    private CharSequence mLabel2;
    private Drawable mIcon;
    private final ArrayList<Integer> mKeyCodes = new ArrayList<>();

    public Action(long id) {
        this(id, "");
    }

    public Action(long id, CharSequence label) {
        this(id, label, null);
    }

    public Action(long id, CharSequence label1, CharSequence label2) {
        this(id, label1, label2, null);
    }

    public Action(long id, CharSequence label1, CharSequence label2, Drawable icon) {
        mId = id;
        mLabel1 = label1;
        mLabel2 = label2;
        mIcon = icon;
    }

    public final long getId() {
        return mId;
    }

    public final CharSequence getLabel1() {
        return mLabel1;
    }

    public final void setLabel1(CharSequence label) {
        mLabel1 = label;
    }

    public final CharSequence getLabel2() {
        return mLabel2;
    }

    public final void setLabel2(CharSequence label) {
        mLabel2 = label;
    }

    public final Drawable getIcon() {
        return mIcon;
    }

    public final void setIcon(Drawable icon) {
        mIcon = icon;
    }

    public final void addKeyCode(int keyCode) {
        mKeyCodes.add(keyCode);
    }

    public boolean respondsToKeyCode(int keyCode) {
        return mKeyCodes.contains(keyCode);
    }

    @Override
    public String toString() {
        // Gives only the first label, and "null" when it is null, while leanback joins both labels
        // with a space.
        return String.valueOf(mLabel1);
    }
}
