/*
 * Guided step for renaming a profile. The name field is filled from the profile argument. Save
 * trims the text and sends a patch through the profile interactor; once the server accepts it, the
 * patch is applied to that same profile and the step is popped. Cancel only pops the step.
 * disposable keeps only the latest save, so a new save cancels an earlier one and onDestroy
 * cancels any save still running.
 */
package com.tordaria.zabava.ui.profile.view

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import com.tordaria.zabava.R
import com.tordaria.zabava.dagger.profile.ProfileModule
import com.tordaria.zabava.utils.ErrorMessageResolver
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import ru.rt.video.app.networkdata.data.Profile
import ru.rt.video.app.profile.api.interactors.IProfileInteractor
import ru.rt.video.app.toasty.Toasty
import ru.rt.video.app.utils.appComponent
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain

/**
 * The entry of a profile's name. The new name is sent to the server and, once taken, applied to
 * the profile given in the arguments, so the screen that opened this one shows it on return.
 */
class NewProfileFragment : GuidedStepSupportFragment() {

    /** Marks the screen that opened the name entry and shows the new name when it comes back. */
    interface NameChangeCallback

    @Inject
    lateinit var profileInteractor: IProfileInteractor

    @Inject
    lateinit var rxSchedulersAbs: RxSchedulersAbs

    @Inject
    lateinit var errorMessageResolver: ErrorMessageResolver

    /**
     * Read lazily from the arguments; a missing or non-Profile argument throws on first use.
     */
    private val profile by lazy { requireArguments().getSerializable(ARG_PROFILE) as Profile }
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate so the fields are set before the base class's creation
        // runs.
        appComponent.plus(ProfileModule()).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist = object : GuidanceStylist() {
        // The view built here must contain account_settings_input, which onViewCreated and Save
        // both look up.
        override fun onProvideLayoutId(): Int = R.layout.account_settings_change_guidance
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance =
        GuidanceStylist.Guidance(getString(R.string.profile_setting_name), "", "", null)

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // These ids are the ones onGuidedActionClicked matches; any other id is ignored.
        actions.add(GuidedAction.Builder(activity).id(SAVE_ACTION_ID).title(R.string.profile_name_save).build())
        actions.add(GuidedAction.Builder(activity).id(CANCEL_ACTION_ID).title(R.string.profile_title_cancel).build())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a rebuilt view shows the profile's current name again.
        view.findViewById<EditText>(R.id.account_settings_input).setText(profile.getName())
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id) {
            // The text is trimmed, so "  Kids " is sent as "Kids", and a field holding only spaces
            // counts as empty.
            SAVE_ACTION_ID -> save(requireView().findViewById<EditText>(R.id.account_settings_input).text.toString().trim())
            CANCEL_ACTION_ID -> requireFragmentManager().popBackStack()
        }
    }

    private fun save(name: String) {
        // An empty name sends nothing and the step stays open.
        if (name.isEmpty()) return
        // The patch starts from the profile's current values, so only the name differs.
        val patch = profile.getPatch().apply { setName(name) }
        disposable?.dispose()
        disposable = profileInteractor.patchProfile(profile, patch)
            .ioToMain(rxSchedulersAbs)
            .subscribe({
                // The profile changes only after the server has accepted the patch; on error it
                // keeps the old name.
                profile.applyPatch(patch)
                requireFragmentManager().popBackStack()
            }, {
                // On failure the step stays open with the typed text kept.
                Toasty.error(requireContext(), errorMessageResolver.getErrorMessage(it)).show()
            })
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    companion object {
        private const val ARG_PROFILE = "ARG_PROFILE"
        private const val SAVE_ACTION_ID = 1L
        private const val CANCEL_ACTION_ID = 2L

        /** The profile is kept by reference, so the opener's copy gets the new name too. */
        fun newInstance(profile: Profile) = NewProfileFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_PROFILE, profile) }
        }
    }
}
