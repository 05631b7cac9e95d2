/*
 * Leanback guided-step screen where the user types an activation code, driven by
 * ActivateOttTvPresenter. Pressing the add action passes the typed text to presenter.confirmCode.
 * If the presenter accepts it, the presenter calls showConfirmDialog, which opens an alert through
 * the router. The alert's answer comes back in onActivityResult, and PROCEED triggers
 * presenter.onConfirmed. The presenter then calls showSuccess to push the success step, or
 * showError to show the message inside the edit field. Dependencies must be injected before
 * super.onCreate.
 */
package com.tordaria.zabava.ui.otttv.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.EditTextWithProgress
import androidx.leanback.widget.GuidedAction
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.tordaria.zabava.alert.AlertParams
import com.tordaria.zabava.alert.AlertResult
import com.tordaria.zabava.dagger.otttv.ActivateOttTvModule
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.common.moxy.leanback.EditTextGuidedStepFragment
import com.tordaria.zabava.ui.otttv.presenter.ActivateOttTvPresenter
import com.tordaria.zabava.utils.Router
import javax.inject.Inject
import ru.rt.video.app.utils.appComponent

class ActivateOttTvFragment : EditTextGuidedStepFragment(), IActivateOttTvView {

    companion object {
        private const val ADD_ACTION_ID: Long = 1
        private const val CANCEL_ACTION_ID: Long = 2
    }

    /**
     * Dagger injects this instance, and providePresenter hands the same one to Moxy.
     */
    @Inject @InjectPresenter lateinit var presenter: ActivateOttTvPresenter

    @ProvidePresenter
    fun providePresenter(): ActivateOttTvPresenter = presenter

    @Inject lateinit var router: Router

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run first: providePresenter reads this lateinit field, and Kotlin throws if it is
        // read before it is set.
        injectDependency()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after super so the base layout's title views already exist.
        requireView().findViewById<TextView>(R.id.title).text = getString(2131886141)
        requireView().findViewById<TextView>(R.id.title_description).text = getString(2131886136)
    }

    override fun closeScreen() {
        // Pops the back stack, which leaves this screen.
        requireFragmentManager().popBackStack()
    }

    override fun showSuccess() {
        // Adds the success step on top of this one.
        GuidedStepSupportFragment.add(requireFragmentManager(), ActivateOttTvSuccessFragment())
    }

    override fun showError(error: String) {
        requireView().findViewById<EditTextWithProgress>(R.id.edit_text_with_progress).showError(error)
    }

    override fun showProgress() {
        requireView().findViewById<EditTextWithProgress>(R.id.edit_text_with_progress).showProgress()
    }

    override fun hideProgress() {
        requireView().findViewById<EditTextWithProgress>(R.id.edit_text_with_progress).hideProgress()
    }

    override fun showConfirmDialog() {
        val params = AlertParams(
            getString(R.string.activate_ott_tv_confirm_title),
            getString(R.string.activate_ott_tv_confirm_subtitle),
            getString(2131886137)
        )

        router.showAlert(this, params)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If data or the extra is missing, result is null, which does not equal PROCEED, so
        // nothing happens.
        val result = data?.getSerializableExtra("extra_alert_result") as AlertResult?
        if (result == AlertResult.PROCEED) {
            presenter.onConfirmed()
        }
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // These ids select the branches in onGuidedActionClicked.
        actions.add(GuidedAction.Builder(activity).id(ADD_ACTION_ID).title(2131886137).build())
        actions.add(GuidedAction.Builder(activity).id(CANCEL_ACTION_ID).title(2131886422).build())
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id) {
            ADD_ACTION_ID -> {
                // Passes the raw text unchanged; the length check happens in the presenter.
                presenter.confirmCode(requireView().findViewById<EditTextWithProgress>(R.id.edit_text_with_progress).editText.text.toString())
            }
            CANCEL_ACTION_ID -> {
                presenter.closeScreen()
            }
        }
    }

    private fun injectDependency() {
        // Builds a subcomponent from appComponent with ActivateOttTvModule and fills the @Inject
        // fields.
        appComponent.plus(ActivateOttTvModule()).inject(this)
    }
}
