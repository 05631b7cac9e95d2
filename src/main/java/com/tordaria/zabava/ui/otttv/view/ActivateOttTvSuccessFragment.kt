/*
 * Final guided step shown after activation succeeds, with a message, an icon and one action. The
 * action and the Back button both call openMyScreen, which asks the router to open the MY target
 * screen. So the user leaves through that screen rather than going back to code entry. The router
 * is injected before super.onCreate.
 */
package com.tordaria.zabava.ui.otttv.view

import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import com.tordaria.zabava.dagger.otttv.ActivateOttTvModule
import com.tordaria.zabava.ui.BackButtonPressedListener
import com.tordaria.zabava.ui.common.guided.GuidedMessageGuidanceStylist
import com.tordaria.zabava.utils.Router
import ru.rt.video.app.networkdata.data.mediaview.TargetLink
import ru.rt.video.app.networkdata.data.mediaview.TargetScreen
import ru.rt.video.app.networkdata.data.mediaview.TargetScreenName
import javax.inject.Inject
import ru.rt.video.app.utils.appComponent

class ActivateOttTvSuccessFragment : GuidedStepSupportFragment(), BackButtonPressedListener {

    companion object {
        private const val ADD_ACTION_ID: Long = 1
    }

    @Inject lateinit var router: Router

    override fun onCreate(savedInstanceState: Bundle?) {
        injectDependency()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Theme is given as a raw style resource id.
     */
    override fun onProvideTheme(): Int = 2131952074

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return GuidedMessageGuidanceStylist()
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        // Builds the guidance from a title, a description, an empty breadcrumb and a drawable
        // icon, all given as raw resource ids.
        return GuidanceStylist.Guidance(
            getString(2131886140),
            getString(2131886138),
            "",
            requireContext().getDrawable(2131231021)
        )
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        actions.add(
            GuidedAction.Builder(requireContext()).id(ADD_ACTION_ID)
                .title(2131886139)
                .editable(false)
                .build()
        )
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        // The action may be null, and a null id matches no branch.
        when (action?.id) {
            ADD_ACTION_ID -> openMyScreen()
        }
    }

    fun openMyScreen() {
        router.navigateTo(TargetScreen(TargetLink.ScreenItem(TargetScreenName.MY)))
    }

    private fun injectDependency() {
        appComponent.plus(ActivateOttTvModule()).inject(this)
    }

    override fun onBackPressed(): Boolean {
        // Back also goes to the MY screen; returning true reports the press to the listener's
        // caller as handled.
        openMyScreen()
        return true
    }
}
