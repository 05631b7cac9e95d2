package com.tordaria.zabava.ui.help.view

import android.widget.CompoundButton
import com.tordaria.zabava.ui.MainActivity
import com.tordaria.zabava.utils.CorePreferences

// The help screen's switches that HelpFragment names but does not define. Hiding SD channels
// filters the channel categories, so like hide_reg and hide_fed it asks for a category restart
// on a real change; the preview switches only store their flag.

internal class SwitchHideSd(view: HelpFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        if (MainActivity.hideSd != isChecked) {
            CorePreferences.hideSd.set(isChecked)
            MainActivity.hideSd = isChecked
            MainActivity.restartWithNewCats = true
        }
    }
}

internal class SwitchNoPreview(view: HelpFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        CorePreferences.noPreview.set(isChecked)
        MainActivity.noPreview = isChecked
    }
}

internal class SwitchAutoPreview(view: HelpFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        CorePreferences.autoPreview.set(isChecked)
        MainActivity.autoPreview = isChecked
    }
}
