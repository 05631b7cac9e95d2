package com.tordaria.zabava.ui.common.glue

/**
 * The bitrate a TV stream is played at: chosen by the player, or a fixed high, middle or low one.
 */
sealed class TvBitrate
