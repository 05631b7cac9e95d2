// Stand-in for androidx.leanback:leanback's GuidedActionAdapter: the RecyclerView adapter that
// shows a list of GuidedActions through a GuidedActionsStylist and reports clicks and focus.
package androidx.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GuidedActionAdapter extends RecyclerView.Adapter<GuidedActionsStylist.ViewHolder> {

    public interface ClickListener {
        void onGuidedActionClicked(GuidedAction action);
    }

    public interface FocusListener {
        void onGuidedActionFocused(GuidedAction action);
    }

    private final List<GuidedAction> actions = new ArrayList<>();
    private final ClickListener clickListener;
    private final FocusListener focusListener;
    private final GuidedActionsStylist stylist;

    public GuidedActionAdapter(List<GuidedAction> actions, ClickListener clickListener,
            FocusListener focusListener, GuidedActionsStylist presenter) {
        this.clickListener = clickListener;
        this.focusListener = focusListener;
        this.stylist = presenter;
        setActions(actions);
    }

    public void setActions(List<GuidedAction> actions) {
        this.actions.clear();
        if (actions != null) {
            this.actions.addAll(actions);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    @Override
    public int getItemViewType(int position) {
        return stylist.getItemViewType(actions.get(position));
    }

    @Override
    public GuidedActionsStylist.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return stylist.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GuidedActionsStylist.ViewHolder holder, int position) {
        final GuidedAction action = actions.get(position);
        stylist.onBindViewHolder(holder, action);
        // Every click goes to performClick; unlike leanback, where a click on an action with
        // editable text or sub-actions starts editing or opens them, a click here never does
        // either.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick(action);
            }
        });
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && focusListener != null) {
                    focusListener.onGuidedActionFocused(action);
                }
            }
        });
    }

    /** Applies the action's check set (checkbox toggles, radio checks itself only) and reports the click. */
    public void performClick(GuidedAction action) {
        if (!action.isEnabled() || action.infoOnly()) {
            return;
        }
        int checkSetId = action.getCheckSetId();
        if (checkSetId == GuidedAction.CHECKBOX_CHECK_SET_ID) {
            action.setChecked(!action.isChecked());
            notifyDataSetChanged();
        } else if (checkSetId != GuidedAction.NO_CHECK_SET && !action.isChecked()) {
            for (GuidedAction other : actions) {
                if (other != action && other.getCheckSetId() == checkSetId) {
                    other.setChecked(false);
                }
            }
            action.setChecked(true);
            notifyDataSetChanged();
        }
        if (clickListener != null) {
            clickListener.onGuidedActionClicked(action);
        }
    }
}
