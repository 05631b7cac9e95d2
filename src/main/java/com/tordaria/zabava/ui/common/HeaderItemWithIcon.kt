package com.tordaria.zabava.ui.common

import androidx.leanback.widget.HeaderItem

/** A menu header with the URL of its icon. */
class HeaderItemWithIcon(id: Long, name: String, val url: String) : HeaderItem(id, name)
