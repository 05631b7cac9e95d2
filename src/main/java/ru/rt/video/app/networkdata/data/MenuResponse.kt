/*
 * Menu entries together with a profile that may be null.
 */
package ru.rt.video.app.networkdata.data

data class MenuResponse(val items: List<MenuItem>, val profile: Profile?)
