// Stand-in for androidx.leanback's ControlButtonPresenterSelector: the presenters of the player's
// control buttons; each shows an Action's icon, described by its label.
package androidx.leanback.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ControlButtonPresenterSelector extends PresenterSelector {

    static class ControlButtonPresenter extends Presenter {
        private final int mLayoutResourceId;

        ControlButtonPresenter(int layoutResourceId) {
            mLayoutResourceId = layoutResourceId;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(mLayoutResourceId, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            Action action = (Action) item;
            ImageView icon = viewHolder.view.findViewById(R.id.icon);
            icon.setImageDrawable(action.getIcon());
            // This stub sets only the icon and the description, while leanback also writes the
            // first label into the layout's label view when there is one.
            viewHolder.view.setContentDescription(
                    action.getLabel2() != null ? action.getLabel2() : action.getLabel1());
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
            ImageView icon = viewHolder.view.findViewById(R.id.icon);
            icon.setImageDrawable(null);
            viewHolder.view.setContentDescription(null);
        }
    }

    private final Presenter mPrimaryPresenter = new ControlButtonPresenter(R.layout.lb_control_button_primary);
    private final Presenter mSecondaryPresenter = new ControlButtonPresenter(R.layout.lb_control_button_secondary);

    public Presenter getPrimaryPresenter() {
        return mPrimaryPresenter;
    }

    public Presenter getSecondaryPresenter() {
        return mSecondaryPresenter;
    }

    @Override
    public Presenter getPresenter(Object item) {
        return mPrimaryPresenter;
    }
}
