/*
 * Provides a surface view from the tv_surface layout, inflated without attaching because the
 * fragment manager attaches it, and exposes its tag through the companion so the activity can find
 * an existing instance before adding one.
 */
package com.tordaria.zabava.ui.tvcard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.tordaria.zabava.tv.R

import java.util.HashMap

class TvSurfaceFragment: Fragment() {

    companion object {
        private var fragmentTag = "TvSurfaceFragment"
        fun getTag() = fragmentTag
    }

    private var viewCache: HashMap<*, *>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(R.layout.tv_surface, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

}
