package com.tordaria.zabava.ui.help.view

import android.widget.CompoundButton
import com.tordaria.zabava.ui.MainActivity
import com.tordaria.zabava.utils.CorePreferences

// The help screen's hide-SD switch. Hiding SD channels filters the channel categories, so like
// hide_reg and hide_fed it asks for a category restart on a real change.

internal class SwitchHideSd(view: HelpFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        if (MainActivity.hideSd != isChecked) {
            CorePreferences.hideSd.set(isChecked)
            MainActivity.hideSd = isChecked
            MainActivity.restartWithNewCats = true
        }
    }
}
