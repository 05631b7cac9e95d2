package com.tordaria.zabava.ui.common

/** An activity that hands its remote-control keys to registered listeners. */
interface DpadKeyEventProvider {
    fun registerDpadKeyListener(listener: DpadKeyListener)
    fun unregisterDpadKeyListener(listener: DpadKeyListener)
}
