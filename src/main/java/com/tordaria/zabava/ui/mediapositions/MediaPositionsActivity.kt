/*
 * Activity that fills its content area with a MediaPositionsFragment the first time it is created.
 */
package com.tordaria.zabava.ui.mediapositions

import android.os.Bundle
import com.tordaria.zabava.ui.common.BaseActivity
import com.tordaria.zabava.ui.mediapositions.view.MediaPositionsFragment

/** Hosts the watch history. */
class MediaPositionsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start, because after recreation the fragment manager restores the
        // fragment itself and a second replace would build another one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, MediaPositionsFragment()).commit()
        }
    }
}
