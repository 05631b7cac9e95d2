package com.tordaria.zabava.ui.common.moxy.leanback

import androidx.leanback.widget.GuidanceStylist
import com.tordaria.zabava.R

/**
 * A Moxy guided step that asks for one text: its guidance holds a title, a hint (title_description)
 * and the field (edit_text_with_progress), which subclasses fill and read.
 */
abstract class EditTextGuidedStepFragment : MvpGuidedStepFragment() {

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return object : GuidanceStylist() {
            override fun onProvideLayoutId(): Int = R.layout.guidance_edit_text
        }
    }
}
