// Stand-in for androidx.leanback:leanback's GuidedActionsStylist: builds the actions list of a
// guided step and creates and binds its item views (title, description, icon, check mark).
package androidx.leanback.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class GuidedActionsStylist {

    public static final int VIEW_TYPE_DEFAULT = 0;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView descriptionView;
        private final ImageView iconView;
        private final View checkmarkView;

        /**
         * isSubAction is ignored here; in the library the holder keeps it to tell a sub-action row
         * from a main one.
         */
        public ViewHolder(View v, boolean isSubAction) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.guidedactions_item_title);
            descriptionView = (TextView) v.findViewById(R.id.guidedactions_item_description);
            iconView = (ImageView) v.findViewById(R.id.guidedactions_item_icon);
            checkmarkView = v.findViewById(R.id.guidedactions_item_checkmark);
        }
    }

    private View mainView;
    private VerticalGridView actionsGridView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        mainView = inflater.inflate(onProvideLayoutId(), container, false);
        actionsGridView = (VerticalGridView) mainView.findViewById(R.id.guidedactions_list);
        return mainView;
    }

    public void onDestroyView() {
        mainView = null;
        actionsGridView = null;
    }

    /** Button actions are shown like the other actions here. */
    public void setAsButtonActions() {
    }

    public VerticalGridView getActionsGridView() {
        return actionsGridView;
    }

    public int onProvideLayoutId() {
        return R.layout.lb_guidedactions;
    }

    public int onProvideItemLayoutId() {
        return R.layout.lb_guidedactions_item;
    }

    public int onProvideItemLayoutId(int viewType) {
        // Only the default type has a layout here; the library also provides one for its
        // date-picker type.
        if (viewType == VIEW_TYPE_DEFAULT) {
            return onProvideItemLayoutId();
        }
        throw new RuntimeException("ViewType " + viewType + " not supported in GuidedActionsStylist");
    }

    public int getItemViewType(GuidedAction action) {
        // Every action gets the default type here; the library gives date-picker actions a type of
        // their own.
        return VIEW_TYPE_DEFAULT;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(onProvideItemLayoutId(), parent, false);
        return new ViewHolder(v, false);
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_DEFAULT) {
            return onCreateViewHolder(parent);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(onProvideItemLayoutId(viewType), parent, false);
        return new ViewHolder(v, false);
    }

    public void onBindViewHolder(ViewHolder vh, GuidedAction action) {
        if (vh.titleView != null) {
            vh.titleView.setText(action.getTitle());
        }
        if (vh.descriptionView != null) {
            CharSequence description = action.getDescription();
            vh.descriptionView.setText(description);
            vh.descriptionView.setVisibility(description == null || description.length() == 0 ? View.GONE : View.VISIBLE);
        }
        if (vh.iconView != null) {
            vh.iconView.setImageDrawable(action.getIcon());
            vh.iconView.setVisibility(action.getIcon() != null ? View.VISIBLE : View.GONE);
        }
        if (vh.checkmarkView != null) {
            boolean checkable = action.getCheckSetId() != GuidedAction.NO_CHECK_SET;
            vh.checkmarkView.setVisibility(checkable ? View.VISIBLE : View.GONE);
            if (vh.checkmarkView instanceof Checkable) {
                ((Checkable) vh.checkmarkView).setChecked(action.isChecked());
            }
        }
        vh.itemView.setFocusable(action.isFocusable() && !action.infoOnly());
        vh.itemView.setEnabled(action.isEnabled());
        vh.itemView.setAlpha(action.isEnabled() ? 1f : 0.5f);
    }
}
