/*
 * Wraps a guided-step fragment as a function of Router, so invoking it with a router adds that
 * fragment into the guided content container.
 */
package com.tordaria.zabava.ui.purchase.card.presenter

import androidx.leanback.app.GuidedStepSupportFragment
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.utils.Router

class AddGuidedStepAction(private val fragment: GuidedStepSupportFragment) : (Router) -> Unit {
    override fun invoke(router: Router) {
        router.addGuidedStep(fragment, R.id.guided_content)
    }
}
