/*
 * The fixed middle bitrate choice for a TV stream.
 */
package com.tordaria.zabava.ui.common.glue

object MIDDLE : TvBitrate()
