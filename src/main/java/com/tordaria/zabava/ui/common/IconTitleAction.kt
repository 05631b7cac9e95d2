package com.tordaria.zabava.ui.common

import java.io.Serializable

/** A card with an icon and a title, drawn over a gradient between two colour resources. */
open class IconTitleAction(
    val title: String,
    val startGradient: Int,
    val endGradient: Int
) : Serializable
