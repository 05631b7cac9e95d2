package com.tordaria.zabava.ui.common

import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import com.tordaria.zabava.TvApp
import com.tordaria.zabava.ui.BackButtonPressedListener
import com.tordaria.zabava.dagger.ActivityComponent
import com.tordaria.zabava.push.PushReceiver
import com.tordaria.zabava.utils.CorePreferences
import com.tordaria.zabava.utils.TvPreferences
import javax.inject.Inject

/**
 * Base of the app's activities: injects the fields shared by all of them, then the subclass's own
 * through [inject]; remembers the screen last shown so it can be restored; lets a screen lock the
 * back key.
 */
open class BaseActivity : FragmentActivity(), DpadKeyEventProvider {

    val activityComponent: ActivityComponent by lazy {
        (application as TvApp).appComponent.activityComponent()
    }

    @Inject
    lateinit var corePreferences: CorePreferences

    @Inject
    lateinit var tvPreferences: TvPreferences

    private val pushReceiver = PushReceiver()

    private val dpadKeyListeners = mutableListOf<DpadKeyListener>()

    /** Keys whose key-down a listener took: their key-up goes no further. */
    private val takenKeys = mutableSetOf<Int>()

    override fun registerDpadKeyListener(listener: DpadKeyListener) {
        if (listener !in dpadKeyListeners) dpadKeyListeners.add(listener)
    }

    override fun unregisterDpadKeyListener(listener: DpadKeyListener) {
        dpadKeyListeners.remove(listener)
    }

    /** Remote-control keys go to the listeners that take them before the focused view. */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            for (listener in dpadKeyListeners.toList()) {
                if (listener.isRemoteControlKey(event.keyCode, event) && listener.handleDpadKeyDown(event.keyCode, event)) {
                    takenKeys.add(event.keyCode)
                    return true
                }
            }
        }
        return event.action == KeyEvent.ACTION_UP && takenKeys.remove(event.keyCode) || super.dispatchKeyEvent(event)
    }

    /** Keys no view used go to the listeners. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        for (listener in dpadKeyListeners.toList()) {
            if (listener.handleDpadKeyDown(keyCode, event)) {
                takenKeys.add(keyCode)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /** Subclasses inject their own fields here; the base fields are injected before. */
    open fun inject() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        activityComponent.inject(this)
        inject()
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        tvPreferences.setLastIntent(intent)
    }

    fun getPushReceiver(): PushReceiver = pushReceiver

    /** While true, the back key does nothing. A step in front that takes back handles it first. */
    open fun isBackLocked(): Boolean = false

    override fun onBackPressed() {
        val front = supportFragmentManager.findFragmentById(android.R.id.content)
        if (!isBackLocked() && !(front is BackButtonPressedListener && front.onBackPressed())) {
            super.onBackPressed()
        }
    }
}
