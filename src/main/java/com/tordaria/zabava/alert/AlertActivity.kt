/*
 * Shows a guided-step confirmation screen and returns the answer. The activity adds AlertFragment
 * as its root. The fragment reads AlertParams from the starting intent to build its guidance and
 * two actions. A click goes back to finishWith, which sets the result and closes the activity.
 */
package com.tordaria.zabava.alert

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import com.tordaria.zabava.R

/**
 * Asks the user to confirm: shows the title and subtitle of the AlertParams it is started with
 * (extra "extra_alert_params") and returns the answer as the AlertResult extra "extra_alert_result".
 */
class AlertActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(this, AlertFragment(), android.R.id.content)
        }
    }

    /**
     * PROCEED maps to RESULT_OK and CANCEL to RESULT_CANCELED, and in both cases the enum itself
     * is put in the result intent.
     */
    fun finishWith(result: AlertResult) {
        setResult(
            if (result == AlertResult.PROCEED) Activity.RESULT_OK else Activity.RESULT_CANCELED,
            Intent().putExtra(EXTRA_ALERT_RESULT, result)
        )
        finish()
    }

    class AlertFragment : GuidedStepSupportFragment() {

        /**
         * This is read from the activity's intent on every access, and the cast throws if the
         * extra is missing or is not an AlertParams.
         */
        private val params: AlertParams
            get() = requireActivity().intent.getSerializableExtra(EXTRA_ALERT_PARAMS) as AlertParams

        /**
         * The description is an empty string and no icon is given.
         */
        override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance =
            GuidanceStylist.Guidance(params.title, params.subtitle, "", null)

        override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
            actions.add(GuidedAction.Builder(requireContext()).id(ACTION_PROCEED).title(params.proceedButtonText).build())
            actions.add(GuidedAction.Builder(requireContext()).id(ACTION_CANCEL).title(R.string.action_cancel).build())
        }

        /**
         * Any action other than ACTION_PROCEED counts as CANCEL. The cast throws if the fragment
         * is hosted by some other activity.
         */
        override fun onGuidedActionClicked(action: GuidedAction) {
            (requireActivity() as AlertActivity).finishWith(
                if (action.id == ACTION_PROCEED) AlertResult.PROCEED else AlertResult.CANCEL
            )
        }
    }

    companion object {
        const val EXTRA_ALERT_PARAMS = "extra_alert_params"
        const val EXTRA_ALERT_RESULT = "extra_alert_result"
        /**
         * These ids only need to differ from each other within this fragment's action list.
         */
        private const val ACTION_PROCEED = 1L
        private const val ACTION_CANCEL = 2L
    }
}
