package com.tordaria.zabava.ui.profile.presenter

import com.arellomobile.mvp.InjectViewState
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.common.moxy.leanback.BaseMvpPresenter
import com.tordaria.zabava.ui.profile.view.EditProfileView
import com.tordaria.zabava.utils.ErrorMessageResolver
import ru.rt.video.app.networkdata.data.Profile
import ru.rt.video.app.networkdata.data.ProfilePatch
import ru.rt.video.app.pincode.api.utils.IPinCodeHelper
import ru.rt.video.app.pincode.api.utils.PinCodeCancelledException
import ru.rt.video.app.profile.api.interactors.IProfileInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain
import timber.log.Timber

/**
 * A profile's settings: builds the view's actions from the profile, sends each change as a patch
 * and lets the view apply it once the server took it.
 */
@InjectViewState
class EditProfilePresenter(
    private val profileInteractor: IProfileInteractor,
    private val rxSchedulersAbs: RxSchedulersAbs,
    private val errorMessageResolver: ErrorMessageResolver,
    private val resourceResolver: IResourceResolver
) : BaseMvpPresenter<EditProfileView>() {

    /** Set by the view before any PIN change is asked for. */
    lateinit var pinCodeHelper: IPinCodeHelper

    fun onCreateActions(profile: Profile) {
        with(viewState) {
            addEditNameAction(profile.getName())
            addAgeLimitAction()
            // The PIN is asked for content above the default limit when the max limit is higher.
            setPinRequired(profile.getMaxAgeLimitId() != null && profile.getMaxAgeLimitId() != profile.getDefaultAgeLimitId())
            addEditPinAction()
            addEroticSettingAction(profile.isEroticAllowed())
        }
    }

    /** The current PIN is asked first, then the new one. */
    fun changePin() {
        addDisposable(
            pinCodeHelper.changePinCode(android.R.id.content, resourceResolver.getString(R.string.pin_code_new_title))
                .ioToMain(rxSchedulersAbs)
                .subscribe({ changed ->
                    if (changed) viewState.showPinChangedMessage()
                }, {
                    if (it !is PinCodeCancelledException) viewState.showError(errorMessageResolver.getErrorMessage(it))
                })
        )
    }

    fun updateProfile(profile: Profile, patch: ProfilePatch) {
        addDisposable(
            withProgress(profileInteractor.patchProfile(profile, patch).ioToMain(rxSchedulersAbs))
                .subscribe({
                    viewState.onPatchApproved(patch)
                }, {
                    viewState.showError(errorMessageResolver.getErrorMessage(it))
                })
        )
    }

    /** Every change was sent when it was made; leaving with changes loads the profiles again, so the app follows them. */
    fun onBackPressed(initialPatch: ProfilePatch, profile: Profile) {
        if (initialPatch != profile.getPatch()) {
            profileInteractor.getProfiles().subscribeOn(rxSchedulersAbs.ioScheduler).subscribe({}, { Timber.e(it) })
        }
    }
}
