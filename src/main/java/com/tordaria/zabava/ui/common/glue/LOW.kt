/*
 * The fixed low bitrate choice for a TV stream.
 */
package com.tordaria.zabava.ui.common.glue

object LOW : TvBitrate()
