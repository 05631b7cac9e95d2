/*
 * Hosts the main browse screen and decides what to do each time it comes to the foreground.
 * onCreate records once whether the last remembered screen should be reopened. onResume then sends
 * unauthorized sessions to login, copies user preferences into the companion's static flags for
 * other screens to read, and handles a pending forced update. After that it tries the restore,
 * passes pending authorization actions to the menu fragment and replays a notification intent at
 * most once. The companion also builds the launch intents that carry a target screen or the
 * restore flag.
 */
package com.tordaria.zabava.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.tordaria.zabava.log.FileLogger
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.common.BaseActivity
import com.tordaria.zabava.ui.epg.tvguide.view.EpgFragment
import com.tordaria.zabava.ui.menu.view.MenuFragment
import com.tordaria.zabava.ui.tvcard.TvPlayerActivity
import com.tordaria.zabava.utils.AuthorizationManager
import com.tordaria.zabava.utils.CorePreferences
import com.tordaria.zabava.utils.Router
import com.tordaria.zabava.widgets.ContentLoadingProgressBar
import ru.rt.video.app.analytic.AppLifecycleObserver
import ru.rt.video.app.networkdata.data.ChannelTheme
import ru.rt.video.app.networkdata.data.SessionState
import ru.rt.video.app.networkdata.data.mediaview.Target
import ru.rt.video.app.pincode.api.utils.IPinCodeHelper
import timber.log.Timber
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject

class MainActivity : BaseActivity() {

    companion object {

        private const val ARG_TARGET_SCREEN = "ARG_TARGET_SCREEN"
        private const val ARG_IS_NEED_RESTORE_LAST_SCREEN = "ARG_IS_NEED_RESTORE_LAST_SCREEN"
        @JvmField var zeroTheme: ChannelTheme? = null
        @JvmField var favorites: List<*>? = null
        @JvmField var hideReg: Boolean = false
        @JvmField var hideFed: Boolean = false
        @JvmField var noThemeLoad: Boolean = false
        @JvmField var hideSd: Boolean = false
        @JvmField var noPreview: Boolean = false
        @JvmField var currentMrf: String = "mos"
        @JvmField var autoPreview: Boolean = false
        @JvmField var leaveFav: Boolean = false
        @JvmField var leftRight: Boolean = false
        @JvmField var upDown: Boolean = false
        @JvmField var currentFrm: String = ""
        @JvmField var lastFullscreen: Boolean = false
        @JvmField var askExit: Boolean = false
        @JvmField var hideErrors: Boolean = false
        @JvmField var controlsActive: Boolean = false
        @JvmField var restartWithNewCats: Boolean = false
        @JvmField var restartContext: Context? = null
        @JvmField var channelThemes: ArrayList<ChannelTheme>? = null
        @JvmField var activeThemes: ArrayList<ChannelTheme>? = null
        @JvmField var tvLoaded: Boolean = false
        @JvmField var sidebarActive: Boolean = false
        @JvmField var errorActive: Boolean = false
        @JvmField var oldRewind: Boolean = false
        @JvmField var eroticAllowed: Boolean = true

        /**
         * A null target yields a plain launch intent with no extra; otherwise the target is stored
         * under ARG_TARGET_SCREEN.
         */
        fun createTargetIntent(context: Context, target: Target<*>?): Intent {
            val intent = Intent(context, MainActivity::class.java)
            target?.let { intent.putExtra(ARG_TARGET_SCREEN, it) }
            return intent
        }


        /**
         * The flag is honoured only when the activity is created fresh; see onCreate.
         */
        fun createRestoreIntent(context: Context, isNeedRestoreLastScreen: Boolean): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(ARG_IS_NEED_RESTORE_LAST_SCREEN, isNeedRestoreLastScreen)
            return intent
        }
    }

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var authorizationManager: AuthorizationManager

    @Inject
    lateinit var pinCodeHelper: IPinCodeHelper

    @Inject
    lateinit var appLifecycleObserver: AppLifecycleObserver

    @Inject
    lateinit var fileLogger: FileLogger

    /**
     * Set in onCreate and consumed by the first onResume, which clears it so later resumes do not
     * reopen the saved screen again.
     */
    private var needRestoreLastScreen = false
    private val viewCache = HashMap<Int, View?>()

    override fun inject() {
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        appLifecycleObserver.onFirstTimeLaunched()
        // Requiring savedInstanceState == null keeps a recreated activity, for example after
        // rotation, from restoring the last screen a second time.
        needRestoreLastScreen =
            savedInstanceState == null && intent.getBooleanExtra(ARG_IS_NEED_RESTORE_LAST_SCREEN, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Static flags survive the activity, so they are reset here; otherwise a new MainActivity
        // would start with tvLoaded still true.
        tvLoaded = false
        TvPlayerActivity.preventUpdate = false
        EpgFragment.needToFocus = true
        authorizationManager.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // isFinishing separates a real exit from a pause behind another activity, so close
        // analytics and the log finish run only on exit.
        if (isFinishing) {
            appLifecycleObserver.onAppClosed()
            fileLogger.finish()
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.main_browse_fragment)
        // The fragment gets the back event first; default handling runs only if it is not a
        // listener or returns false.
        if (!(fragment is BackButtonPressedListener && fragment.onBackPressed())) {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        var sessionState = corePreferences.getSessionState()
        // An unauthorized session goes to login and skips every remaining step of this resume.
        if (sessionState == SessionState.UNAUTHORIZED.name) {
            router.login()
            return
        } else {
            if (corePreferences.getScalingKind() == 1) corePreferences.scalingMode.set("androidtv_max")
            // Gson parses into a raw List, so elements come back as generic types, with numbers as
            // Double. When nothing is stored, the previous favorites value is kept.
            val favoritesJson = CorePreferences.favoriteChannels.get()
            if (favoritesJson != null) {
                favorites = Gson().fromJson(favoritesJson, List::class.java)
            }
            hideReg =  CorePreferences.hideReg.get()
            hideFed =  CorePreferences.hideFed.get()
            hideSd =  CorePreferences.hideSd.get()
            noPreview =  CorePreferences.noPreview.get()
            autoPreview =  CorePreferences.autoPreview.get()
            leaveFav =  CorePreferences.leaveFav.get()
            leftRight =  CorePreferences.leftRight.get()
            upDown =  CorePreferences.upDown.get()
           lastFullscreen =  CorePreferences.lastFullscreen.get()
           askExit =  CorePreferences.askExit.get()
           hideErrors =  CorePreferences.hideErrors.get()
            oldRewind = CorePreferences.oldRewind.get()
            eroticAllowed = CorePreferences.eroticAllowed.get()
        }
        // The request is cleared after routing so it triggers once, and the return skips the
        // restore and pending actions.
        if (corePreferences.forceUpdateRequest.get()) {
            router.forceUpdate()
            corePreferences.forceUpdateRequest.set(false)
            return
        }

        if (needRestoreLastScreen) {
            needRestoreLastScreen = false
            val intent = tvPreferences.getLastIntent()
            // An intent pointing back at this activity is skipped, since starting it would only
            // relaunch this screen.
            if (intent != null && intent.component != componentName) {
                try {
                    startActivity(intent)
                    return
                } catch (exception: ActivityNotFoundException) {
                    Timber.d(exception)
                    // The stored intent is dropped so the next restore does not fail the same way;
                    // resume then continues normally.
                    tvPreferences.resetLastIntent()
                }
            }
        }

        // The cast is non-nullable, so main_browse_fragment must hold a MenuFragment whenever
        // resume gets this far.
        authorizationManager.handlePendingAction(
            router,
            pinCodeHelper,
            supportFragmentManager.findFragmentById(R.id.main_browse_fragment) as MenuFragment
        )

        val intent = getIntent()
        // The extra marks the intent as handled, so resuming again with the same intent does not
        // deliver the notification twice.
        if (intent.action == "action_process_notification" &&
            !getIntent().getBooleanExtra("extra_ignore_notification", false)
        ) {
            getPushReceiver().onReceive(this, getIntent())
            getIntent().putExtra("extra_ignore_notification", true)
        }
    }

    fun showProgress() {
        (getCachedView(R.id.main_activity_progress_bar) as ContentLoadingProgressBar).show()
    }

    fun hideProgress() {
        (getCachedView(R.id.main_activity_progress_bar) as ContentLoadingProgressBar).hide()
    }

    /**
     * The first call for an id runs findViewById and stores the result; later calls reuse it. A
     * stored null counts as a miss and is looked up again.
     */
    fun getCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache[viewId] = view
        }
        return view
    }
}
