/*
 * Shows account details as a leanback guided step. The presenter pushes rows through
 * showAccountInfo, and each row becomes a guided action that AccountInfoActionsStylist renders.
 * Clicking a row copies its value to the clipboard. Dependencies come from a Dagger subcomponent,
 * and progress and error reporting go to the host activity and the router.
 */
package com.tordaria.zabava.ui.purchase.info.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.tordaria.zabava.dagger.accountinfo.AccountInfoModule
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.common.moxy.leanback.MvpGuidedStepFragment
import com.tordaria.zabava.ui.common.moxy.leanback.MvpProgressView
import com.tordaria.zabava.ui.purchase.info.presenter.AccountInfoPresenter
import com.tordaria.zabava.utils.Router
import androidx.core.content.ContextCompat
import ru.rt.video.app.toasty.Toasty
import javax.inject.Inject
import ru.rt.video.app.utils.appComponent

class AccountInfoFragment : MvpGuidedStepFragment(), IAccountInfoView {
    @Inject
    lateinit var router: Router

    @Inject
    @InjectPresenter
    lateinit var presenter: AccountInfoPresenter

    /**
     * Hands Moxy the Dagger-injected instance instead of letting it build one, so it is valid only
     * after injectDependencies has run.
     */
    @ProvidePresenter
    fun providePresenter(): AccountInfoPresenter = presenter
    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return AccountInfoActionsStylist()
    }

    override fun onProvideTheme(): Int {
        return R.style.LightThemeWhiteGuidedContentTextAccent
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return ActionInfoGuidanceStylist()
    }

    /**
     * The breadcrumb stays empty; title, description and the account icon fill the panel laid out
     * by ActionInfoGuidanceStylist.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            getString(R.string.account_info_fragment_title),
            "",
            getString(R.string.account_info_fragment_description),
            requireContext().getDrawable(R.drawable.ic_home_account)
        )
    }

    /**
     * The cast below holds because onCreateActionsStylist always returns
     * AccountInfoActionsStylist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (guidedActionsStylist as AccountInfoActionsStylist).setHeaderTitle(getString(R.string.accoint_info_actions_title))
        // resolves the background color from resources
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.black))
    }

    override fun showErrorScreen() {
        router.openErrorScreen()
    }

    /**
     * Replaces all current actions. Each portion's title and info become the action's title and
     * description, which the stylist binds into its title and body views.
     */
    override fun showAccountInfo(accountInfo: List<AccountInfoPortion>) {
        setActions(accountInfo.map {
            GuidedAction.Builder(requireContext())
                .title(it.title)
                .description(it.info)
                .build()
        })
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // copies the selected value to the clipboard and confirms with a toast
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The title becomes the clip label and the description the copied text, so the row's info
        // string is what gets copied.
        val clip = ClipData.newPlainText(action.title, action.description)
        clipboard.setPrimaryClip(clip)
        // The copied text also fills the value_copied message; duration 0 matches
        // Toast.LENGTH_SHORT.
        Toasty.normal(requireContext(), getString(R.string.value_copied, action.description), 0).show()
    }

    /**
     * Injection runs before super.onCreate so the lateinit presenter is set before the base class
     * can call providePresenter. Reversing the order would read an uninitialized property.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        injectDependencies()
        super.onCreate(savedInstanceState)
    }

    /**
     * Does nothing if the host activity is not an MvpProgressView; hideProgress behaves the same
     * way.
     */
    override fun showProgress() {
        (requireActivity() as? MvpProgressView)?.showProgress()
    }

    override fun hideProgress() {
        (requireActivity() as? MvpProgressView)?.hideProgress()
    }

    fun injectDependencies() {
        // Builds a subcomponent from the app component with a new AccountInfoModule and fills
        // router and presenter.
        appComponent.plus(AccountInfoModule()).inject(this)
    }
}
