/*
 * On each change of the auto-preview switch, stores the new state in CorePreferences and copies it
 * to MainActivity's static flag, without asking for a restart.
 */
package com.tordaria.zabava.ui.help.view

import android.widget.CompoundButton
import com.tordaria.zabava.ui.MainActivity
import com.tordaria.zabava.utils.CorePreferences

internal class SwitchAutoPreview(view: HelpFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        CorePreferences.autoPreview.set(isChecked)
        MainActivity.autoPreview = isChecked
    }
}
