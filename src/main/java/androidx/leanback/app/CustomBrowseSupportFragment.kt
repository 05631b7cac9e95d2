/*
 * Wraps the base browse fragment's view creation so that a ClassCastException is logged with the
 * main fragment's class, its interfaces and the fragment in the scale frame, and then creation is
 * tried one more time. On destroy, the browse frame's focus listeners are cleared before the base
 * teardown.
 */
package androidx.leanback.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import timber.log.Timber

// Custom subclass of {@link BrowseSupportFragment}
open class CustomBrowseSupportFragment : BrowseSupportFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return try {
            super.onCreateView(inflater, container, savedInstanceState)
        } catch (e: ClassCastException) {
            // Log details about the main fragment, then try to create the view once more
            Timber.d("Main Fragment ${mMainFragment.javaClass}")
            Timber.d("Main Fragment does not implement MainFragmentAdapterProvider $mMainFragment")
            Timber.d("Main Fragment interfaces:\n")
            for (anInterface in mMainFragment.javaClass.interfaces) {
                Timber.d(anInterface.name)
            }

            val scaleFrameLayoutFragment = childFragmentManager.findFragmentById(R.id.scale_frame)
            Timber.d("Scale Frame Layout Fragment $scaleFrameLayoutFragment")
            // The retry is outside the catch, so a second ClassCastException is not caught here
            // and reaches the caller.
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onDestroy() {
        mBrowseFrame.setOnChildFocusListener(null)
        mBrowseFrame.setOnFocusSearchListener(null)
        super.onDestroy()
    }
}
