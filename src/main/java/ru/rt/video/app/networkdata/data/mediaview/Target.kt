package ru.rt.video.app.networkdata.data.mediaview

import java.io.Serializable

/** Something a menu item, banner or push opens. */
abstract class Target<out T : TargetLink>(val link: T) : Serializable
