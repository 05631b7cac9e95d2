/*
 * Navigates between screens from a single app-wide instance. At construction it registers activity
 * lifecycle callbacks that remember, through a weak reference, the activity last created or
 * resumed, and forget it when that activity is destroyed. The open and screen methods build an
 * intent and hand it to start, which launches it from that activity or, with none, from the
 * application in a new task. The fragment-bound helpers work through the fragment they are given
 * instead.
 */
package com.tordaria.zabava.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.GuidedStepSupportFragment
import com.tordaria.zabava.R
import com.tordaria.zabava.alert.AlertActivity
import com.tordaria.zabava.alert.AlertParams
import com.tordaria.zabava.ui.MainActivity
import com.tordaria.zabava.ui.accountsettings.AccountSettingsActivity
import com.tordaria.zabava.ui.auth.LoginActivity
import com.tordaria.zabava.ui.epg.details.view.EpgDetailsActivity
import com.tordaria.zabava.ui.help.HelpActivity
import com.tordaria.zabava.ui.mediaitem.details.MediaItemDetailsActivity
import com.tordaria.zabava.ui.mediapositions.MediaPositionsActivity
import com.tordaria.zabava.ui.otttv.ActivateOttTvActivity
import com.tordaria.zabava.ui.profile.view.NewProfileFragment
import com.tordaria.zabava.ui.purchase.history.PurchaseHistoryActivity
import com.tordaria.zabava.ui.service.list.ServiceListActivity
import com.tordaria.zabava.ui.tvcard.TvPlayerActivity
import java.io.Serializable
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Singleton
import ru.rt.video.app.domain.api.mediaitem.MediaItemData
import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.networkdata.data.Epg
import ru.rt.video.app.networkdata.data.MediaItemFullInfo
import ru.rt.video.app.networkdata.data.Profile
import ru.rt.video.app.networkdata.data.Season
import ru.rt.video.app.networkdata.data.mediaview.TargetScreen

/**
 * Opens the app's screens from wherever the user is: it follows the activity in front and starts
 * the next screen from it.
 */
@Singleton
class Router @Inject constructor(appContext: Context) {

    /**
     * The application context, so this singleton never pins an activity; the lifecycle callbacks
     * are registered on it.
     */
    private val application = appContext.applicationContext as Application
    /**
     * Weak, so an activity left here can still be collected once it is gone.
     */
    private var currentActivity: WeakReference<Activity>? = null

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Both creation and resume record the activity, so the one resumed last is the one in
            // front; returning to an activity after another finishes records it again.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = track(activity)
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) = track(activity)
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                // Only the recorded activity clears the field; a background activity being
                // destroyed leaves the front one in place.
                if (currentActivity?.get() === activity) currentActivity = null
            }
        })
    }

    private fun track(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    /** The activity in front, or the application while there is none. */
    val context: Context
        get() = currentActivity?.get() ?: application

    fun login() {
        start(Intent(context, LoginActivity::class.java))
    }

    /** Says that an update is required before the app can go on. */
    fun forceUpdate() {
        start(Intent(context, AlertActivity::class.java).putExtra(AlertActivity.EXTRA_ALERT_PARAMS, AlertParams(
            context.getString(R.string.update_required_title),
            context.getString(R.string.update_required_subtitle),
            context.getString(R.string.update_required_button)
        )))
    }

    fun openPurchaseHistoryScreen() {
        start(Intent(context, PurchaseHistoryActivity::class.java))
    }

    fun openAccountSettingsScreen() {
        start(AccountSettingsActivity.createIntent(context))
    }

    fun openHelpScreen() {
        start(Intent(context, HelpActivity::class.java))
    }

    fun openActivateOttTvScreen() {
        start(Intent(context, ActivateOttTvActivity::class.java))
    }

    fun openMediaPositionsScreen() {
        start(Intent(context, MediaPositionsActivity::class.java))
    }

    fun openServicesScreen() {
        start(Intent(context, ServiceListActivity::class.java))
    }

    /** The plain error step: the general error, closed by its buttons. */
    fun openErrorScreen() {
        // The subtitle is left empty; only the title and an OK button are set.
        start(Intent(context, AlertActivity::class.java).putExtra(AlertActivity.EXTRA_ALERT_PARAMS, AlertParams(
            context.getString(R.string.router_general_error), "", context.getString(R.string.action_ok)
        )))
    }

    fun openChannelDemoScreen(channel: Channel) {
        // The same player intent as openTvPlayer except for the last argument, true here.
        start(TvPlayerActivity.createIntent(channel, context, 0, true))
    }

    fun openEpgDetailsScreen(channel: Channel, epg: Epg) {
        start(EpgDetailsActivity.createIntent(channel, epg, context))
    }

    /** Plays the programme (live, or from the archive for a past one) on the channel's player. */
    fun openTvPlayerScreen(channel: Channel, epg: Epg, position: Int = 0) {
        start(TvPlayerActivity.createEpgIntent(epg, channel, context, position, false))
    }

    fun openTvPlayer(channel: Channel) {
        start(TvPlayerActivity.createIntent(channel, context, 0, false))
    }

    fun openMediaItemDetailsScreen(mediaItemFullInfo: MediaItemFullInfo, extra: Serializable?) {
        start(MediaItemDetailsActivity.createIntent(context, mediaItemFullInfo))
    }

    fun openSeasonsScreen(mediaItemData: MediaItemData, season: Season?) {
        start(MediaItemDetailsActivity.createSeasonsIntent(context, mediaItemData.mediaItemFullInfo, mediaItemData.seasonList, season?.id))
    }

    /** Opens the name entry over the fragment; the profile gets the new name once it is saved. */
    fun openEditProfileName(fragment: Fragment, profile: Profile) {
        val nameFragment = NewProfileFragment.newInstance(profile)
        nameFragment.setTargetFragment(fragment, 0)
        // requireFragmentManager throws if the fragment is not attached; the step goes into the
        // fragment's own manager.
        GuidedStepSupportFragment.add(fragment.requireFragmentManager(), nameFragment)
    }

    /** Shows the step in the container, keeping the current one on the back stack. */
    fun addGuidedStep(fragment: GuidedStepSupportFragment, containerId: Int) {
        // Only a FragmentActivity can host the step; while the context is the application nothing
        // is shown. The back stack entry is named after the step's class.
        val activity = context as? FragmentActivity ?: return
        activity.supportFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .addToBackStack(fragment.javaClass.name)
            .commit()
    }

    /** Shows an alert; its answer comes back to the fragment's onActivityResult. */
    fun showAlert(fragment: Fragment, params: AlertParams) {
        val intent = Intent(fragment.requireContext(), AlertActivity::class.java)
            .putExtra(AlertActivity.EXTRA_ALERT_PARAMS, params)
        // Started from the fragment, so the answer reaches its onActivityResult under
        // REQUEST_CODE_ALERT.
        fragment.startActivityForResult(intent, REQUEST_CODE_ALERT)
    }

    fun navigateTo(target: TargetScreen) {
        start(MainActivity.createTargetIntent(context, target))
    }

    private fun start(intent: Intent) {
        // The context is read once so the check and the start use the same one; starting from the
        // application needs FLAG_ACTIVITY_NEW_TASK, which Android requires outside an activity.
        val from = context
        if (from !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        from.startActivity(intent)
    }

    companion object {
        /**
         * Request code for alerts opened by showAlert.
         */
        const val REQUEST_CODE_ALERT = 1001
    }
}
