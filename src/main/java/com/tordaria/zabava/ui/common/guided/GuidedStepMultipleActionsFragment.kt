/*
 * Builds a guided step from a WarningParams that newInstance stores in the fragment arguments. The
 * guidance and the action rows are both read from it on first use, and a click is passed on by its
 * id to the target fragment.
 */
package com.tordaria.zabava.ui.common.guided

import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import java.io.Serializable

/**
 * A message (title, description, icon) with a few actions. The id of the chosen action goes to
 * the target fragment when it is an [OnActionClickListener].
 */
class GuidedStepMultipleActionsFragment : GuidedStepSupportFragment() {

    /**
     * It travels in the arguments bundle, so it and its actions must stay Serializable.
     */
    data class WarningParams(
        val title: String,
        val description: String,
        val icon: Int,
        val actions: List<GuidedStepAction>
    ) : Serializable

    /**
     * id comes back in onWarningActionClick; titleRes is a string resource.
     */
    data class GuidedStepAction(val id: Long, val titleRes: Int) : Serializable

    interface OnActionClickListener {
        fun onWarningActionClick(actionId: Long)
    }

    /**
     * Read on first use; it throws if the fragment was made without arguments from newInstance.
     */
    private val params by lazy { requireArguments().getSerializable(ARG_PARAMS) as WarningParams }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance =
        GuidanceStylist.Guidance(params.title, params.description, "", requireContext().getDrawable(params.icon))

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        params.actions.forEach {
            // Rows keep the order of params.actions.
            actions.add(GuidedAction.Builder(activity).id(it.id).title(it.titleRes).build())
        }
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        (targetFragment as? OnActionClickListener)?.onWarningActionClick(action.id)
    }

    companion object {
        private const val ARG_PARAMS = "ARG_WARNING_PARAMS"

        fun newInstance(params: WarningParams) = GuidedStepMultipleActionsFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_PARAMS, params) }
        }
    }
}
