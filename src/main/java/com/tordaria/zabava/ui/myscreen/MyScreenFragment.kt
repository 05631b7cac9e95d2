/*
 * Rows fragment for the account screen with three rows: fixed top action cards, devices filled by
 * an asynchronous load, and one bottom card per MyScreenBottomAction type. onItemClicked routes a
 * click by card class and action to the router, the authorization manager or openEditProfile. One
 * disposable tracks the devices load and the other the latest profile load, and onDestroy cancels
 * both. The rows are built before the devices arrive, so the devices adapter is filled after it is
 * already attached.
 */
package com.tordaria.zabava.ui.myscreen

import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.profile.view.EditProfileFragment
import com.tordaria.zabava.utils.AuthorizationManager
import com.tordaria.zabava.utils.Router
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import javax.inject.Inject
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.networkdata.data.AgeLevelList
import ru.rt.video.app.networkdata.data.Profile
import ru.rt.video.app.pincode.api.utils.IPinCodeHelper
import ru.rt.video.app.profile.api.interactors.IProfileInteractor
import ru.rt.video.app.utils.Optional
import ru.rt.video.app.utils.appComponent
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain
import timber.log.Timber

/**
 * The MY screen: the big cards of the account's sections, the devices bound to the account and
 * the cards of the other account screens; a click opens the screen a card names.
 */
class MyScreenFragment : RowsSupportFragment() {

    @Inject lateinit var router: Router
    @Inject lateinit var remoteApi: IRemoteApi
    @Inject lateinit var rxSchedulersAbs: RxSchedulersAbs
    @Inject lateinit var profileInteractor: IProfileInteractor
    @Inject lateinit var authorizationManager: AuthorizationManager
    @Inject lateinit var pinCodeHelper: IPinCodeHelper

    private var devicesDisposable: Disposable? = null
    private var profileDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the lateinit fields are set before they are
        // read below.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)

        val context = requireContext()
        // Each top card has an action type, a title and a pair of gradient color resources.
        val topActions = ArrayObjectAdapter(MyScreenTopActionCardPresenter(context)).apply {
            add(MyScreenTopAction(MyScreenTopAction.ActionType.MY_COLLECTION, getString(R.string.my_screen_my_collection),
                R.color.my_screen_collection_start, R.color.my_screen_collection_end))
            add(MyScreenTopAction(MyScreenTopAction.ActionType.PARENTAL_CONTROL, getString(R.string.my_screen_parental_control),
                R.color.my_screen_parental_start, R.color.my_screen_parental_end))
            add(MyScreenTopAction(MyScreenTopAction.ActionType.SERVICES_MANAGEMENT, getString(R.string.my_screen_services),
                R.color.my_screen_services_start, R.color.my_screen_services_end))
        }
        val devices = ArrayObjectAdapter(DeviceCardPresenter(context))
        val bottomActions = ArrayObjectAdapter(MyScreenBottomActionCardPresenter(context)).apply {
            // The i-th ActionType constant gets the i-th title, so a new constant needs its title
            // at the same index; with nine titles, a tenth constant would fail at titles[9].
            val titles = intArrayOf(
                R.string.my_screen_action_login, R.string.my_screen_action_reminders, R.string.my_screen_action_payments,
                R.string.my_screen_action_promo_code, R.string.my_screen_action_views_history, R.string.my_screen_action_devices,
                R.string.my_screen_action_terms, R.string.my_screen_action_settings, R.string.my_screen_action_help
            )
            MyScreenBottomAction.ActionType.values().forEachIndexed { i, type -> add(MyScreenBottomAction(type, getString(titles[i]))) }
        }
        // Rows show in this order: top cards, devices, then more.
        adapter = ArrayObjectAdapter(ListRowPresenter()).apply {
            add(ListRow(HeaderItem(getString(R.string.my_screen_title)), topActions))
            add(ListRow(HeaderItem(getString(R.string.my_screen_devices)), devices))
            add(ListRow(HeaderItem(getString(R.string.my_screen_more)), bottomActions))
        }
        onItemViewClickedListener = OnItemViewClickedListener { _, item, _, _ -> onItemClicked(item) }

        // A failure is only logged and leaves the devices row empty.
        devicesDisposable = remoteApi.getDevices()
            .ioToMain(rxSchedulersAbs)
            .subscribe({ list -> list.forEach { devices.add(it) } }, { Timber.e(it) })
    }

    private fun onItemClicked(item: Any?) {
        when (item) {
            is MyScreenTopAction -> when (item.actionType) {
                MyScreenTopAction.ActionType.SERVICES_MANAGEMENT -> router.openServicesScreen()
                MyScreenTopAction.ActionType.PARENTAL_CONTROL -> openEditProfile()
                // MY_COLLECTION does nothing on click.
                MyScreenTopAction.ActionType.MY_COLLECTION -> {}
            }
            is MyScreenBottomAction -> when (item.type) {
                MyScreenBottomAction.ActionType.LOGIN -> router.login()
                MyScreenBottomAction.ActionType.PAYMENTS -> authorizationManager.showPurchaseHistoryScreen(router, pinCodeHelper)
                MyScreenBottomAction.ActionType.HELP -> router.openHelpScreen()
                MyScreenBottomAction.ActionType.SETTINGS -> router.openAccountSettingsScreen()
                MyScreenBottomAction.ActionType.PROMO_CODE -> router.openActivateOttTvScreen()
                // Any other bottom action type falls into else and does nothing.
                MyScreenBottomAction.ActionType.VIEWS_HISTORY -> router.openMediaPositionsScreen()
                else -> {}
            }
        }
    }

    /** The current profile's settings, with the age levels the server offers. */
    private fun openEditProfile() {
        // Disposing an earlier load keeps repeated clicks from opening the step more than once.
        profileDisposable?.dispose()
        // zip waits for both the profile and the age levels and fails if either fails; an empty
        // Optional makes the !! throw inside the zip function, so that case also goes to the error
        // handler.
        profileDisposable = Single.zip(profileInteractor.getCurrentProfile(), remoteApi.getAgeLevels(),
            BiFunction { profile: Optional<Profile>, levels: AgeLevelList -> profile.orNull()!! to levels })
            .ioToMain(rxSchedulersAbs)
            .subscribe({ (profile, levels) ->
                GuidedStepSupportFragment.add(requireActivity().supportFragmentManager, EditProfileFragment.newInstance(profile, levels))
            }, {
                // Every failure, including having no current profile, is logged and then the error
                // screen opens.
                Timber.e(it)
                router.openErrorScreen()
            })
    }

    override fun onDestroy() {
        devicesDisposable?.dispose()
        profileDisposable?.dispose()
        super.onDestroy()
    }
}
