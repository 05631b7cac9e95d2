// Stand-in for androidx.leanback's PresenterSelector: picks the presenter of an item.
package androidx.leanback.widget;

public abstract class PresenterSelector {

    public abstract Presenter getPresenter(Object item);

    public Presenter[] getPresenters() {
        return null;
    }
}
