package com.tordaria.zabava.ui.common.moxy.leanback

import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import com.arellomobile.mvp.MvpDelegate

/**
 * A guided step whose presenters are bound by Moxy: drives an [MvpDelegate] through the fragment
 * lifecycle the way Moxy's own fragment bases do. Subclasses give their theme with [getThemeResId].
 */
open class MvpGuidedStepFragment : GuidedStepSupportFragment() {

    private var isStateSaved = false
    private var delegate: MvpDelegate<out MvpGuidedStepFragment>? = null

    val mvpDelegate: MvpDelegate<out MvpGuidedStepFragment>
        get() = delegate ?: MvpDelegate(this).also { delegate = it }

    /** The theme of this step; -1 keeps the host's theme. */
    open fun getThemeResId(): Int = -1

    override fun onProvideTheme(): Int = getThemeResId()

    /** Drops views a subclass keeps for quick look-up; called when its views are destroyed. */
    open fun clearViewCache() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        isStateSaved = false
        mvpDelegate.onAttach()
    }

    override fun onResume() {
        super.onResume()
        isStateSaved = false
        mvpDelegate.onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isStateSaved = true
        mvpDelegate.onSaveInstanceState(outState)
        mvpDelegate.onDetach()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mvpDelegate.onDetach()
        mvpDelegate.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (activity?.isFinishing != false) {
            mvpDelegate.onDestroy()
            return
        }
        if (isStateSaved) {
            isStateSaved = false
            return
        }
        var anyParentIsRemoving = false
        var parent = parentFragment
        while (!anyParentIsRemoving && parent != null) {
            anyParentIsRemoving = parent.isRemoving
            parent = parent.parentFragment
        }
        if (isRemoving || anyParentIsRemoving) {
            mvpDelegate.onDestroy()
        }
    }
}
