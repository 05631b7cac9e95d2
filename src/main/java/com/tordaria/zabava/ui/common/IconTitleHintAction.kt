package com.tordaria.zabava.ui.common

/** An icon-title card that also carries a hint line. */
open class IconTitleHintAction(
    title: String,
    startGradient: Int,
    endGradient: Int,
    val hint: String? = null
) : IconTitleAction(title, startGradient, endGradient)
