/*
 * The fixed high bitrate choice for a TV stream.
 */
package com.tordaria.zabava.ui.common.glue

object HIGH : TvBitrate()
