/*
 * Shows a Leanback guided-step screen with three parts: a guidance panel with support contacts and
 * a QR code, an action list, and a set of switches for app-wide flags. The action list starts with
 * a send-diagnostics button and gains read-only diagnostic rows. Clicking action 1 disables it and
 * asks the presenter to send diagnostics. The presenter answers through showSuccess or showError,
 * and both enable the action again. Each switch listener writes its state to CorePreferences and
 * to the matching static field on MainActivity, and some also set MainActivity.restartWithNewCats.
 */
package com.tordaria.zabava.ui.help.view

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.tordaria.zabava.dagger.help.HelpModule
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.MainActivity
import com.tordaria.zabava.ui.common.moxy.leanback.MvpGuidedStepFragment
import com.tordaria.zabava.ui.help.presenter.HelpPresenter
import com.tordaria.zabava.utils.CorePreferences

import ru.rt.video.app.networkdata.data.DiagnosticInfo
import ru.rt.video.app.networkdata.data.TechSupportInfo
import ru.rt.video.app.toasty.Toasty
import ru.rt.video.app.utils.appComponent
import ru.rt.video.app.utils.loadImage

import timber.log.Timber

import javax.inject.Inject

class HelpFragment : MvpGuidedStepFragment(), IHelpView {
    /**
     * Filled by Dagger in onCreate, then handed to Moxy through providePresenter.
     */
    @Inject
    @InjectPresenter
    lateinit var presenter: HelpPresenter

    @ProvidePresenter
    fun providePresenter(): HelpPresenter = presenter

    companion object {
        // Switch that takes the focus again when the screen resumes
        @JvmField
        var focusView: View? = null
    }

    /**
     * focusView is null before the first onViewCreated and after onDestroyView, so nothing is
     * focused then.
     */
    override fun onResume() {
        super.onResume()
        focusView?.requestFocus()
    }

    override fun onStop() {
        super.onStop()
        MainActivity.restartContext = requireContext()
    }

    /**
     * Re-enables action 1, which onGuidedActionClicked disabled, so the user can send diagnostics
     * again.
     */
    override fun showSuccess(message: String) {
        val action = findActionById(1)
        action.isEnabled = true
        Toasty.success(requireContext(), message).show()
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return HelpActionsStylist()
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return object : GuidanceStylist() {
            override fun onProvideLayoutId(): Int {
                return R.layout.help_guidance
            }
        }
    }

    override fun onProvideTheme(): Int {
        return R.style.HelpTheme
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        // Title is null; the breadcrumb set here is later replaced by showTechSupportInfo, which
        // writes to the view with id guidance_breadcrumb.
        return GuidanceStylist.Guidance(
                null,
                requireContext().getString(R.string.help_guidance_description),
                requireContext().getString(R.string.help_guidance_breadcrumb),
                resources.getDrawable(R.drawable.ic_lk, null))
    }

    /**
     * Same re-enabling as showSuccess, plus a debug log of the throwable with the message.
     */
    override fun showError(e: Throwable, message: String) {
        val action = findActionById(1)
        action.isEnabled = true
        Toasty.error(requireContext(), message).show()
        Timber.d(e, message)
    }

    /**
     * A null techSupportInfo, or any null field in it, falls back to string resources. Only the QR
     * code has no fallback, so its image view is left untouched when qrcode is null.
     */
    override fun showTechSupportInfo(techSupportInfo: TechSupportInfo?) {
        val footer = techSupportInfo?.footer ?: getString(R.string.help_guidance_breadcrumb)
        val contact = techSupportInfo?.contact ?: getString(R.string.help_phone_number)
        val colored = SpannableString(footer)
        // Colouring runs from the first occurrence of contact to the end of footer, not just over
        // the contact. For footer "Call 8800 now" and contact "8800", start is 5 and "8800 now" is
        // coloured.
        val start = colored.indexOf(contact)
        // The empty check matters because indexOf("") returns 0, which would colour the whole
        // footer.
        if(contact.isNotEmpty() && start != -1) {
            val color = ContextCompat.getColor(requireContext(), R.color.text_warn)
            colored.setSpan(ForegroundColorSpan(color), start, colored.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        requireView().findViewById<TextView>(R.id.guidance_breadcrumb).text = colored
        requireView().findViewById<TextView>(R.id.email).text = techSupportInfo?.email ?: getString(R.string.help_default_email)
        val qrCodeUrl = techSupportInfo?.qrcode
        if (qrCodeUrl != null) {
            requireView().findViewById<ImageView>(R.id.qrCode).loadImage(qrCodeUrl)
        }
    }

    /**
     * Appends one info-only row per entry after the existing actions. Rows from earlier calls stay
     * in the list. Info-only rows can't be clicked, so onGuidedActionClicked only reacts to id 1.
     */
    override fun showDiagnosticInfo(data: List<DiagnosticInfo>) {
        val actions = actions
        for (info in data) {
            val action = GuidedAction.Builder(requireContext())
                    .title(info.title)
                    .description(info.value)
                    .infoOnly(true)
                    .build()
            actions.add(action)
        }
        setActions(actions)
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Action 1 sends the diagnostics to support.
        actions.add(GuidedAction.Builder(requireContext()).id(1).title(R.string.help_send_diagnostic_info).build())
    }

    /**
     * Disabling the action blocks a second send while one is pending, until showSuccess or
     * showError enables it again.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        if (action.id == 1L) {
            action.isEnabled = false
            presenter.sendDiagnosticInfo()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the lateinit presenter is set if the base class
        // asks providePresenter for it there. Reading the field unset would throw.
        appComponent.helpComponent(HelpModule()).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        // Drops the static reference to this view, so onResume does nothing until the next
        // onViewCreated sets it again.
        focusView = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (guidedActionsStylist as HelpActionsStylist).setHeaderTitle(getString(R.string.help_action_title))
        val color = ContextCompat.getColor(requireContext(), R.color.colorPrimary_night_opacity_80)
        view.setBackgroundColor(color)

        // Each listener is attached before isChecked is set. Setting isChecked fires the listener
        // only when it differs from the switch's current state, so the listeners below either
        // compare with MainActivity first or write the same value back.
        val hideReg = view.findViewById<Switch>(R.id.hide_reg)
        focusView = hideReg
        hideReg.setOnCheckedChangeListener(SwitchHideReg(this))
        hideReg.isChecked = MainActivity.hideReg
        val hideFed = view.findViewById<Switch>(R.id.hide_fed)
        hideFed.setOnCheckedChangeListener(SwitchHideFed(this))
        hideFed.isChecked = MainActivity.hideFed
        val hideSd = view.findViewById<Switch>(R.id.hide_sd)
        hideSd.setOnCheckedChangeListener(SwitchHideSd(this))
        hideSd.isChecked = MainActivity.hideSd
        val noPreview = view.findViewById<Switch>(R.id.no_preview)
        noPreview.setOnCheckedChangeListener(SwitchNoPreview(this))
        noPreview.isChecked = MainActivity.noPreview
        val autoPreview = view.findViewById<Switch>(R.id.auto_preview)
        autoPreview.setOnCheckedChangeListener(SwitchAutoPreview(this))
        autoPreview.isChecked = MainActivity.autoPreview
        val leaveFav = view.findViewById<Switch>(R.id.leave_fav)
        leaveFav.setOnCheckedChangeListener(SwitchLeaveFav(this))
        leaveFav.isChecked = MainActivity.leaveFav
        val leftRight = view.findViewById<Switch>(R.id.left_right)
        leftRight.setOnCheckedChangeListener(SwitchLeftRight(this))
        leftRight.isChecked = MainActivity.leftRight
        val upDown = view.findViewById<Switch>(R.id.up_down)
        upDown.setOnCheckedChangeListener(SwitchUpDown(this))
        upDown.isChecked = MainActivity.upDown
        val lastFullscreen = view.findViewById<Switch>(R.id.last_fullscreen)
        lastFullscreen.setOnCheckedChangeListener(SwitchLastFullscreen(this))
        lastFullscreen.isChecked = MainActivity.lastFullscreen
        val askExit = view.findViewById<Switch>(R.id.ask_exit)
        askExit.setOnCheckedChangeListener(SwitchAskExit(this))
        askExit.isChecked = MainActivity.askExit
        val hideErrors = view.findViewById<Switch>(R.id.hide_errors)
        hideErrors.setOnCheckedChangeListener(SwitchHideErrors(this))
        hideErrors.isChecked = MainActivity.hideErrors
        val oldRewind = view.findViewById<Switch>(R.id.old_rewind)
        oldRewind.setOnCheckedChangeListener(SwitchOldRewind(this))
        oldRewind.isChecked = MainActivity.oldRewind
    }

    /**
     * Writes only on a real change, so the initial isChecked from onViewCreated stores nothing. A
     * change persists the flag, updates MainActivity and sets restartWithNewCats.
     */
    private class SwitchHideReg(view: HelpFragment) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(
            compoundButton: CompoundButton,
            isChecked: Boolean
        ) {
            if (MainActivity.hideReg != isChecked) {
                CorePreferences.hideReg.set(isChecked)
                MainActivity.hideReg = isChecked
                MainActivity.restartWithNewCats = true
            }
        }
    }

    /**
     * Same compare-then-write rule as SwitchHideReg, for the hide-fed flag.
     */
    private class SwitchHideFed(view: HelpFragment) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(
            compoundButton: CompoundButton,
            isChecked: Boolean
        ) {
            if (MainActivity.hideFed != isChecked) {
                CorePreferences.hideFed.set(isChecked)
                MainActivity.hideFed = isChecked
                MainActivity.restartWithNewCats = true
            }
        }
    }

    private class SwitchLeaveFav(view: HelpFragment) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(
            compoundButton: CompoundButton,
            isChecked: Boolean
        ) {
            if (MainActivity.leaveFav != isChecked) {
                // With no favorites this returns before saving. The preference and
                // MainActivity.leaveFav keep their old value even though the switch now shows the
                // new state.
                if(MainActivity.favorites.isNullOrEmpty()) return
                CorePreferences.leaveFav.set(isChecked)
                MainActivity.leaveFav = isChecked
                MainActivity.restartWithNewCats = true
            }
        }
    }

    private class SwitchLeftRight(view: HelpFragment) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(
            compoundButton: CompoundButton,
            isChecked: Boolean
        ) {
            // No comparison here, so when onViewCreated sets the switch to true this writes true
            // back to CorePreferences. Unlike the hide switches, it never sets restartWithNewCats.
            CorePreferences.leftRight.set(isChecked)
            MainActivity.leftRight = isChecked
        }
    }

    private class SwitchUpDown(view: HelpFragment) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(
            compoundButton: CompoundButton,
            isChecked: Boolean
        ) {
            // Writes on every change event with no comparison and no restart flag, like
            // SwitchLeftRight.
            CorePreferences.upDown.set(isChecked)
            MainActivity.upDown = isChecked
        }
    }

    private class SwitchLastFullscreen(view: HelpFragment) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(
            compoundButton: CompoundButton,
            isChecked: Boolean
        ) {
            // Writes on every change event with no comparison and no restart flag.
            CorePreferences.lastFullscreen.set(isChecked)
            MainActivity.lastFullscreen = isChecked
        }
    }
    private class SwitchAskExit(view: HelpFragment) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(
            compoundButton: CompoundButton,
            isChecked: Boolean
        ) {
            // Stores the flag on every change event, including the one fired by the initial
            // isChecked.
            CorePreferences.askExit.set(isChecked)
            MainActivity.askExit = isChecked
        }
    }
    private class SwitchHideErrors(view: HelpFragment) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(
            compoundButton: CompoundButton,
            isChecked: Boolean
        ) {
            // Stores the flag on every change event, including the one fired by the initial
            // isChecked.
            CorePreferences.hideErrors.set(isChecked)
            MainActivity.hideErrors = isChecked
        }
    }
    private class SwitchOldRewind(view: HelpFragment) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(
            compoundButton: CompoundButton,
            isChecked: Boolean
        ) {
            // Stores the flag on every change event, including the one fired by the initial
            // isChecked.
            CorePreferences.oldRewind.set(isChecked)
            MainActivity.oldRewind = isChecked
        }
    }
}
