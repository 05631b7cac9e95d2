/*
 * Checks which raw menu items MenuResponseMapper keeps. Null entries, items without a target
 * screen and the search item are always dropped, while the TV and services items also depend on
 * MainActivity.activeThemes.
 */
package ru.rt.video.app.profile.interactors

import com.tordaria.zabava.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.rt.video.app.networkdata.data.RawMenuItem
import ru.rt.video.app.networkdata.data.RawMenuResponse
import ru.rt.video.app.networkdata.data.mediaview.TargetScreenName

class MenuResponseMapperTest {

    private val raw = RawMenuResponse(
        listOf(
            RawMenuItem(0, "Главная", null, TargetScreenName.MAIN),
            null,
            RawMenuItem(5, "ТВ", null, TargetScreenName.TV),
            RawMenuItem(7, "Без цели", null, null),
            RawMenuItem(8, "Поиск", null, TargetScreenName.SEARCH),
            RawMenuItem(9, "Услуги", null, TargetScreenName.SERVICES),
            RawMenuItem(30, "Моё", null, TargetScreenName.MY)
        ),
        null
    )

    @After
    fun tearDown() {
        // activeThemes is static, so it is reset to null, the state under which both themed items
        // are kept.
        MainActivity.activeThemes = null
    }

    private fun mappedIds() = MenuResponseMapper.apply(raw).items.map { it.id }

    @Test
    fun dropsNullItemsItemsWithoutTargetAndSearch() {
        assertEquals(listOf(0, 5, 9, 30), mappedIds())
    }

    @Test
    fun keepsOtherItemsOnlyForActiveThemesComparedAsTheirNumberType() {
        // as Gson reads them from the stored JSON: Doubles
        MainActivity.activeThemes = arrayListOf(9.0)
        // A Double 9.0 matches item 9 and an Int 5 matches item 5, while an empty list keeps only
        // items 0 and 30.
        assertEquals(listOf(0, 9, 30), mappedIds())
        MainActivity.activeThemes = arrayListOf(5)
        assertEquals(listOf(0, 5, 30), mappedIds())
        MainActivity.activeThemes = arrayListOf()
        assertEquals(listOf(0, 30), mappedIds())
    }
}
