/*
 * Asks the user for the profile PIN by loading the current profile, then showing PinCodeFragment
 * over a container through showPinCode. showPinCode wraps the fragment's callback in a Single: the
 * fragment hands each typed PIN to a check function, which asks the remote API to validate or
 * change the PIN for that profile. onAccepted emits true, and onCancelled fails with
 * PinCodeCancelledException. The age-level check may skip the PIN entirely, and changing the PIN
 * chains two entries: the current master PIN first, then the new one.
 */
package ru.rt.video.app.pincode

import androidx.fragment.app.FragmentActivity
import com.tordaria.zabava.utils.Router
import io.reactivex.Single
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.networkdata.data.PinCodeRequest
import ru.rt.video.app.pincode.api.utils.IPinCodeHelper
import ru.rt.video.app.pincode.api.utils.PinCodeCancelledException
import ru.rt.video.app.pincode.view.PinCodeFragment
import ru.rt.video.app.profile.api.interactors.IProfileInteractor
import ru.rt.video.app.utils.rx.RxSchedulersAbs

class PinCodeHelper(
    private val router: Router,
    private val remoteApi: IRemoteApi,
    private val profileInteractor: IProfileInteractor,
    private val rxSchedulers: RxSchedulersAbs
) : IPinCodeHelper {

    /**
     * The profile is read on the I/O scheduler and the fragment is shown on the main thread. With
     * no current profile, every PIN check yields false, so the entry stays open until the user
     * cancels it. A null isMaster counts as false.
     */
    override fun requestPinCode(containerId: Int, isMaster: Boolean?, isCancelable: Boolean, title: String?): Single<Boolean> =
        profileInteractor.getCurrentProfile()
            .subscribeOn(rxSchedulers.ioScheduler)
            .observeOn(rxSchedulers.mainThreadScheduler)
            .flatMap { profile ->
                showPinCode(containerId, title, isMaster == true, isCancelable) { pin ->
                    val profileId = profile.orNull()?.id ?: return@showPinCode Single.just(false)
                    remoteApi.validatePinCode(profileId, PinCodeRequest(pin))
                        .subscribeOn(rxSchedulers.ioScheduler)
                        .map { it.success }
                }
            }

    override fun requestPinCodeForAgeLevel(
        containerId: Int,
        ageLevelId: Int,
        isMaster: Boolean?,
        isCancelable: Boolean,
        title: String?
    ): Single<Boolean> =
        profileInteractor.getCurrentProfile().subscribeOn(rxSchedulers.ioScheduler).flatMap { profile ->
            val limit = profile.orNull()?.maxAgeLimitId
            // No PIN is asked when there is no profile, no limit, or the level is at or under the
            // limit. For example, with limit 3, level 3 passes at once, while level 5 asks for the
            // PIN.
            if (limit == null || ageLevelId <= limit) {
                Single.just(true)
            } else {
                // requestPinCode loads the current profile again and moves to the main thread on
                // its own.
                requestPinCode(containerId, isMaster, isCancelable, title)
            }
        }

    override fun changePinCode(containerId: Int, newPinTitle: String): Single<Boolean> =
        requestPinCode(containerId, true, true).flatMap {
            profileInteractor.getCurrentProfile().flatMap { profile ->
                showPinCode(containerId, newPinTitle, true, true) { pin ->
                    val profileId = profile.orNull()?.id ?: return@showPinCode Single.just(false)
                    // Here the server stores the typed PIN instead of checking it. subscribeOn
                    // below runs the fragment transaction on the main thread, because this chain
                    // does not move threads itself.
                    remoteApi.changePinCode(profileId, PinCodeRequest(pin)).map { it.success }
                }.subscribeOn(rxSchedulers.mainThreadScheduler)
            }
        }

    /** Shows the PIN step over [containerId]; a PIN that [check] accepts ends the step. */
    private fun showPinCode(containerId: Int, title: String?, isMaster: Boolean, isCancelable: Boolean, check: (String) -> Single<Boolean>): Single<Boolean> =
        Single.create { emitter ->
            val activity = router.context as? FragmentActivity
            // Without a FragmentActivity behind the router, the Single fails at once and no
            // fragment is shown.
            if (activity == null) {
                emitter.tryOnError(IllegalStateException("No screen to ask for the PIN code"))
                return@create
            }
            val fragment = PinCodeFragment.newInstance(title, isMaster, isCancelable)
            // The callback must be set before the user confirms; the fragment only checks PINs
            // through it.
            fragment.callback = object : PinCodeFragment.Callback {
                override fun validate(pin: String): Single<Boolean> = check(pin)

                override fun onAccepted() {
                    emitter.onSuccess(true)
                }

                override fun onCancelled() {
                    // tryOnError does not pass the error to the global RxJava handler when the
                    // Single is already disposed or has already finished.
                    emitter.tryOnError(PinCodeCancelledException())
                }
            }
            // The back stack entry lets Back or popBackStack remove the fragment, whose onDestroy
            // then reports a cancel unless the PIN was accepted.
            activity.supportFragmentManager.beginTransaction()
                .add(containerId, fragment)
                .addToBackStack(PinCodeFragment::class.java.name)
                .commit()
        }
}
