package ru.rt.video.app.networkdata.data

import java.io.Serializable

/** A channel row of the guide with the programme it shows. */
data class ChannelEpgDataPair(val channel: Channel, val epgData: EpgData) : Serializable
