/*
 * Turns a raw menu response into a MenuResponse for use as an RxJava Function. It keeps non-null
 * items that have a target and pass the active-theme check, converts each one, then removes any
 * that target the search screen. The profile is passed through unchanged.
 */
package ru.rt.video.app.profile.interactors

import com.tordaria.zabava.ui.MainActivity

import io.reactivex.functions.Function

import ru.rt.video.app.networkdata.data.MenuResponse
import ru.rt.video.app.networkdata.data.RawMenuResponse
import ru.rt.video.app.networkdata.data.mediaview.TargetScreenName

object MenuResponseMapper : Function<RawMenuResponse, MenuResponse> {
    override fun apply(response: RawMenuResponse): MenuResponse {
        val activeThemes = MainActivity.activeThemes
        val (rawItems, profile) = response
        // пункты 0 и 30 показываются всегда, остальные - только если они есть среди активных тем
        val items = rawItems.filterNotNull().filter {
            // A null activeThemes lets every item through. When the first theme is a Double, the
            // id is widened before contains, because an Int never equals a Double; id 5 is looked
            // up as 5.0.
            val id = it.id
            (activeThemes == null || id == 0 || id == 30 ||
                    activeThemes.contains(if (activeThemes.firstOrNull() is Double) id.toDouble() else id)) &&
                    it.target != null
        }.map { it.map() }
        // скрываем вкладку "Поиск"
        val menuItems = items.filterNot {
            it.isTargetScreen(TargetScreenName.SEARCH)
        }
        return MenuResponse(menuItems, profile)
    }

}
