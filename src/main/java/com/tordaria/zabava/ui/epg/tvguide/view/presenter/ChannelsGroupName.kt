package com.tordaria.zabava.ui.epg.tvguide.view.presenter

import java.io.Serializable

/** The header of a group of channels in the tv guide's channel column. */
data class ChannelsGroupName(val name: String) : Serializable
