/*
 * Runs one step of an account settings change as a leanback guided step. The StepInfo in the
 * arguments decides which presenter providePresenter builds. That presenter then drives this
 * fragment through the view methods (title, actions, input type and length, progress, errors) and
 * moves on through navigate, which hands it this fragment as the router. Every next step and every
 * warning is another guided fragment added on top of this one. Resend countdowns run as
 * CountDownTimers, and they are cancelled whenever the actions are replaced or the view goes.
 */
package com.tordaria.zabava.ui.accountsettings.change.view

import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputFilter
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.tordaria.zabava.R
import com.tordaria.zabava.dagger.accountsettings.AccountSettingsModule
import com.tordaria.zabava.ui.accountsettings.change.AccountSettingsChangeActivity
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangeAction
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangePresenter
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangeRouter
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangeView
import com.tordaria.zabava.ui.accountsettings.change.common.StepInfo
import com.tordaria.zabava.ui.accountsettings.change.presenter.email.AttachEmailStepOnePresenter
import com.tordaria.zabava.ui.accountsettings.change.presenter.email.AttachEmailStepThreePresenter
import com.tordaria.zabava.ui.accountsettings.change.presenter.email.AttachEmailStepTwoPresenter
import com.tordaria.zabava.ui.accountsettings.change.presenter.email.ChangeEmailByPasswordPresenter
import com.tordaria.zabava.ui.accountsettings.change.presenter.email.ChangeEmailByPhonePresenter
import com.tordaria.zabava.ui.accountsettings.change.presenter.email.ChangeEmailStepThreePresenter
import com.tordaria.zabava.ui.accountsettings.change.presenter.email.ChangeEmailStepTwoPresenter
import com.tordaria.zabava.ui.accountsettings.change.presenter.email.DeleteEmailStepOnePresenter
import com.tordaria.zabava.ui.accountsettings.change.presenter.password.ChangePasswordStepOnePresenter
import com.tordaria.zabava.ui.accountsettings.change.presenter.password.ChangePasswordStepTwoPresenter
import com.tordaria.zabava.ui.accountsettings.change.presenter.password.ResetPasswordStepOnePresenter
import com.tordaria.zabava.ui.accountsettings.change.presenter.password.ResetPasswordStepTwoPresenter
import com.tordaria.zabava.ui.accountsettings.change.presenter.phone.AttachPhoneStepOnePresenter
import com.tordaria.zabava.ui.accountsettings.change.presenter.phone.AttachPhoneStepThreePresenter
import com.tordaria.zabava.ui.accountsettings.change.presenter.phone.AttachPhoneStepTwoPresenter
import com.tordaria.zabava.ui.common.guided.GuidedStepMultipleActionsFragment
import com.tordaria.zabava.ui.common.moxy.leanback.MvpGuidedStepFragment
import com.tordaria.zabava.utils.ErrorMessageResolver
import javax.inject.Inject
import ru.rt.video.app.networkdata.data.ServerResponse
import ru.rt.video.app.profile.api.interactors.auth.ILoginInteractor
import ru.rt.video.app.profile.api.interactors.settings.IProfileSettingsInteractor
import ru.rt.video.app.toasty.Toasty
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.appComponent
import ru.rt.video.app.utils.rx.RxSchedulersAbs

/**
 * One step of an account settings change: a title, an input field and the step's actions. The
 * step's presenter is picked by its [StepInfo]. Action 1 and the keyboard's Done accept the input;
 * other actions go to the presenter by id.
 */
class AccountSettingsChangeFragment : MvpGuidedStepFragment(), AccountSettingsChangeView,
    AccountSettingsChangeRouter, GuidedStepMultipleActionsFragment.OnActionClickListener {

    @Inject
    lateinit var resourceResolver: IResourceResolver

    @Inject
    lateinit var loginInteractor: ILoginInteractor

    @Inject
    lateinit var settingsInteractor: IProfileSettingsInteractor

    @Inject
    lateinit var rxSchedulersAbs: RxSchedulersAbs

    @Inject
    lateinit var errorMessageResolver: ErrorMessageResolver

    @InjectPresenter
    lateinit var presenter: AccountSettingsChangePresenter

    /**
     * Read lazily from the arguments set by createInstance; a fragment built without them fails in
     * requireArguments.
     */
    private val stepInfo by lazy { requireArguments().getSerializable(ARG_STEP_INFO) as StepInfo }

    /**
     * The countdowns running for the actions shown now; stopTimers cancels and clears them.
     */
    private val timers = ArrayList<CountDownTimer>()

    /**
     * Each StepInfo type maps to exactly one presenter, which gets the step's data and only the
     * injected services it needs. The when is exhaustive over the sealed class, so a new StepInfo
     * type needs a branch here.
     */
    @ProvidePresenter
    fun providePresenter(): AccountSettingsChangePresenter = when (val step = stepInfo) {
        is StepInfo.AttachEmailStepOne -> AttachEmailStepOnePresenter(resourceResolver, loginInteractor, settingsInteractor, rxSchedulersAbs, errorMessageResolver, step)
        is StepInfo.AttachEmailStepTwo -> AttachEmailStepTwoPresenter(resourceResolver, loginInteractor, rxSchedulersAbs, errorMessageResolver, step)
        is StepInfo.AttachEmailStepThree -> AttachEmailStepThreePresenter(resourceResolver, settingsInteractor, rxSchedulersAbs, errorMessageResolver, step)
        is StepInfo.ChangeEmailByPassword -> ChangeEmailByPasswordPresenter(resourceResolver, settingsInteractor, rxSchedulersAbs, errorMessageResolver, step)
        is StepInfo.ChangeEmailByPhone -> ChangeEmailByPhonePresenter(resourceResolver, loginInteractor, settingsInteractor, rxSchedulersAbs, errorMessageResolver, step)
        is StepInfo.ChangeEmailStepTwo -> ChangeEmailStepTwoPresenter(resourceResolver, loginInteractor, rxSchedulersAbs, errorMessageResolver, step)
        is StepInfo.ChangeEmailStepThree -> ChangeEmailStepThreePresenter(resourceResolver, settingsInteractor, rxSchedulersAbs, errorMessageResolver, step)
        is StepInfo.DeleteEmail -> DeleteEmailStepOnePresenter(resourceResolver, loginInteractor, settingsInteractor, rxSchedulersAbs, errorMessageResolver, step)
        is StepInfo.AttachPhoneStepOne -> AttachPhoneStepOnePresenter(resourceResolver, settingsInteractor, rxSchedulersAbs, errorMessageResolver, step)
        is StepInfo.AttachPhoneStepTwo -> AttachPhoneStepTwoPresenter(resourceResolver, loginInteractor, rxSchedulersAbs, errorMessageResolver, step)
        is StepInfo.AttachPhoneStepThree -> AttachPhoneStepThreePresenter(resourceResolver, loginInteractor, settingsInteractor, rxSchedulersAbs, errorMessageResolver, step)
        is StepInfo.ChangePasswordStepOne -> ChangePasswordStepOnePresenter(resourceResolver, settingsInteractor, rxSchedulersAbs, errorMessageResolver, step)
        is StepInfo.ChangePasswordStepTwo -> ChangePasswordStepTwoPresenter(resourceResolver, settingsInteractor, loginInteractor, rxSchedulersAbs, errorMessageResolver, step)
        is StepInfo.ResetPasswordStepOne -> ResetPasswordStepOnePresenter(resourceResolver, settingsInteractor, rxSchedulersAbs, errorMessageResolver, step)
        is StepInfo.ResetPasswordStepTwo -> ResetPasswordStepTwoPresenter(resourceResolver, loginInteractor, settingsInteractor, rxSchedulersAbs, errorMessageResolver, step)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first because providePresenter reads the injected fields, and the
        // presenter may be created as soon as super.onCreate runs.
        appComponent.plus(AccountSettingsModule()).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist = object : GuidanceStylist() {
        override fun onProvideLayoutId(): Int = R.layout.account_settings_change_guidance
    }

    /**
     * Starts blank; setTitleAndDescription fills in the texts once the presenter sets up the view.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance =
        GuidanceStylist.Guidance("", "", "", null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Done on the on-screen keyboard, or Enter on a remote (reported once, on key down)
        input()?.setOnEditorActionListener { field, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || (actionId == EditorInfo.IME_NULL && event?.action == KeyEvent.ACTION_DOWN)) {
                // Both keys pass the text as typed to the same accept path that action 1 uses.
                presenter.onAcceptClick(field.text.toString())
                true
            } else {
                // Returning false leaves other editor actions, and the matching key up, to the
                // default handling.
                false
            }
        }
    }

    override fun onDestroyView() {
        // Timers are cancelled along with the view, so no tick writes to the actions of a view
        // that is gone.
        stopTimers()
        super.onDestroyView()
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Action id 1 sends the field's text, or "" when there is no field; every other id goes to
        // onActionClick.
        if (action.id == ACCEPT_ACTION_ID) {
            presenter.onAcceptClick(input()?.text?.toString() ?: "")
        } else {
            presenter.onActionClick(action.id)
        }
    }

    /** The warning is closed first: the step's view, and with it its navigation, is back. */
    override fun onWarningActionClick(actionId: Long) {
        requireFragmentManager().popBackStackImmediate()
        presenter.onActionClick(actionId)
    }

    /**
     * Looked up on each call; it is null before the view exists and after it is destroyed, and the
     * setters below then do nothing.
     */
    private fun input(): EditText? = view?.findViewById(R.id.account_settings_input)

    override fun setTitleAndDescription(title: String, description: String) {
        // The title and description views can be null before the guidance is created, and the
        // texts are then not set.
        guidanceStylist.titleView?.text = title
        guidanceStylist.descriptionView?.text = description
    }

    override fun showActions(actions: List<AccountSettingsChangeAction>, selectedActionId: Long) {
        // The old actions' timers are stopped first, or they would keep retitling and re-enabling
        // actions that have been replaced.
        stopTimers()
        val guidedActions = actions.map { action ->
            GuidedAction.Builder(requireContext())
                .id(action.id)
                .title(action.descriptionId)
                .build()
        }
        setActions(guidedActions.toMutableList())
        // Only actions that have countdownEnabled and a positive resendAfter get a timer; a
        // resendAfter of 0 leaves the action enabled at once.
        actions.filter { it.countdownEnabled && it.resendAfter > 0 }.forEach { startCountdown(it) }
        val position = findActionPositionById(selectedActionId)
        // A negative position means no action has selectedActionId, and focus is left where it is.
        if (position >= 0) {
            guidedActionsStylist.actionsGridView?.getChildAt(position)?.requestFocus()
        }
    }

    /** Keeps the action disabled while the seconds count down in its title. */
    private fun startCountdown(action: AccountSettingsChangeAction) {
        // An id that is not among the shown actions starts no timer.
        val guidedAction = findActionById(action.id) ?: return
        // The plain title is kept so it can rebuild the countdown text and be restored at the end.
        val title = getString(action.descriptionId)
        guidedAction.isEnabled = false
        // The total time is resendAfter seconds, with a tick each second; a resendAfter of 60
        // gives 60,000 ms.
        val timer = object : CountDownTimer(action.resendAfter * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Seconds are rounded up. At 59,990 ms left, (59,990 + 999) / 1000 = 60, so the
                // first tick shows 60; at 990 ms left it shows 1 rather than 0.
                guidedAction.title = getString(R.string.account_settings_resend_countdown, title, (millisUntilFinished + 999) / 1000)
                // The position is looked up again on every tick, and the action at that position
                // is redrawn.
                notifyActionChanged(findActionPositionById(action.id))
            }

            override fun onFinish() {
                guidedAction.title = title
                guidedAction.isEnabled = true
                notifyActionChanged(findActionPositionById(action.id))
            }
        }
        timers.add(timer)
        timer.start()
    }

    private fun stopTimers() {
        // Cancelling stops further ticks and skips onFinish; the list is then emptied for the next
        // set of actions.
        timers.forEach { it.cancel() }
        timers.clear()
    }

    override fun setNumberInputType() {
        // A number input type brings up a numeric keyboard.
        input()?.inputType = InputType.TYPE_CLASS_NUMBER
    }

    override fun setPasswordInputType() {
        // The password variation hides the characters as they are typed.
        input()?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }

    override fun setMaxInputLength(length: Int) {
        // This replaces any filters already on the field with the single length limit.
        input()?.filters = arrayOf(InputFilter.LengthFilter(length))
    }

    override fun clearInput() {
        input()?.setText("")
    }

    override fun showError(message: String) {
        Toasty.error(requireContext(), message).show()
    }

    override fun showNotification(response: ServerResponse) {
        // After the success toast, the whole activity finishes and closes every step of the change
        // at once.
        Toasty.success(requireContext(), getString(R.string.account_settings_change_done)).show()
        exit()
    }

    /** While a request runs the back key is locked, so the step cannot be left half done. */
    override fun showProgress() {
        (activity as? AccountSettingsChangeActivity)?.lockBack = true
        view?.findViewById<View>(R.id.account_settings_progress)?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        (activity as? AccountSettingsChangeActivity)?.lockBack = false
        view?.findViewById<View>(R.id.account_settings_progress)?.visibility = View.GONE
    }

    override fun navigate(action: (AccountSettingsChangeRouter) -> Unit) {
        // Runs the presenter's navigation with this fragment as the router; under
        // OneExecutionStateStrategy it is not replayed when the view attaches again.
        action(this)
    }

    override fun navigateTo(stepInfo: StepInfo) {
        // The next step is added over this one on the fragment manager's back stack, so Back
        // returns to this step.
        GuidedStepSupportFragment.add(requireFragmentManager(), createInstance(stepInfo))
    }

    override fun back() {
        // Goes through the activity's Back handling, the same path the Back key takes.
        requireActivity().onBackPressed()
    }

    override fun exit() {
        // Finishing the activity also closes every step added on top of it.
        requireActivity().finish()
    }

    override fun showWarning(params: GuidedStepMultipleActionsFragment.WarningParams) {
        val warning = GuidedStepMultipleActionsFragment.newInstance(params)
        // This step is made the warning's target, and the chosen id comes back here in
        // onWarningActionClick.
        warning.setTargetFragment(this, 0)
        // Added like a step, over this one on the back stack, which onWarningActionClick pops.
        GuidedStepSupportFragment.add(requireFragmentManager(), warning)
    }

    companion object {
        private const val ARG_STEP_INFO = "ARG_STEP_INFO"
        private const val ACCEPT_ACTION_ID = 1L

        /**
         * The StepInfo travels as a Serializable argument, so it survives the fragment being
         * recreated.
         */
        fun createInstance(stepInfo: StepInfo) = AccountSettingsChangeFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_STEP_INFO, stepInfo) }
        }
    }
}
