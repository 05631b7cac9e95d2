// Stand-in for androidx.leanback:leanback's GuidedStepSupportFragment: a fragment showing a
// guidance panel and a list of GuidedActions (plus button actions), built on the androidx
// Fragment stand-in. Actions with sub-actions open their sub-list in place of the actions.
package androidx.leanback.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionAdapter;
import androidx.leanback.widget.GuidedActionsStylist;

import java.util.ArrayList;
import java.util.List;

public class GuidedStepSupportFragment extends Fragment {

    static final String ENTRY_NAME_DEFAULT = "GuidedStepDefault";

    private GuidanceStylist guidanceStylist;
    private GuidedActionsStylist actionsStylist;
    private GuidedActionsStylist buttonActionsStylist;
    private List<GuidedAction> actions = new ArrayList<>();
    private List<GuidedAction> buttonActions = new ArrayList<>();
    private GuidedActionAdapter adapter;
    private GuidedActionAdapter buttonAdapter;
    private GuidedAction expandedAction;

    public GuidedStepSupportFragment() {
        guidanceStylist = onCreateGuidanceStylist();
        actionsStylist = onCreateActionsStylist();
        buttonActionsStylist = onCreateButtonActionsStylist();
    }

    public static int add(FragmentManager fragmentManager, GuidedStepSupportFragment fragment) {
        return add(fragmentManager, fragment, android.R.id.content);
    }

    public static int add(FragmentManager fragmentManager, GuidedStepSupportFragment fragment, int id) {
        // All steps share one back-stack name, and the fragment gets no tag; leanback names each
        // entry by the step's role and class name and tags the fragment.
        return fragmentManager.beginTransaction()
                .replace(id, fragment)
                .addToBackStack(ENTRY_NAME_DEFAULT)
                .commit();
    }

    /**
     * Replaces and commits even when a guided step is already in place, where leanback returns -1
     * without adding one, as happens after the activity is recreated.
     */
    public static int addAsRoot(Activity activity, GuidedStepSupportFragment fragment, int id) {
        return activity.getFragmentManager().beginTransaction().replace(id, fragment).commit();
    }

    public GuidanceStylist onCreateGuidanceStylist() {
        return new GuidanceStylist();
    }

    public GuidedActionsStylist onCreateActionsStylist() {
        return new GuidedActionsStylist();
    }

    public GuidedActionsStylist onCreateButtonActionsStylist() {
        GuidedActionsStylist stylist = new GuidedActionsStylist();
        stylist.setAsButtonActions();
        return stylist;
    }

    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        return new GuidanceStylist.Guidance("", "", "", null);
    }

    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
    }

    public void onCreateButtonActions(List<GuidedAction> actions, Bundle savedInstanceState) {
    }

    public void onGuidedActionClicked(GuidedAction action) {
    }

    public boolean onSubGuidedActionClicked(GuidedAction action) {
        return true;
    }

    public void onGuidedActionFocused(GuidedAction action) {
    }

    public long onGuidedActionEditedAndProceed(GuidedAction action) {
        return GuidedAction.ACTION_ID_NEXT;
    }

    /** The theme of the step's views; -1 keeps the host's theme. */
    public int onProvideTheme() {
        return -1;
    }

    public GuidanceStylist getGuidanceStylist() {
        return guidanceStylist;
    }

    public GuidedActionsStylist getGuidedActionsStylist() {
        return actionsStylist;
    }

    public List<GuidedAction> getActions() {
        return actions;
    }

    public void setActions(List<GuidedAction> actions) {
        this.actions = actions;
        if (adapter != null && expandedAction == null) {
            adapter.setActions(actions);
        }
    }

    public void setButtonActions(List<GuidedAction> actions) {
        this.buttonActions = actions;
        if (buttonAdapter != null) {
            buttonAdapter.setActions(actions);
        }
    }

    public GuidedAction findActionById(long id) {
        int index = findActionPositionById(id);
        return index >= 0 ? actions.get(index) : null;
    }

    public int findActionPositionById(long id) {
        for (int i = 0; i < actions.size(); i++) {
            if (actions.get(i).getId() == id) return i;
        }
        return -1;
    }

    public GuidedAction findButtonActionById(long id) {
        int index = findButtonActionPositionById(id);
        return index >= 0 ? buttonActions.get(index) : null;
    }

    public int findButtonActionPositionById(long id) {
        for (int i = 0; i < buttonActions.size(); i++) {
            if (buttonActions.get(i).getId() == id) return i;
        }
        return -1;
    }

    public void notifyActionChanged(int position) {
        if (adapter != null && expandedAction == null && position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    public void notifyButtonActionChanged(int position) {
        if (buttonAdapter != null && position >= 0) {
            buttonAdapter.notifyItemChanged(position);
        }
    }

    /** Leaves every guided step added with {@link #add}; finishes the activity when there is none. */
    public void finishGuidedStepSupportFragments() {
        android.app.FragmentManager fm = getFragmentManager();
        if (fm != null) {
            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                // Matches this name exactly and pops from the oldest such entry, inclusive;
                // leanback looks for the name prefix of the first step's entrance entry.
                if (ENTRY_NAME_DEFAULT.equals(fm.getBackStackEntryAt(i).getName())) {
                    fm.popBackStack(fm.getBackStackEntryAt(i).getId(), android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    return;
                }
            }
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<GuidedAction> newActions = new ArrayList<>();
        onCreateActions(newActions, savedInstanceState);
        setActions(newActions);
        ArrayList<GuidedAction> newButtonActions = new ArrayList<>();
        onCreateButtonActions(newButtonActions, savedInstanceState);
        setButtonActions(newButtonActions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int theme = onProvideTheme();
        // With -1 the host's inflater is used as it is; leanback then looks up the guidedStepTheme
        // attribute when the host's theme is not a guided-step theme.
        LayoutInflater themed = theme == -1 ? inflater
                : inflater.cloneInContext(new ContextThemeWrapper(inflater.getContext(), theme));
        ViewGroup root = (ViewGroup) themed.inflate(R.layout.lb_guidedstep_fragment, container, false);

        ViewGroup guidanceFrame = (ViewGroup) root.findViewById(R.id.content_fragment);
        guidanceFrame.addView(guidanceStylist.onCreateView(themed, guidanceFrame, onCreateGuidance(savedInstanceState)));

        ViewGroup actionsFrame = (ViewGroup) root.findViewById(R.id.action_fragment);
        actionsFrame.addView(actionsStylist.onCreateView(themed, actionsFrame));
        adapter = new GuidedActionAdapter(actions, new GuidedActionAdapter.ClickListener() {
            @Override
            public void onGuidedActionClicked(GuidedAction action) {
                onActionClicked(action);
            }
        }, new GuidedActionAdapter.FocusListener() {
            @Override
            public void onGuidedActionFocused(GuidedAction action) {
                GuidedStepSupportFragment.this.onGuidedActionFocused(action);
            }
        }, actionsStylist);
        actionsStylist.getActionsGridView().setAdapter(adapter);

        ViewGroup buttonsFrame = (ViewGroup) root.findViewById(R.id.buttons_scroller);
        buttonsFrame.addView(buttonActionsStylist.onCreateView(themed, buttonsFrame));
        buttonAdapter = new GuidedActionAdapter(buttonActions, new GuidedActionAdapter.ClickListener() {
            @Override
            public void onGuidedActionClicked(GuidedAction action) {
                GuidedStepSupportFragment.this.onGuidedActionClicked(action);
            }
        }, new GuidedActionAdapter.FocusListener() {
            @Override
            public void onGuidedActionFocused(GuidedAction action) {
                GuidedStepSupportFragment.this.onGuidedActionFocused(action);
            }
        }, buttonActionsStylist);
        buttonActionsStylist.getActionsGridView().setAdapter(buttonAdapter);
        return root;
    }

    private void onActionClicked(GuidedAction action) {
        if (expandedAction != null) {
            if (onSubGuidedActionClicked(action)) {
                collapseSubActions();
            }
        } else if (action.hasSubActions()) {
            expandedAction = action;
            adapter.setActions(action.getSubActions());
        } else {
            onGuidedActionClicked(action);
        }
    }

    public void collapseSubActions() {
        if (expandedAction != null) {
            expandedAction = null;
            if (adapter != null) adapter.setActions(actions);
        }
    }

    @Override
    public void onDestroyView() {
        guidanceStylist.onDestroyView();
        actionsStylist.onDestroyView();
        buttonActionsStylist.onDestroyView();
        adapter = null;
        buttonAdapter = null;
        expandedAction = null;
        super.onDestroyView();
    }
}
