package com.tordaria.zabava.ui.service.list

/** A tab of the services list; id is the id of the tab's media view. */
data class ServiceTabItem(val id: Int, val title: String)
