/*
 * The bitrate left to the player to choose.
 */
package com.tordaria.zabava.ui.common.glue

object AUTO : TvBitrate()
